/*
 * Shows the student's archive record passed in through the intent extras as a title/value list,
 * and offers three actions: amend, correct, and confirm. onCreate unpacks the extras, wires the
 * shared click listener, and either shows an empty-state message or turns the first record into
 * rows through detailsItems. The click listener hands the stored record and type on to the amend
 * or apply-center screens. A confirm click sends an app-local broadcast instead of starting a
 * screen.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.StudentDetailsAdapter;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.domain.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 学籍信息：显示学生档案，可进入修改信息、基本信息更正，并确认信息
 */
public class StudentDetailsActivity extends BaseActivity {

    /**
     * Archive received under "student_details"; the correct action forwards it unchanged to the
     * apply center.
     */
    private StudentDetails mStudentDetails;
    /**
     * First entry of the archive list; it stays null when onCreate takes the empty branch, in
     * which case every action button that would use it is hidden.
     */
    private StudentDetails.StudentDetailsInfo mStudentDetailsInfo;
    private UserInfo mUserInfo;
    /**
     * Read from the "student_type" extra with default 0 and forwarded under "muke_type" to the
     * amend screen but under "student_type" to the apply center.
     */
    private int mukeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_details);

        Intent intent = getIntent();
        mukeType = intent.getIntExtra("student_type", 0);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            mStudentDetails = (StudentDetails) bundle.getSerializable("student_details");
            mUserInfo = (UserInfo) bundle.getSerializable("user_info");
        }

        // These three fields are not declared here, so they are inherited from the base activity;
        // they hold the empty-state view shown below.
        mParentLayout = (RelativeLayout) findViewById(R.id.student_details_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        ListView listView = (ListView) findViewById(R.id.student_details_list);
        findViewById(R.id.student_details_back_btn).setOnClickListener(mOnClickListener);
        findViewById(R.id.student_details_amend).setOnClickListener(mOnClickListener);
        findViewById(R.id.student_details_correct).setOnClickListener(mOnClickListener);
        View affirm = findViewById(R.id.student_details_affirm);
        affirm.setOnClickListener(mOnClickListener);
        // 已确认过的不再显示确认按钮
        if (mUserInfo != null && mUserInfo.getUser_info_check() == 1) {
            affirm.setVisibility(View.GONE);
        }

        // A null archive, a null list or an empty list all hide the three action buttons and
        // return before an adapter is set, so no row is shown.
        if (mStudentDetails == null || mStudentDetails.getList() == null || mStudentDetails.getList().size() == 0) {
            mUnusualView.setVisibility(View.VISIBLE);
            mUnusualTv.setText("暂无学籍信息");
            findViewById(R.id.student_details_amend).setVisibility(View.GONE);
            findViewById(R.id.student_details_correct).setVisibility(View.GONE);
            affirm.setVisibility(View.GONE);
            return;
        }
        // Only the first entry of the list is displayed and used by the actions, whatever the list
        // length.
        mStudentDetailsInfo = mStudentDetails.getList().get(0);
        listView.setAdapter(new StudentDetailsAdapter(this, detailsItems(mStudentDetailsInfo)));
    }

    /**
     * 档案条目：标题 + 内容
     */
    private List<StudentDetails.StudentDetailsInfo> detailsItems(StudentDetails.StudentDetailsInfo info) {
        // Fixed title/value pairs in display order; a sex value of "0" shows male, and any other
        // value, null included, shows female.
        String[][] rows = {
                {"姓名", info.getStudent_name()},
                {"性别", "0".equals(info.getUser_sex()) ? "男" : "女"},
                {"出生日期", info.getBirthday_date()},
                {"身份证号", info.getStudent_id_card()},
                {"准考证号", info.getKs_zkz()},
                {"学号", info.getStudent_no()},
                {"主考院校", info.getXmb_name()},
                {"专业", info.getStudent_major()},
                {"专业代码", info.getStudent_major_code()},
                {"层次", info.getLevelFieldDict()},
                {"班级", info.getClassName()},
                {"学习中心", info.getSchool_point()},
                {"班主任", info.getTeach_name()},
                {"学籍状态", info.getStudent_state()},
                {"手机号码", info.getUser_phone()},
                {"通讯地址", info.getAddress()}};
        List<StudentDetails.StudentDetailsInfo> list = new ArrayList<>();
        for (String[] row : rows) {
            // Null values become "" so every row has text. The inner-class creation needs
            // mStudentDetails non-null, which holds because this runs only after the empty check
            // passed.
            list.add(mStudentDetails.new StudentDetailsInfo(row[0], row[1] == null ? "" : row[1]));
        }
        return list;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A new intent is built for every click; the back case never uses it.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.student_details_back_btn:
                    finish();
                    break;
                case R.id.student_details_amend:// 修改信息
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("student_details_info", mStudentDetailsInfo);
                    intent.putExtras(bundle);
                    intent.putExtra("muke_type", mukeType);
                    intent.setClass(StudentDetailsActivity.this, StudentDetailsAmendActivity.class);
                    startActivity(intent);
                    break;
                case R.id.student_details_correct:// 申请中心：基本信息更正、退学、转专业、休学
                    // The key is the same one this activity reads, so the apply center receives
                    // the archive and type in the same shape it arrived here.
                    intent.putExtra("student_details", mStudentDetails);
                    intent.putExtra("student_type", mukeType);
                    intent.setClass(StudentDetailsActivity.this, MyApplyCenterActivity.class);
                    startActivity(intent);
                    break;
                case R.id.student_details_affirm:// 确认信息
                    // The broadcast is restricted to this app's package. Hiding the button here
                    // leaves mUserInfo unchanged, so the hidden state lasts only for this screen
                    // instance.
                    intent.setAction("affirm_info");
                    intent.setPackage("com.ixrorio.xuedao.adult");
                    sendBroadcast(intent);
                    Toast.makeText(StudentDetailsActivity.this, "信息已确认", Toast.LENGTH_SHORT).show();
                    v.setVisibility(View.GONE);
                    break;
            }
        }
    };
}
