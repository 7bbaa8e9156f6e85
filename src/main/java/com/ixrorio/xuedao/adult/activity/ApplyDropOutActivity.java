/*
 * Lets a student review their record and submit a withdrawal application. Setup reads the student
 * details, the type, the apply id and any earlier reason and remarks from the intent. It fills
 * read-only text views from the first student entry and prepares a progress dialog. Tapping submit
 * opens a confirmation dialog; confirming sends a POST with the URL-encoded reason and remarks in
 * the query and the apply id in the body. On an exact "1" reply it clears the check_apply_success
 * flag in the "apply_success" preferences, returns result code 30 with the same flag set to false,
 * and closes.
 */
package com.ixrorio.xuedao.adult.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.dialog.CustomAlertDialog;
import com.ixrorio.xuedao.adult.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.widget.NiftyDialogBuilder;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请退学
 */

public class ApplyDropOutActivity extends BaseActivity {

    private StudentDetails mStudentDetails;
    /**
     * First entry of the student details list. Every displayed field and the posted student_id
     * come from it.
     */
    private StudentDetails.StudentDetailsInfo mStudentDetailsInfo;
    public int mukeType;
    private Dialog mDialog;
    private TextView remindWords;
    private ImageView progressBar;
    private AnimationDrawable animationDrawable;
    private TextView submitBtn;
    /**
     * Sent as the apply_id body parameter. It is 0 when the intent has no "apply_id" extra.
     */
    private int applyId;
    private ImageButton backBtn;
    private TextView studentName;
    private TextView cardId;
    private TextView admissionTicket;
    private TextView majorTitle;
    private TextView collegeName;
    private TextView headTeacher;
    private EditText reason;
    private EditText remarks;
    /**
     * Values used to prefill the two text boxes. getStringExtra returns null when an extra is
     * absent, and setText(null) then leaves the box empty.
     */
    private String applyReason;
    private String applyRemarks;
    private NiftyDialogBuilder niftyDialogBuilder;
    private SharedPreferences mShared;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.drop_out_back_btn) {
                finish();
            } else if (id == R.id.submit_btn) {
                submitConfirm();
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_drop_out);
        initApplyDropOut();
    }

    private void initApplyDropOut() {
        mShared = getSharedPreferences("apply_success", Context.MODE_PRIVATE);
        Intent intent = getIntent();
        mStudentDetails = (StudentDetails) intent.getExtras().get("student_details");
        // Assumes the student list has at least one entry.
        mStudentDetailsInfo = mStudentDetails.getList().get(0);
        mukeType = intent.getIntExtra("muke_type", 0);
        applyId = intent.getIntExtra("apply_id", 0);
        applyReason = intent.getStringExtra("apply_reason");
        applyRemarks = intent.getStringExtra("apply_remarks");
        mMyApplication = (MyApplication) getApplication();
        collegeType = mMyApplication.getCollegeType();
        // With no user info, userId is not assigned here and keeps whatever value the base class
        // holds.
        if (mMyApplication.getUserInfo() != null) {
            userId = mMyApplication.getUserInfo().getUser_id();
        }
        // The dialog is built once and reused for every submission. Its text view and image are
        // looked up inside the dialog's own layout.
        mDialog = CustomProgressDialog.createDialogType4(ApplyDropOutActivity.this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        // The spinner's background must be an AnimationDrawable, or this cast throws.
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
        // Prefills the boxes with the reason and remarks passed in, so the student can edit them
        // before submitting.
        reason.setText(applyReason);
        remarks.setText(applyRemarks);
        backBtn = (ImageButton) findViewById(R.id.drop_out_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    private void postApplyDropOut() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("apply_id", applyId);
        // Uri.encode keeps spaces, ampersands and non-ASCII text in the reason from breaking the
        // query; for example, "a&b" is sent as a%26b. opt_id is always 1.
        XUtil.Post(String.format("https://www.school.example/api/muke/study/apply_tzx.php?user_id=%s&project_type=%s&opt_id=%s&student_id=%s&reason=%s&desc=%s&user_muke_type=%s",
                userId, collegeType, 1, mStudentDetailsInfo.getStudent_id(), Uri.encode(reason.getText().toString()), Uri.encode(remarks.getText().toString()),
                mukeType), paramsMap, new MyCallBack() {
            public void onStarted() {
                super.onStarted();
                mDialog.show();
                remindWords.setText("正在提交，请稍后...");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            public void onSuccess(String result) {
                super.onSuccess(result);
                // The dialog closes before the reply is checked, so it ends closed whatever the
                // outcome.
                mDialog.dismiss();
                animationDrawable.stop();
                // Only an exact "1" counts as success. "0", "user id is empty" and "error:" show a
                // failure message; any other reply closes the dialog and leaves the form open with
                // no message.
                if (result.contains("user id is empty")) {
                    Toast.makeText(ApplyDropOutActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                } else if (result.contains("error:")) {
                    Toast.makeText(ApplyDropOutActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                } else if (result.equals("0")) {
                    Toast.makeText(ApplyDropOutActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                } else if (result.equals("1")) {
                    // commit writes synchronously, so the flag is stored before the screen
                    // finishes.
                    SharedPreferences.Editor editor = mShared.edit();
                    editor.putBoolean("check_apply_success", false);
                    editor.commit();
                    Toast.makeText(ApplyDropOutActivity.this, "退学申请已提交", Toast.LENGTH_LONG).show();
                    Intent data = new Intent();
                    data.putExtra("check_apply_success", false);
                    // Result code 30 carries the same false flag back to the calling screen.
                    setResult(30, data);
                    finish();
                }
            }

            public void onError(Throwable e, boolean b) {
                super.onError(e, b);
                mDialog.dismiss();
                animationDrawable.stop();
                // Appends the exception message; a null message shows as the text "null".
                Toast.makeText(ApplyDropOutActivity.this, "提交失败" + e.getMessage(), Toast.LENGTH_LONG).show();
            }

            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            public void onFinished() {
                super.onFinished();
            }
        });
    }

    private void submitConfirm() {
        niftyDialogBuilder = CustomAlertDialog.niftyDialogType1(this, "确认提交退学申请？", "提交", "确定", "取消", false, true);
        Button ensureBtn = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_ensure);
        ensureBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The request runs asynchronously, so the confirmation closes without waiting for
                // the reply.
                postApplyDropOut();
                niftyDialogBuilder.dismiss();
            }
        });
        Button candilBtn = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_cancle);
        candilBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel only closes the dialog and sends nothing.
                niftyDialogBuilder.dismiss();
            }
        });
    }
}
