/*
 * Fills a graduation-application cover page from the StudentDetails passed in the
 * "Student_details" argument, reading only the first entry of its list, and shows an input date
 * derived from the current month. The read button hands control back to the hosting
 * GraduateRegisterActivity through stepUpdate(1). The fragment must therefore be hosted by that
 * activity and created with arguments holding a non-empty list, or the cast and get(0) throw.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.GraduateRegisterActivity;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.utils.TimeUtil;

import java.util.Calendar;

/**
 * Desc: 毕业申请封面页
 */
public class GraduateRegisterCoverFragment extends BaseFragment {
    private StudentDetails mStudentDetails;
    private StudentDetails.StudentDetailsInfo mStudentDetailsInfo;
    private Calendar calendar;

    // 报读城市
    private TextView cityName;

    // 层次
    private TextView learningLevel;

    // 报读专业
    private TextView majorName;

    // 报读
    private TextView readBtn;
    private LinearLayout readBtnLayout;


    private TextView studentName;
    private TextView examNumber;
    private TextView idCard;
    private TextView inputDate;
    private TextView diplomaNo;

    /** 点击事件 */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.read_btn:
                    // 阅读全部协议，并跳转下一个页面
                    ((GraduateRegisterActivity) getActivity()).stepUpdate(1);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mContentView = inflater.inflate(R.layout.fragment_graduate_register_cover, container,false);
        initRegisterCover(mContentView);
        return mContentView;
    }

    private void initRegisterCover(View view){
        // Arguments are read each time the view is created, and the list's first entry is the only
        // student record displayed.
        mStudentDetails = (StudentDetails) getArguments().getSerializable("Student_details");
        mStudentDetailsInfo = mStudentDetails.getList().get(0);

        cityName = (TextView) view.findViewById(R.id.city_name);
        majorName = (TextView) view.findViewById(R.id.major_name);
        readBtn = (TextView) view.findViewById(R.id.read_btn);
        readBtnLayout = (LinearLayout) view.findViewById(R.id.read_btn_layout);
        readBtn.setOnClickListener(mOnClickListener);

        cityName.setText("海南省海口市");

        majorName.setText(mStudentDetailsInfo.getStudent_major());

        learningLevel = (TextView) view.findViewById(R.id.education_level);

        // Level "1" selects the first label, and every other value, including unexpected ones,
        // falls through to the second.
        if (mStudentDetailsInfo.getLevel().equals("1")){
            learningLevel.setText("大学专科");
        }else {
            learningLevel.setText("大学本科");
        }

        studentName = (TextView) view.findViewById(R.id.student_name);
        studentName.setText(mStudentDetailsInfo.getStudent_name());
        examNumber = (TextView) view.findViewById(R.id.exam_number);
        examNumber.setText(mStudentDetailsInfo.getStudent_numeber());
        idCard = (TextView) view.findViewById(R.id.student_id_card);
        idCard.setText(mStudentDetailsInfo.getStudent_id_card());


        inputDate = (TextView) view.findViewById(R.id.input_date);

        calendar = Calendar.getInstance();
        // Months are taken as TimeUtil.getMonth returns them. Months 1–4 give 12月01日 of the
        // previous year, 5–10 give 06月01日 of the current year, and anything else gives 12月01日 of
        // the current year. For example, month 3 of year Y shows (Y-1)年12月01日.
        int month = TimeUtil.getMonth(calendar);
        if (month >= 1 && month <= 4){
            inputDate.setText((TimeUtil.getYear(calendar) - 1) + "年12月01日");
        }else if(month >= 5 && month <= 10){
            inputDate.setText(TimeUtil.getYear(calendar) + "年06月01日");
        }else {
            inputDate.setText(TimeUtil.getYear(calendar) + "年12月01日");
        }

        readBtn = (TextView) view.findViewById(R.id.read_btn);
        readBtn.setOnClickListener(mOnClickListener);
    }
}
