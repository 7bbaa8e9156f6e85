/*
 * Lets a student edit their personal record, which arrives pre-filled as a serialized object in
 * the launching intent. Education, household registration and political status are chosen from
 * string-array pickers, and each choice keeps both its displayed text and a 1-based code string.
 * Submitting checks three required fields, asks for confirmation, then posts the data with a
 * progress dialog showing. On a status-0 reply the record is updated from the form, returned to
 * the caller with result code 111, announced by a package-scoped broadcast, and the activity
 * finishes.
 */
package com.ixrorio.xuedao.adult.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.dialog.CustomAlertDialog;
import com.ixrorio.xuedao.adult.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.widget.NiftyDialogBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class StudentDetailsAmendActivity extends BaseActivity {
    private ImageButton backBtn;//返回按钮
    private TextView studentName;//学生姓名
    private TextView educationBg;//原始学历
    private String[] educationList;//原始学历选项
    /**
     * Each picker has a Str field for the chosen text and an Index field for its 1-based code; the
     * code stays null until the record's text matches a known value or the user picks one.
     */
    private String educationStr;
    private String educationIndex;
    private TextView koseki;//户籍
    private String[] kosekiList;//户籍选项
    private String kosekiStr;
    private String kosekiIndex;
    private TextView politicsStatus;//政治面貌
    private String[] politicsList;//政治面貌选项
    private String politicsStr;
    private String politicsIndex;
    private EditText originalCollege;//原始院校
    private EditText graduateTime;//入学时间
    private EditText originalMajor;//原始专业
    private EditText phoneNumber;//手机号
    private EditText emailAdress;//电子邮箱
    private EditText qq;//qq号
    private EditText adress;//地址
    private EditText postcode;//邮编
    /**
     * Read from the intent with a default of 0; its only use here is being formatted into the
     * submit URL.
     */
    public int mukeType;
    private TextView submitBtn;//提交按钮

    /**
     * The record passed in by the caller; after a successful save it is modified in place and
     * passed back.
     */
    private StudentDetails.StudentDetailsInfo mStudentDetailsInfo;
    private Dialog mDialog;//提交时dialog
    private AnimationDrawable animationDrawable;//等待时动画
    private ImageView progressBar;//等待时动画View
    private TextView remindWords;//等待时提醒用词
    private NiftyDialogBuilder niftyDialogBuilder;//弹窗

    /**
     * One listener serves the back button, the three pickers and the submit button, dispatching on
     * the clicked view's id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.details_amend_back_btn:
                    finish();
                    break;
                case R.id.education_background:
                    new MaterialDialog.Builder(StudentDetailsAmendActivity.this)
                            .title("请选择原始学历")
                            .items(educationList)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    educationStr = educationList[which];
                                    educationBg.setText(educationStr);
                                    // The picker index is 0-based, so one is added before it
                                    // becomes a string: choosing the third item (which = 2) stores
                                    // "3".
                                    educationIndex = which + 1 +"";
                                }
                            })
                            .show();
                    break;
                case R.id.koseki:
                    new MaterialDialog.Builder(StudentDetailsAmendActivity.this)
                            .title("请选择户籍")
                            .items(kosekiList)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    kosekiStr = kosekiList[which];
                                    koseki.setText(kosekiStr);
                                    kosekiIndex = which + 1 + "";
                                }
                            })
                            .show();
                    break;
                case R.id.politics_status:
                    new MaterialDialog.Builder(StudentDetailsAmendActivity.this)
                            .title("请选择政治面貌")
                            .items(politicsList)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    politicsStr = politicsList[which];
                                    politicsStatus.setText(politicsStr);
                                    politicsIndex = which + 1 + "";
                                }
                            })
                            .show();
                    break;
                case R.id.submit_btn:
                    // Only phone, email and QQ are required, checked in that order; the first
                    // empty one is reported and nothing is sent.
                    if(phoneNumber.getText().length() == 0){
                        Toast.makeText(StudentDetailsAmendActivity.this, "请输入联系电话", Toast.LENGTH_SHORT).show();
                    } else if(emailAdress.getText().length() == 0){
                        Toast.makeText(StudentDetailsAmendActivity.this, "请输入电子邮件", Toast.LENGTH_SHORT).show();
                    } else if(qq.getText().length() == 0){
                        Toast.makeText(StudentDetailsAmendActivity.this, "请输入QQ号", Toast.LENGTH_SHORT).show();
                    } else {
                        submitConfirm();
                    }
                    break;
                default:break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_details_amend);
        initDetailsAmend();
    }

    /**
     * 初始化视图
     */
    private void initDetailsAmend() {
        Intent intent = getIntent();
        // The caller must put the record under this key, because every field below is filled from
        // it.
        mStudentDetailsInfo = (StudentDetails.StudentDetailsInfo) intent.getExtras().getSerializable("student_details_info");
        mukeType = intent.getIntExtra("muke_type", 0);
        studentName = (TextView) findViewById(R.id.student_name);
        educationBg = (TextView) findViewById(R.id.education_background);
        originalCollege = (EditText) findViewById(R.id.original_college);
        graduateTime = (EditText) findViewById(R.id.graduate_time);
        originalMajor = (EditText) findViewById(R.id.original_major);
        phoneNumber = (EditText) findViewById(R.id.phone_number);
        emailAdress = (EditText) findViewById(R.id.email);
        qq = (EditText) findViewById(R.id.qq);
        adress = (EditText) findViewById(R.id.adress);
        postcode = (EditText) findViewById(R.id.postcode);
        koseki = (TextView) findViewById(R.id.koseki);
        politicsStatus = (TextView) findViewById(R.id.politics_status);
        //设置OnClickListener
        educationBg.setOnClickListener(mOnClickListener);
        // The order of entries in each string array has to match the codes the server expects,
        // since a pick's position becomes the code sent.
        educationList = getResources().getStringArray(R.array.original_education_array);
        koseki.setOnClickListener(mOnClickListener);
        kosekiList = getResources().getStringArray(R.array.koseki_array);
        politicsStatus.setOnClickListener(mOnClickListener);
        politicsList = getResources().getStringArray(R.array.politics_status_array2);
        //初始化显示信息
        studentName.setText(mStudentDetailsInfo.getStudent_name());
        educationBg.setText(mStudentDetailsInfo.getZgxl());
        originalCollege.setText(mStudentDetailsInfo.getUnit());
        graduateTime.setText(mStudentDetailsInfo.getRxsj());
        originalMajor.setText(mStudentDetailsInfo.getYjymc());
        phoneNumber.setText(mStudentDetailsInfo.getUser_phone());
        emailAdress.setText(mStudentDetailsInfo.getEmail());
        qq.setText(mStudentDetailsInfo.getQq());
        adress.setText(mStudentDetailsInfo.getAddress());
        postcode.setText(mStudentDetailsInfo.getZip());
        koseki.setText(mStudentDetailsInfo.getHuji());
        politicsStatus.setText(mStudentDetailsInfo.getZzmm());
        //匹配
        if(mStudentDetailsInfo.getZgxl().contains("本科以上")){
            educationIndex = "1";
        } else if (mStudentDetailsInfo.getZgxl().contains("本科")){
            educationIndex = "2";
        } else if (mStudentDetailsInfo.getZgxl().contains("专科")){
            educationIndex = "3";
        } else  if (mStudentDetailsInfo.getZgxl().contains("高中")){
            educationIndex = "4";
        } else if (mStudentDetailsInfo.getZgxl().contains("初中及以下")){
            educationIndex = "5";
        }
        // Household and political status use exact equals, unlike education's contains; text that
        // matches no branch leaves the code null.
        if(mStudentDetailsInfo.getHuji().equals("城镇")){
            kosekiIndex = "1";
        } else if (mStudentDetailsInfo.getHuji().equals("农村")){
            kosekiIndex = "2";
        }
        if(mStudentDetailsInfo.getZzmm().equals("党员")){
            politicsIndex = "1";
        } else if (mStudentDetailsInfo.getZzmm().equals("团员")){
            politicsIndex = "2";
        } else if (mStudentDetailsInfo.getZzmm().equals("其他")){
            politicsIndex = "3";
        }

        //提交按钮
        submitBtn = (TextView) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(mOnClickListener);
        //等待提交Dialog
        mDialog = CustomProgressDialog.createDialogType4(this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
        backBtn = (ImageButton) findViewById(R.id.details_amend_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }


    /**
     * Post修改后的信息
     */
    private void postAmendInfo(){

        // The muke type is put into the URL template with String.format.
        String mUrl = String.format(RequestUrl.AMEND_STUDENT_DETAIL,mukeType);
        Map<String, Object> params = new HashMap<>();
        // Student and school ids come from the original record and cannot be edited here.
        params.put("examId", mStudentDetailsInfo.getStudent_id());
        params.put("zkyxId", mStudentDetailsInfo.getSch_id());
        params.put("phone", phoneNumber.getText().toString());
        params.put("email", emailAdress.getText().toString());
        params.put("qq", qq.getText().toString());
        params.put("address", adress.getText().toString());
        params.put("zip", postcode.getText().toString());
        // zgxl, huji and zzmm are sent as 1-based codes, not as the displayed text.
        params.put("zgxl", educationIndex);
        params.put("huji", kosekiIndex);
        params.put("zzmm", politicsIndex);

        XUtil.Post(mUrl, params, new MyCallBack(){
            @Override
            public void onStarted() {
                super.onStarted();
                // The dialog and animation start when the request begins and are stopped in both
                // onSuccess and onError.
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
                // Stays empty if the body cannot be parsed or the status is not 0–3, so the
                // success branch below is skipped.
                String stringResult = "";
                // A bare "0" body is treated as failure before any JSON parsing is tried.
                if(result.equals("0")){
                    Toast.makeText(StudentDetailsAmendActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        JSONObject obj = new JSONObject(result);
                        int status = obj.getInt("status");
                        // Status codes map to messages: 0 saved, 1 student not found, 2 system
                        // error, 3 household or political status locked after site approval.
                        if(status == 0){
                            stringResult = "修改成功";
                        }
                        if(status == 1){
                            stringResult = "未查询到学生信息";
                        }
                        if(status == 2){
                            stringResult = "系统错误,请联系管理员";
                        }
                        if(status == 3){
                            stringResult = "站点已审核通过，不可以修改户籍或政治面貌";
                        }
                        Toast.makeText(StudentDetailsAmendActivity.this, stringResult, Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                    }
                    // Success is detected by comparing the message text, so this literal must stay
                    // identical to the one set for status 0.
                    if(stringResult.equals("修改成功")){
                        // The record is updated before it is bundled, so the caller gets the new
                        // values and not the ones it passed in.
                        updateInfo();
                        //返回修改后的信息
                        Intent returnIntent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("student_details_info", mStudentDetailsInfo);
                        returnIntent.putExtras(bundle);
                        // The caller has to check for result code 111 to pick up the returned
                        // record.
                        setResult(111, returnIntent);
                        //发送通知
                        Intent intent = new Intent();
                        // setPackage limits delivery of the "update_student_info" broadcast to
                        // receivers inside this app's package.
                        intent.setAction("update_student_info");
                        intent.setPackage("com.ixrorio.xuedao.adult");
                        sendBroadcast(intent);
                        //销毁当前Activity
                        finish();


                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mDialog.dismiss();
                animationDrawable.stop();
                // The exception message is appended to the failure toast; the form stays open for
                // another try.
                Toast.makeText(StudentDetailsAmendActivity.this, "提交失败"+ex.getMessage(), Toast.LENGTH_LONG).show();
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
     * 更新mStudentDetailsInfo数据
     */
    private void updateInfo() {
        // Only the posted fields are copied back; for education, household and political status
        // the displayed text is stored, not the code, so a later edit can match it again in
        // initDetailsAmend.
        mStudentDetailsInfo.setUser_phone(phoneNumber.getText().toString());
        mStudentDetailsInfo.setEmail(emailAdress.getText().toString());
        mStudentDetailsInfo.setQq(qq.getText().toString());
        mStudentDetailsInfo.setAddress(adress.getText().toString());
        mStudentDetailsInfo.setZip(postcode.getText().toString());
        mStudentDetailsInfo.setZgxl(educationBg.getText().toString());
        mStudentDetailsInfo.setHuji(koseki.getText().toString());
        mStudentDetailsInfo.setZzmm(politicsStatus.getText().toString());
    }

    /**
     * 信息修改提交确认
     */
    private void submitConfirm(){
        // A new confirmation dialog is built on each submit, and the field keeps it so both button
        // handlers can dismiss it.
        niftyDialogBuilder = CustomAlertDialog.niftyDialogType1(this, "确认提交修改信息？", "提交", "确定", "取消", false, true);
        Button ensureBtn = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_ensure);
        ensureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request starts before the dialog closes; progress is then shown by mDialog.
                postAmendInfo();
                niftyDialogBuilder.dismiss();
            }
        });

        Button cancleBtn = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_cancle);
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                niftyDialogBuilder.dismiss();
            }
        });
    }



}
