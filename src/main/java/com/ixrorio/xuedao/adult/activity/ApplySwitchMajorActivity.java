/*
 * Shows a student's switch-major application form and submits it. The form is filled from the
 * StudentDetails record in the launching intent and from any earlier reason, remarks and new major
 * passed with it. onCreate runs initSwitchMajor first, which reads the extras and binds the views,
 * and only then runs requestMajor, which fills the parallel lists mMajorAll and majorName from the
 * server's JSON. Picking an entry in the major dialog copies the id and title at that position
 * into newMajorId and newMajorName. Submit needs a non-empty newMajorName and goes through
 * submitConfirm before postApplySwitchMajor sends the form; a "1" reply returns result code 30 to
 * the caller.
 */
package com.ixrorio.xuedao.adult.activity;

import android.app.Dialog;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.dialog.CustomAlertDialog;
import com.ixrorio.xuedao.adult.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.adult.domain.MajorAll;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.widget.NiftyDialogBuilder;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 转专业申请详情
 */
public class ApplySwitchMajorActivity extends BaseActivity{
    private ImageButton backBtn;
    private TextView submitBtn,studentName,cardId,admissionTicket,majorTitle,collegeName,headTeacher,newMajorTv;
    /**
     * newMajorName starts as "" rather than null, so the length() check on submit works when no
     * earlier major was passed in.
     */
    private String newMajorTitle,applyReason,applyRemarks,newMajorName = "",newMajorId;
    private Dialog mDialog;
    private AnimationDrawable animationDrawable;
    private ImageView progressBar;
    private TextView remindWords;
    private SharedPreferences mShared;
    private MaterialDialog mMaterialDialog;
    private LinearLayout newMajor;
    private StudentDetails mStudentDetails;
    private StudentDetails.StudentDetailsInfo mStudentDetailsInfo;
    private EditText reason;
    private EditText remarks;
    private NiftyDialogBuilder niftyDialogBuilder;
    /**
     * mMajorAll and majorName are kept parallel: entry i of majorName is the title of entry i of
     * mMajorAll, and the selection callback depends on that.
     */
    private List<MajorAll> mMajorAll ;
    List<String> majorName ;
    /**
     * Defaults to 0 when the intent has no apply_id; it is sent unchanged in the POST body.
     */
    private int applyId;
    /**
     * Defaults to 0 and is sent as user_muke_type in both the major-list query and the submit
     * query.
     */
    public int mukeType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_switch_major);
        this.initSwitchMajor();

        // Must run after initSwitchMajor, because the request reads mStudentDetails, userId,
        // collegeType and mukeType, which are all set there.
        requestMajor(mStudentDetails.getList().get(0));
    }

    /**
     * 初始化转专业详情界面
     */
    private void initSwitchMajor(){
        // The apply_success preference file is written only after a successful submit.
        mShared = getSharedPreferences("apply_success",MODE_PRIVATE);

        //先实例化全局类MyApplication
        mMyApplication = (MyApplication) getApplication();
        //设置学院
        collegeType = mMyApplication.getCollegeType();
        //获取用户ID并赋值给全局变量userId
        if (mMyApplication.getUserInfo() != null) {
            // When no user is logged in, userId keeps whatever value BaseActivity holds.
            userId = mMyApplication.getUserInfo().getUser_id();
        }

        //获得Intent对象的数据，学生详情
        Intent intent = getIntent();
        mStudentDetails = (StudentDetails) intent.getExtras().get("student_details");
        //取学生详情列表的第一条数据
        mStudentDetailsInfo = mStudentDetails.getList().get(0);
        mukeType = intent.getIntExtra("muke_type",0);
        applyId = intent.getIntExtra("apply_id",0);
        applyReason = intent.getStringExtra("apply_reason");
        applyRemarks = intent.getStringExtra("apply_remarks");
        // The getString default keeps newMajorName at "" when the key is missing, so the submit
        // guard still sees an empty name.
        newMajorName = intent.getExtras().getString("new_major_title", newMajorName);
        newMajorId = intent.getStringExtra("new_major_id");
        //初始化要展示的专业集合
        mMajorAll = new ArrayList<>();
        // Both lists are created empty here, so the selection dialog has a list to show even
        // before the major request answers.
        majorName = new ArrayList<>();
        //新专业选择布局
        newMajor = (LinearLayout) findViewById(R.id.new_major_layout);
        newMajor.setOnClickListener(mOnClickListener);
        //返回按钮
        backBtn = (ImageButton) findViewById(R.id.drop_out_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        //加载提示对话框
        mDialog = CustomProgressDialog.createDialogType4(this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();

        //确认提交按钮
        submitBtn = (TextView) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(mOnClickListener);

        //学生姓名
        studentName = (TextView) findViewById(R.id.student_name);
        studentName.setText(mStudentDetailsInfo.getStudent_name());
        //身份证号
        cardId = (TextView) findViewById(R.id.card_id);
        cardId.setText(mStudentDetailsInfo.getStudent_id_card());
        //准考证号
        admissionTicket = (TextView) findViewById(R.id.admission_ticket);
        admissionTicket.setText(mStudentDetailsInfo.getKs_zkz());
        //专业名称
        majorTitle = (TextView) findViewById(R.id.major_title);
        majorTitle.setText(mStudentDetailsInfo.getStudent_major());
        //学院名称
        collegeName = (TextView) findViewById(R.id.college_name);
        collegeName.setText(mStudentDetailsInfo.getZkyx_name());
        //班主任
        headTeacher = (TextView) findViewById(R.id.head_teacher);
        headTeacher.setText(mStudentDetailsInfo.getTeach_name());
        //转专业原因
        reason = (EditText) findViewById(R.id.reason);
        //详细描述
        remarks = (EditText) findViewById(R.id.remarks);
        // Pre-fills the form with the reason and remarks from an earlier application, if the
        // intent carried any.
        reason.setText(applyReason);
        remarks.setText(applyRemarks);
        //新专业显示
        newMajorTv = (TextView) findViewById(R.id.new_major);
        newMajorTv.setText(newMajorName);
    }

    /**
     *
     * 请求专业列表
     *
     * @param mStudentDetailsInfo 学生详情
     */
    private void requestMajor(final StudentDetails.StudentDetailsInfo mStudentDetailsInfo) {
        // The query carries the user, college type, student id of the passed record and mukeType.
        // Only onSuccess acts on the reply.
        XUtil.Get(String.format("https://www.learning-portal.example/api/muke/study/subject_list.php?user_id=%s&project_type=%s&student_id=%s&user_muke_type=%s",userId,collegeType,mStudentDetailsInfo.getStudent_id(),mukeType), null, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // An "error:" reply or "0" leaves both lists as they were, so the major dialog
                // shows no new entries.
                if (result.contains("error:")) {
                    return;
                } else if (result.equals("0")) {
                    return;
                } else {
                    Gson gson = new Gson();
                    // Because requestMajor runs once per onCreate and majorName starts empty,
                    // title i appended below lines up with entry i of this parsed list.
                    mMajorAll = gson.fromJson(result, new TypeToken<List<MajorAll>>(){}.getType());
                    for(MajorAll ma:mMajorAll){
                        majorName.add(ma.getSubject_title());
                    }
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                super.onError(e, isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * 界面点击事件处理
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.drop_out_back_btn:
                    finish();
                    break;
                case R.id.new_major_layout:
                    // The dialog is rebuilt on every tap from the current majorName, so it shows
                    // whatever the major request has loaded so far.
                    new MaterialDialog.Builder(ApplySwitchMajorActivity.this)
                            .title("请选择专业")
                            .items(majorName)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                    // position indexes mMajorAll directly. This relies on
                                    // majorName having been built in the same order.
                                    newMajorId = mMajorAll.get(position).getSubject_id();
                                    newMajorName = mMajorAll.get(position).getSubject_title();
                                    newMajorTv.setText(newMajorName);
                                }
                            })
                            .show();
                    break;
                case R.id.submit_btn:
                    // Only the name is checked. It is non-empty either after a dialog pick or when
                    // the intent supplied new_major_title.
                    if(newMajorName.length() == 0){
                        Toast.makeText(ApplySwitchMajorActivity.this,"请选择一个转入的新专业",Toast.LENGTH_LONG).show();
                        return;
                    }
                    submitConfirm();
                    break;
            }
        }
    };


    /**
     *
     * 提交转专业申请请求
     */
    private void postApplySwitchMajor(){
        // opt_id is fixed at 2. Reason and remarks are URI-encoded so spaces and Chinese text
        // survive in the query; for example, "a b" is sent as "a%20b".
        String url = String.format("https://www.learning-portal.example/api/muke/study/apply_tzx.php?user_id=%s&project_type=%s&opt_id=%s&student_id=%s&reason=%s&desc=%s&user_muke_type=%s",
                userId,collegeType,2,mStudentDetailsInfo.getStudent_id(),Uri.encode(reason.getText().toString()), Uri.encode(remarks.getText().toString()),mukeType);
        // The new subject id, subject name and apply id go in the POST body, not the query string.
        Map<String,Object> map = new HashMap<>();
        map.put("new_subject_id",newMajorId);
        map.put("new_subject_name",newMajorName);
        map.put("apply_id",applyId);

        XUtil.Post(url, map, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
                //显示提示对话框
                mDialog.show();
                remindWords.setText("正在提交，请稍后...");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The dialog is closed before the reply is inspected, so every outcome leaves it
                // dismissed. "0" and replies containing "user id is empty" or "error:" show a
                // failure message, "1" confirms, and any other text returns silently and leaves
                // the screen open.
                mDialog.dismiss();
                animationDrawable.stop();
                //user id is empty
                if (result.contains("user id is empty")){
                    Toast.makeText(ApplySwitchMajorActivity.this,"提交失败",Toast.LENGTH_LONG).show();
                    return;
                } else if (result.contains("error:")) {
                    Toast.makeText(ApplySwitchMajorActivity.this,"提交失败",Toast.LENGTH_LONG).show();
                    return;
                } else if (result.equals("0")) {
                    Toast.makeText(ApplySwitchMajorActivity.this,"提交失败",Toast.LENGTH_LONG).show();
                    return;
                } else if(result.equals("1")){
                    // The flag is committed synchronously before finish(), and the same false
                    // value is also returned in the result intent.
                    SharedPreferences.Editor editor = mShared.edit();
                    editor.putBoolean("check_apply_success", false);
                    editor.commit();
                    Toast.makeText(ApplySwitchMajorActivity.this,"转专业申请已提交",Toast.LENGTH_LONG).show();
                    Intent data = new Intent();
                    data.putExtra("check_apply_success",false);
                    // Result code 30 tells the calling activity that the application was accepted.
                    setResult(30,data);
                    finish();
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                super.onError(e, isOnCallback);
                mDialog.dismiss();
                animationDrawable.stop();
                // The exception message is appended directly after the failure text.
                Toast.makeText(ApplySwitchMajorActivity.this,"提交失败"+e.getMessage(),Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
	 *
	 * 提交转专业申请确认对话框
	 *
	 */
	private void submitConfirm() {
		// Builds the confirmation dialog and rewires its two buttons by id. Confirm starts the
		// POST and then closes the dialog; cancel only closes it, so nothing is sent.
		niftyDialogBuilder = CustomAlertDialog.niftyDialogType1(ApplySwitchMajorActivity.this,
				"确认提交转专业申请？", "提交",
                "确定", "取消", false, true);
		Button mEnsure = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_ensure);
		mEnsure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postApplySwitchMajor();
				niftyDialogBuilder.dismiss();
			}
		});
		Button mCancle = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_cancle);
		mCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				niftyDialogBuilder.dismiss();
			}
		});
	}
}
