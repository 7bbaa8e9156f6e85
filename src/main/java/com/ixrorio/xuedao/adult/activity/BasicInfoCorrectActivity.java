/*
 * Lets a student review and correct basic profile details, then submit only the fields that
 * changed. initBasicInfoCorrect fills each field from an Intent extra when that extra is
 * non-empty, and otherwise from the first StudentDetailsInfo in the passed StudentDetails. The
 * click listener routes the back button, the sex picker and the submit button. dealAmendInfo
 * rebuilds mStudentDetailsAmend by comparing each field with the stored details and shows a
 * confirmation dialog whose positive button calls postAmendInfo. postAmendInfo posts the changes;
 * on a "1" response it clears the apply-success flag, sets result code 30 and finishes. sexNum is
 * shared by the picker, the comparison and the request body.
 */
package com.ixrorio.xuedao.adult.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.StudentDetailsAmendAdapter;
import com.ixrorio.xuedao.adult.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.domain.StudentDetailsAmend;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.SyLinearLayoutManager;
import com.ixrorio.xuedao.adult.helper.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasicInfoCorrectActivity extends BaseActivity {

    private ImageView backBtn;
    private EditText studentName,studentNameSpell,phoneNum,address,remark;
    private TextView studentSex,submitBtn;
    private StudentDetails mStudentDetails;
    private StudentDetails.StudentDetailsInfo mStudentDetailsInfo;
    /**
     * Read from the "muke_type" extra (default 0) and sent as the user_muke_type query parameter.
     */
    public int mukeType;
    /**
     * Labels for the sex picker; the chosen index becomes sexNum, so position 0 must stay 男 and
     * position 1 女 to match the "0"/"1" codes.
     */
    private List<String> sexList;
    /**
     * Sex code as a string, "0" for 男 and "1" for 女; set during init, changed by the picker,
     * compared in dealAmendInfo and posted as the "sex" value.
     */
    private String sexNum;
    /**
     * Taken from the "apply_id" extra (default 0) and always sent as apply_id in the POST body.
     */
    private int applyId;

    /**
     * Values passed in by the caller; a non-empty value takes precedence over the matching stored
     * detail when the form is filled.
     */
    private String studentNameStr;
    private String studentNameSpellStr;
    private String phoneNumStr;
    private String addressStr;
    private String remarkStr;

    /**
     * Rebuilt on every submit attempt by dealAmendInfo, shown by the confirmation dialog's adapter
     * and read by postAmendInfo to build the request body.
     */
    private List<StudentDetailsAmend> mStudentDetailsAmend;
    private boolean isAlter;

    // 进度框
    private Dialog mDialog;
    private TextView remindWords;// 提示文字
    private ImageView progressBar;
    private AnimationDrawable animationDrawable;

    /**
     * Preferences file "apply_success"; a successful submit writes check_apply_success=false here.
     */
    private SharedPreferences mShared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_info_correct);
        initBasicInfoCorrect();
    }

    private void initBasicInfoCorrect(){

        mShared = getSharedPreferences("apply_success", MODE_PRIVATE);

        Intent intent = getIntent();
        // Requires a "student_details" extra whose list has at least one entry; only the first
        // entry is used as the baseline for display and comparison.
        mStudentDetails = (StudentDetails) intent.getExtras().get("student_details");
        mStudentDetailsInfo = mStudentDetails.getList().get(0);
        mukeType = intent.getIntExtra("muke_type",0);
        applyId = intent.getIntExtra("apply_id",0);

        studentNameStr = intent.getStringExtra("student_name");
        studentNameSpellStr = intent.getStringExtra("student_name_spell");
        sexNum = intent.getStringExtra("student_sex");
        phoneNumStr = intent.getStringExtra("student_phone");
        addressStr = intent.getStringExtra("student_address");
        remarkStr = intent.getStringExtra("remarks");
        isAlter = intent.getBooleanExtra("is_alter",false);

        studentName     = (EditText) findViewById(R.id.student_name);
        studentNameSpell= (EditText) findViewById(R.id.student_name_spell);
        studentSex      = (TextView) findViewById(R.id.student_sex);
        phoneNum        = (EditText) findViewById(R.id.phone_num);
        address         = (EditText) findViewById(R.id.student_address);
        remark          = (EditText) findViewById(R.id.remark);

        // Each field uses the caller's value if it is non-empty and otherwise falls back to the
        // stored detail; for example, a null "student_name" shows getStudent_name().
        if (studentNameStr == null || studentNameStr.length() == 0) {
            studentName.setText(mStudentDetailsInfo.getStudent_name());
        }else {
            studentName.setText(studentNameStr);
        }

        if (studentNameSpellStr == null || studentNameSpellStr.length() == 0) {
            studentNameSpell.setText(mStudentDetailsInfo.getUser_name_py());
        }else {
            studentNameSpell.setText(studentNameSpellStr);
        }

        // When no sex code was passed, it is derived from the stored user_sex: "0" gives 男 with
        // code "0", and any other value gives 女 with code "1", so sexNum is never null after this
        // block.
        if (sexNum == null || sexNum.length() == 0) {
            if (mStudentDetailsInfo.getUser_sex().equals("0")) {
                studentSex.setText("男");
                sexNum = "0";
            }else {
                studentSex.setText("女");
                sexNum = "1";
            }
        }else {
            // A passed code other than "0" is shown as 女 but kept unchanged in sexNum.
            if (sexNum.equals("0")) {
                studentSex.setText("男");
            }else {
                studentSex.setText("女");
            }

        }


        if (phoneNumStr == null || phoneNumStr.length() == 0) {
            phoneNum.setText(mStudentDetailsInfo.getUser_phone());
        }else {
            phoneNum.setText(phoneNumStr);
        }

        if (addressStr == null || addressStr.length() == 0) {
            address.setText(mStudentDetailsInfo.getAddress());
        }else {
            address.setText(addressStr);
        }

        if (remarkStr == null || remarkStr.length() == 0) {
            remark.setText(mStudentDetailsInfo.getRemarks());
        }else {
            remark.setText(remarkStr);
        }

        backBtn         = (ImageView) findViewById(R.id.basic_info_correct_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        submitBtn       = (TextView) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(mOnClickListener);

        studentSex.setOnClickListener(mOnClickListener);


        sexList = new ArrayList<>();
        sexList.add("男");
        sexList.add("女");

        mStudentDetailsAmend = new ArrayList<>();

        // The progress dialog's text and animated image are looked up once here and reused by
        // every submit callback; the animation is the ImageView's background drawable.
        mDialog = CustomProgressDialog.createDialogType4(this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);// 提示文字
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves the back button, the sex field and the submit button, and
            // dispatches on the view id.
            switch (v.getId()){
                case R.id.basic_info_correct_back_btn:
                    finish();
                    break;
                case R.id.student_sex:
                    new MaterialDialog.Builder(BasicInfoCorrectActivity.this)
                            .title("请选择性别")
                            .items(sexList)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence itemText) {
                                    // The index becomes the code, so choosing 女 (index 1) sets
                                    // sexNum to "1".
                                    studentSex.setText(sexList.get(which));
                                    sexNum = which + "";
                                }
                            }).show();

                    break;
                case R.id.submit_btn:
                    dealAmendInfo();
                    break;
            }
        }
    };



    /**
     * Sends the pending changes; it is called from the confirmation dialog after dealAmendInfo has
     * filled mStudentDetailsAmend.
     */
    private void postAmendInfo(){

        // student_id and mukeType go in the query string, and the field values go in the POST map.
        String url=String.format("https://www.study-portal.example/api/muke/study/set_change_message_info.php?student_id=%s&user_muke_type=%s",new Object[]{mStudentDetailsInfo.getStudent_id(),mukeType});

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("apply_id", applyId);
        // Each change adds its upload key with the new text; for "sex" the numeric sexNum is sent
        // instead of the displayed label, so 女 is posted as "1".
        for (int i = 0; i < mStudentDetailsAmend.size(); i++){
            if (mStudentDetailsAmend.get(i).getUpload_key().equals("sex")) {
                map.put(mStudentDetailsAmend.get(i).getUpload_key(),sexNum);
            }else {
                map.put(mStudentDetailsAmend.get(i).getUpload_key(), mStudentDetailsAmend.get(i).getAmend_info());
            }
        }

        // XUtil.Post reports the outcome through the MyCallBack overrides below: onStarted shows
        // the progress dialog, and onSuccess and onError close it.
        XUtil.Post(url, map, new MyCallBack() {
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

                mDialog.dismiss();
                animationDrawable.stop();
                // The response text decides the outcome: text containing "error:" or exactly "0"
                // is a failure, exactly "1" is a success, and any other text only closes the
                // dialog.
                if (result.contains("error:")) {
                    Toast.makeText(BasicInfoCorrectActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                }else if (result.equals("0")) {
                    Toast.makeText(BasicInfoCorrectActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                }else if (result.equals("1")) {

                    // Stores check_apply_success=false in the apply_success preferences; commit
                    // writes it before returning.
                    SharedPreferences.Editor editor = mShared.edit();
                    editor.putBoolean("check_apply_success", false);
                    editor.commit();

                    // The same flag is also returned to the caller with result code 30 before the
                    // activity finishes.
                    Intent intent = new Intent();
                    intent.putExtra("check_apply_success",false);
                    setResult(30,intent);

                    Toast.makeText(BasicInfoCorrectActivity.this, "信息修改提交成功", Toast.LENGTH_LONG).show();

                    finish();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mDialog.dismiss();
                animationDrawable.stop();
                Toast.makeText(BasicInfoCorrectActivity.this, "提交失败"+ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
                super.onFinished();

            }
        });

    }


    /**
     * Collects every field whose current text differs from the stored baseline rather than from
     * the caller's extras; an empty result shows a toast, otherwise a dialog lists the changes for
     * confirmation.
     */
    private void dealAmendInfo(){

        // Cleared first so that a repeated submit does not carry entries over from the previous
        // attempt.
        mStudentDetailsAmend.clear();

        if (!studentName.getText().toString().equals(mStudentDetailsInfo.getStudent_name()))
        {
            // Each entry holds the label, the old value, the new value, a false flag and the
            // upload key used as the POST parameter name.
            StudentDetailsAmend mStudentDetailsAmendBean = new StudentDetailsAmend("姓名",mStudentDetailsInfo.getStudent_name(),studentName.getText().toString(),false,"name");
            mStudentDetailsAmend.add(mStudentDetailsAmendBean);
        }

        if (!studentNameSpell.getText().toString().equals(mStudentDetailsInfo.getUser_name_py()))
        {
            StudentDetailsAmend mStudentDetailsAmendBean = new StudentDetailsAmend("姓名拼音",mStudentDetailsInfo.getUser_name_py(),studentNameSpell.getText().toString(),false,"user_name_py");
            mStudentDetailsAmend.add(mStudentDetailsAmendBean);
        }

        // Sex is compared by code rather than by label; the old value shown comes from the stored
        // code, with "0" shown as 男 and anything else as 女.
        if (!sexNum.equals(mStudentDetailsInfo.getUser_sex())) {

            StudentDetailsAmend mStudentDetailsAmendBean=null;
            if (mStudentDetailsInfo.getUser_sex().equals("0")) {
                mStudentDetailsAmendBean = new StudentDetailsAmend("性别","男",studentSex.getText().toString(),false,"sex");
            }else {
                mStudentDetailsAmendBean = new StudentDetailsAmend("性别","女",studentSex.getText().toString(),false,"sex");
            }
            mStudentDetailsAmend.add(mStudentDetailsAmendBean);
        }

        if (!phoneNum.getText().toString().equals(mStudentDetailsInfo.getUser_phone()))
        {
            StudentDetailsAmend mStudentDetailsAmendBean = new StudentDetailsAmend("手机号",mStudentDetailsInfo.getUser_phone(),phoneNum.getText().toString(),false,"USER_PHONE");
            mStudentDetailsAmend.add(mStudentDetailsAmendBean);
        }

        if (!address.getText().toString().equals(mStudentDetailsInfo.getAddress()))
        {
            StudentDetailsAmend mStudentDetailsAmendBean = new StudentDetailsAmend("地址",mStudentDetailsInfo.getAddress(),address.getText().toString(),false,"address");
            mStudentDetailsAmend.add(mStudentDetailsAmendBean);
        }

        if (!remark.getText().toString().equals(mStudentDetailsInfo.getRemarks()))
        {
            StudentDetailsAmend mStudentDetailsAmendBean = new StudentDetailsAmend("备注",mStudentDetailsInfo.getRemarks(),remark.getText().toString(),false,"remarks");
            mStudentDetailsAmend.add(mStudentDetailsAmendBean);
        }

        if (mStudentDetailsAmend.size() == 0) {
            Toast.makeText(BasicInfoCorrectActivity.this,"你没有修改任何信息，无需提交",Toast.LENGTH_LONG).show();
        }else {

            // Vertical layout manager for the list of changes shown inside the dialog.
            SyLinearLayoutManager mLinearLayoutManager = new SyLinearLayoutManager(this);
            mLinearLayoutManager.setOrientation(SyLinearLayoutManager.VERTICAL);

            // Back presses and outside touches can't dismiss this dialog; the negative button
            // closes it without posting, and the positive button calls postAmendInfo.
            new MaterialDialog.Builder(BasicInfoCorrectActivity.this)
                    .title("请确认修改信息")
                    .positiveText("立即提交")
                    .negativeText("取消")
                    .adapter(new StudentDetailsAmendAdapter(BasicInfoCorrectActivity.this,mStudentDetailsAmend,this), mLinearLayoutManager)
                    .cancelable(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {

                            postAmendInfo();

                        }
                    })
                    .show();
        }
    }

}
