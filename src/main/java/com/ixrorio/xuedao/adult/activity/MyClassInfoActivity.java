/*
 * Shows the teacher and class names taken from the StudentDetails passed in by the launching
 * activity, with a back button that closes the screen.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.StudentDetails;

public class MyClassInfoActivity extends BaseActivity {
    public StudentDetails mStudentDetails;
    public StudentDetails.StudentDetailsInfo mStudentDetailsInfo;
    private ImageButton backBtn;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the back button is registered with this listener, so the switch has a single
            // case.
            switch (v.getId()) {
                case R.id.class_info_back_btn:
                    finish();
                    break;
            }
        }
    };
    private TextView teacherName;
    private TextView className;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class_info);
        initMyClassInfo();
    }

    private void initMyClassInfo() {
        Intent intent = getIntent();
        // Requires the launch extras to hold a StudentDetails under student_details. Both names
        // come from its getExamDO() part, which must also be present.
        mStudentDetails = (StudentDetails) intent.getExtras().get("student_details");
        mStudentDetailsInfo = mStudentDetails.getExamDO();
        teacherName = (TextView) findViewById(R.id.teacher_name);
        className = (TextView) findViewById(R.id.class_name);
        teacherName.setText(mStudentDetailsInfo.getTeachName());
        className.setText(mStudentDetailsInfo.getClassName());

        //返回按钮
        backBtn = (ImageButton) findViewById(R.id.class_info_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

}
