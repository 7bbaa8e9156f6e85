/*
 * Shows a suspension-of-study application form, fills it from the launching Intent, then
 * validates, confirms and posts it to the server. initSuspenseSchool reads the student details,
 * application id, earlier dates, reason and remarks from the extras. It fills the read-only
 * student fields and turns the date strings into epoch seconds held in startTime and endTime. The
 * shared click listener handles back, both date pickers and submit. The pickers overwrite those
 * seconds, submit checks them and opens a confirmation dialog, and only that dialog's ensure
 * button calls postApplyDropOut. On a reply of "1" it clears a stored flag and finishes with
 * result code 30.
 */
package com.ixrorio.xuedao.adult.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.dialog.CustomAlertDialog;
import com.ixrorio.xuedao.adult.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.utils.TimeUtil;
import com.ixrorio.xuedao.adult.widget.NiftyDialogBuilder;

import org.xutils.common.Callback;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class SuspenseSchoolActivity extends BaseActivity {

    /**
     * First entry of mStudentDetails' list; it supplies every displayed identity field and the
     * student_id sent with the application.
     */
    private StudentDetails.StudentDetailsInfo mStudentDetailsInfo;
    private StudentDetails mStudentDetails;
    /**
     * Read from the "muke_type" extra, 0 when absent, and sent as user_muke_type.
     */
    public int mukeType;
    /**
     * Preferences file "apply_success", written only after a successful submission.
     */
    private SharedPreferences mShared;
    /**
     * From the "apply_id" extra, 0 when absent, and sent as the apply_id POST parameter.
     */
    private int applyId;
    private String applyReason;
    private String applyRemarks;

    private TextView studentName;
    private TextView cardId;
    private TextView admissionTicket;
    private TextView majorTitle;
    private TextView collegeName;
    private TextView headTeacher;
    private EditText reason;
    private EditText remarks;
    private ImageButton backBtn;
    private TextView submitBtn;
    private LinearLayout suspenseStart;
    private LinearLayout suspenseEnd;
    /**
     * Both times are epoch seconds, not milliseconds; submit treats a value of 0 as "not chosen".
     */
    private long startTime;
    private long endTime;
    private TextView suspenseStartTime;
    private TextView suspenseEndTime;
    /**
     * Refreshed each time a picker opens so the picker starts on the current date.
     */
    private Calendar now;
    private com.wdullaer.materialdatetimepicker.date.DatePickerDialog mDatePickerDialog;
    /**
     * Kept in a field so the ensure and cancel listeners can dismiss the dialog; replaced on every
     * submitConfirm call.
     */
    private NiftyDialogBuilder niftyDialogBuilder;

    //加载动画
    private Dialog mDialog;
    /**
     * These three views come from mDialog; the animation runs from onStarted until a success or
     * error reply.
     */
    private TextView remindWords;
    private ImageView progressBar;
    private AnimationDrawable animationDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suspense_school);

        initSuspenseSchool();
    }

    private void initSuspenseSchool(){

        // Mode 0 is MODE_PRIVATE.
        mShared = SuspenseSchoolActivity.this.getSharedPreferences("apply_success", 0);

        Intent intent = getIntent();
        // The launching Intent must carry extras holding a StudentDetails whose list is non-empty,
        // or these two lines throw.
        mStudentDetails = (StudentDetails) intent.getExtras().get("student_details");
        mStudentDetailsInfo = (StudentDetails.StudentDetailsInfo) mStudentDetails.getList().get(0);
        mukeType = intent.getIntExtra("muke_type", 0);
        applyId = intent.getIntExtra("apply_id", 0);
        String tempStartTime = intent.getStringExtra("start_time");
        String tempEndTime = intent.getStringExtra("end_time");
        applyReason = intent.getStringExtra("apply_reason");
        applyRemarks = intent.getStringExtra("apply_remarks");

        // mMyApplication, collegeType and userId are inherited from BaseActivity; userId keeps its
        // earlier value when no user is logged in.
        mMyApplication = (MyApplication) getApplication();
        collegeType = mMyApplication.getCollegeType();
        if (mMyApplication.getUserInfo() != null){
            userId = mMyApplication.getUserInfo().getUser_id();
        }

        //加载动画
        mDialog = CustomProgressDialog.createDialogType4(this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView)mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        // The cast requires the progress image's background to be an AnimationDrawable.
        animationDrawable = (AnimationDrawable) progressBar.getBackground();

        submitBtn = (TextView) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(mOnClickListener);
        studentName = (TextView) findViewById(R.id.student_name);
        studentName.setText(mStudentDetailsInfo.getStudent_name());
        cardId = (TextView) findViewById(R.id.card_id);
        cardId.setText(mStudentDetailsInfo.getStudent_id_card());
        admissionTicket = (TextView) findViewById(R.id.admission_ticket);
        admissionTicket.setText(mStudentDetailsInfo.getKs_zkz());
        majorTitle = (TextView) findViewById(R.id.major_title);
        majorTitle.setText(mStudentDetailsInfo.getStudent_major());
        collegeName = (TextView) findViewById(R.id.college_name);
        collegeName.setText(mStudentDetailsInfo.getZkyx_name());
        headTeacher = (TextView) findViewById(R.id.head_teacher);
        headTeacher.setText(mStudentDetailsInfo.getTeach_name());
        reason = (EditText) findViewById(R.id.reason);
        remarks = (EditText) findViewById(R.id.remarks);

        suspenseStart = (LinearLayout)findViewById(R.id.suspense_school_start);
        suspenseStart.setOnClickListener(mOnClickListener);
        suspenseEnd = (LinearLayout)findViewById(R.id.suspense_school_end);
        suspenseEnd.setOnClickListener(mOnClickListener);

        backBtn = (ImageButton) findViewById(R.id.drop_out_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        suspenseStartTime = (TextView)findViewById(R.id.suspense_start_time);
        suspenseEndTime = (TextView)findViewById(R.id.suspense_end_time);
        suspenseStartTime.setText(tempStartTime);
        suspenseEndTime.setText(tempEndTime);
        // The parsed milliseconds are divided by 1000, so 1,700,000,000,000 ms becomes
        // 1,700,000,000 s, the unit the server and the checks use.
        startTime = TimeUtil.getStringToDate(tempStartTime)/1000;
        endTime = TimeUtil.getStringToDate(tempEndTime)/1000;


        // Prefilling the earlier reason and remarks means a resubmission starts from the previous
        // text.
        reason.setText(applyReason);
        remarks.setText(applyRemarks);

    }

    /**
     *  休学申请提交
     */
    private void postApplyDropOut(){

        // The query string carries the user, college type, fixed opt_id 3, student id, encoded
        // reason and remarks, and mukeType. The dates and apply id go in the POST body. Uri.encode
        // stops spaces or '&' in the free text from splitting the query.
        String url = String.format("https://app.example/api/muke/study/apply_tzx.php?user_id=%s&project_type=%s&opt_id=%s&student_id=%s&reason=%s&desc=%s&user_muke_type=%s",
                userId, collegeType, 3
                ,mStudentDetailsInfo.getStudent_id(), Uri.encode(reason.getText().toString()), Uri.encode(remarks.getText().toString()),
                mukeType);

        Map<String, Object> params = new HashMap<>();
        params.put("xiu_start_time", startTime);
        params.put("xiu_end_time", endTime);
        params.put("apply_id", applyId);
        XUtil.Post(url, params, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
                mDialog.show();
                remindWords.setText("正在提交，请稍后...");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The dialog is closed before the reply is inspected, so it closes on every reply.
                mDialog.dismiss();
                animationDrawable.stop();
                // The dialog is already dismissed; these replies end the request with a failure
                // message.
                if (result.contains("user id is empty")) {
                    Toast.makeText(SuspenseSchoolActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                    return;
                } else if (result.contains("error:")) {
                    Toast.makeText(SuspenseSchoolActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                    return;
                } else if (result.equals("0")) {
                    Toast.makeText(SuspenseSchoolActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                } else  if (result.equals("1")){
                    // commit writes synchronously, so the flag is stored before the activity
                    // finishes.
                    SharedPreferences.Editor editor = mShared.edit();
                    editor.putBoolean("check_apply_success", false);
                    editor.commit();
                    Toast.makeText(SuspenseSchoolActivity.this, "休学申请已提交", Toast.LENGTH_LONG).show();
                    // The caller receives result code 30 with the same false flag in the Intent.
                    Intent intent = new Intent();
                    intent.putExtra("check_apply_success", false);
                    SuspenseSchoolActivity.this.setResult(30,intent);
                    finish();
                }
            }

            @Override
            public void onError(Throwable e, boolean b) {
                super.onError(e, b);
                // Network or server failures also close the dialog and append the exception
                // message to the toast.
                mDialog.dismiss();
                animationDrawable.stop();
                Toast.makeText(SuspenseSchoolActivity.this, "提交失败" + e.getMessage(), Toast.LENGTH_LONG).show();

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                super.onCancelled(e);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     *  休学的提交确认
     */
    private void submitConfirm(){
        // The ensure and cancel buttons are found by id inside the builder's layout and given
        // listeners here.
        niftyDialogBuilder = CustomAlertDialog.niftyDialogType1(this, "确认提交休学申请？",
                "提交", "确定", "取消", false, true);
        Button btnEnsure = (Button)niftyDialogBuilder.findViewById(R.id.alert_dialog_ensure);
        btnEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request starts before the confirmation closes; the progress dialog then
                // takes over from onStarted.
                postApplyDropOut();
                niftyDialogBuilder.dismiss();
            }
        });
        Button btnCancle = (Button)niftyDialogBuilder.findViewById(R.id.alert_dialog_cancle);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                niftyDialogBuilder.dismiss();
            }
        });
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.drop_out_back_btn:
                    finish();
                    break;
                case R.id.submit_btn:

                    // Checks run in order: missing start, missing end, start earlier than now in
                    // seconds, then end before start. For example, startTime 1000 with the clock
                    // at 1500 is rejected. An end equal to the start passes, because the
                    // comparison is strict.
                    if (startTime == 0){
                        Toast.makeText(SuspenseSchoolActivity.this, "请选择开始休学时间", Toast.LENGTH_LONG).show();
                    } else if (endTime == 0){
                        Toast.makeText(SuspenseSchoolActivity.this, "请选择恢复休学时间", Toast.LENGTH_LONG).show();
                    } else if (startTime < System.currentTimeMillis()/1000){
                        Toast.makeText(SuspenseSchoolActivity.this, "休学时间应大于当前时间", Toast.LENGTH_LONG).show();
                    } else if (endTime < startTime){
                        Toast.makeText(SuspenseSchoolActivity.this, "恢复休学时间不能早于开始休学时间", Toast.LENGTH_LONG).show();
                    } else {
                        submitConfirm();
                    }
                    break;
                case R.id.suspense_school_start:
                    // DatePickerDialog reports zero-based months, so picking the third month gives
                    // monthOfYear 2, which is built into the string as "year-3-day".
                    now = Calendar.getInstance();
                    DatePickerDialog start = new DatePickerDialog(SuspenseSchoolActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                            startTime = TimeUtil.getStringToDate(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth)/1000;
                            // getTime1 formats milliseconds, so the stored seconds are multiplied
                            // back by 1000 for display.
                            suspenseStartTime.setText(TimeUtil.getTime1(startTime*1000));

                        }
                    },
                            now.get(Calendar.YEAR),
                            now.get(Calendar.MONTH),
                            now.get(Calendar.DAY_OF_MONTH));
                    start.show();
                    break;
                case R.id.suspense_school_end:
                    now = Calendar.getInstance();
                    DatePickerDialog end = new DatePickerDialog(SuspenseSchoolActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                            // Same conversion as the start picker: date string to seconds for the
                            // server, seconds times 1000 for display.
                            endTime = TimeUtil.getStringToDate(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth)/1000;
                            suspenseEndTime.setText(TimeUtil.getTime1(endTime*1000));

                        }
                    },
                            now.get(Calendar.YEAR),
                            now.get(Calendar.MONTH),
                            now.get(Calendar.DAY_OF_MONTH));
                    end.show();
                    break;
            }
        }
    };

}
