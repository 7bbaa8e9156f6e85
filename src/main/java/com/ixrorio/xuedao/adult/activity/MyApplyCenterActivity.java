/*
 * Shows a student's current application (withdrawal, major change, suspension or basic-information
 * correction) and lets them start a new one or edit a rejected one. onCreate reads the student
 * details and type from the launching intent and builds the grid of application kinds. It then
 * asks the server for the status. A reply of "0" shows the grid; a JSON reply is parsed into
 * MyApplyState, which drives the status text, step view, review advice and detail panel. Each form
 * is launched for a result, and a returned result code of 30 triggers a new status request. The
 * stored flag "check_apply_success" records that the user acknowledged an approved application, so
 * later loads show the grid instead of the result.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyachi.stepview.HorizontalStepView;
import com.baoyachi.stepview.bean.StepBean;
import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.InfoCorrectAdapter;
import com.ixrorio.xuedao.adult.adapter.MyExamCenterEventAdapter;
import com.ixrorio.xuedao.adult.domain.MyApplyState;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.widget.GridViewForScrollView;
import com.ixrorio.xuedao.adult.widget.ListViewForScrollView;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * mParentLayout, mUnusualView and mUnusualTv are not declared here, so the assignments in
 * initMyApplyCenter fill fields inherited from BaseActivity.
 */
public class MyApplyCenterActivity extends BaseActivity {

    private MyExamCenterEventAdapter mEventAdapter;
    private InfoCorrectAdapter mInfoCorrectAdapter;
    private GridViewForScrollView applyEvent;
    /**
     * Grid labels. The item click listener switches on these exact strings, so a label is also the
     * routing key: renaming one without renaming its case stops that item from opening anything.
     */
    private List<String> eventTitle;
    /**
     * Drawables handed, with eventTitle and eventIcon, to MyExamCenterEventAdapter to build the
     * grid.
     */
    private List<Integer> eventBg;
    private List<Integer> eventIcon;
    private ImageButton backBtn;
    private HorizontalStepView mStepView;
    private TextView applyRecord;
    private StudentDetails mStudentDetails;
    private TextView applyType;
    private TextView applyState;
    private TextView adviceContent;
    private TextView advice;
    private LinearLayout adviceLayout;
    private TextView applyTime;
    private EditText applyReason;
    private TextView applyRemark;
    /**
     * Latest parsed status. Only requestApplyState assigns it, and only when the reply is JSON
     * rather than "0" or an "error:" text. The alter_apply branch of the click listener reads it.
     */
    private MyApplyState mMyApplyState;
    private SharedPreferences mShared;
    /**
     * True when the approved application has already been acknowledged. It is loaded from mShared
     * at start and overwritten by the extra a finished form returns.
     */
    private boolean checkSuccess;
    private ScrollView myScore;
    private LinearLayout bottomLayout;
    private TextView alterApply;
    private TextView continueApply;
    private ListViewForScrollView mListView;
    /**
     * Rows for the correction list. Created once and cleared and refilled on each type 5 reply.
     */
    private List<MyApplyState.CorrectDetail> mCorrectDetail;
    private LinearLayout reasonLayout;
    private LinearLayout remarkLayout;
    /**
     * Comes from the "student_type" extra, default 0. It is sent as user_muke_type in the status
     * request and forwarded as "muke_type" to every activity this screen opens.
     */
    public int mukeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_apply_center);
        // Must run before requestApplyState, because the request builds its query from
        // mStudentDetails and mukeType and its callback writes to the views found here.
        initMyApplyCenter();
        requestApplyState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Keys on the result code the form sets, not on the request code 30 used when launching
        // it. Any other result leaves the screen as it was.
        if (resultCode == 30) {
            // Takes the flag from the returned intent, default false, replacing the value read
            // from preferences for the refresh that follows.
            checkSuccess = data.getBooleanExtra("check_apply_success",false);
            requestApplyState();
        }
    }

    /**
     * 界面初始化
     */
    private void initMyApplyCenter() {
        Intent intent = getIntent();
        // Requires a "student_details" Serializable extra; every later request and launch reads
        // its first list entry.
        mStudentDetails = (StudentDetails) intent.getExtras().get("student_details");
        mukeType = intent.getIntExtra("student_type",0);
        mShared = getSharedPreferences("apply_success", MODE_PRIVATE);
        // false on first use, true after the user acknowledged an approval with either bottom
        // button.
        checkSuccess = mShared.getBoolean("check_apply_success", false);
        applyEvent = (GridViewForScrollView) findViewById(R.id.apply_event);
        // The listener fields are set by field initializers, which run during construction and so
        // before onCreate, so they are non-null here.
        applyEvent.setOnItemClickListener(mOnItemClickListener);
        eventTitle = new ArrayList<>();
        eventBg = new ArrayList<>();
        eventIcon = new ArrayList<>();
        // 返回值未使用
        mStudentDetails.getList().get(0).getLevel().equals("1");
        // These strings must match the cases in mOnItemClickListener.
        eventTitle.add("退学申请");
        eventTitle.add("转专业申请");
        eventTitle.add("休学申请");
        eventTitle.add("基本信息更正");
        eventIcon.add(R.drawable.icon_column_apply);
        eventIcon.add(R.drawable.icon_column_student_details);
        eventIcon.add(R.drawable.icon_column_thesis);
        eventIcon.add(R.drawable.icon_column_apply);
        eventIcon.add(R.drawable.icon_column_student_details);
        // 返回值未使用
        mStudentDetails.getList().get(0).getLevel().equals("1");
        eventBg.add(R.drawable.event_drop_out_bg);
        eventBg.add(R.drawable.event_major_bg);
        eventBg.add(R.drawable.event_suspense_bg);
        eventBg.add(R.drawable.event_alter_bg);
        // The adapter receives the three lists built above as they stand.
        mEventAdapter = new MyExamCenterEventAdapter(this, eventTitle, eventIcon, eventBg);
        applyEvent.setAdapter(mEventAdapter);
        backBtn = (ImageButton) findViewById(R.id.apply_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        mStepView = (HorizontalStepView) findViewById(R.id.step_view);
        applyRecord = (TextView) findViewById(R.id.apply_record);
        applyRecord.setOnClickListener(mOnClickListener);
        applyType = (TextView) findViewById(R.id.apply_type);
        applyState = (TextView) findViewById(R.id.apply_state);
        adviceContent = (TextView) findViewById(R.id.advice_contet);
        adviceLayout = (LinearLayout) findViewById(R.id.advice_layout);
        advice = (TextView) findViewById(R.id.advice);
        applyTime = (TextView) findViewById(R.id.apply_time);
        applyReason = (EditText) findViewById(R.id.apply_reason);
        applyRemark = (TextView) findViewById(R.id.apply_remark);
        // Passed to MyCallBack as the layout the request callback works with.
        mParentLayout = (RelativeLayout) findViewById(R.id.apply_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        myScore = (ScrollView) findViewById(R.id.my_score);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        alterApply = (TextView) findViewById(R.id.alter_apply);
        continueApply = (TextView) findViewById(R.id.continue_apply);
        alterApply.setOnClickListener(mOnClickListener);
        continueApply.setOnClickListener(mOnClickListener);
        mListView = (ListViewForScrollView) findViewById(R.id.info_correct_list);
        // Created once here so the response handler can clear and reuse the same list.
        mCorrectDetail = new ArrayList<>();
        reasonLayout = (LinearLayout) findViewById(R.id.reason_layout);
        remarkLayout = (LinearLayout) findViewById(R.id.remark_layout);
    }

    /**
     * 申请列表点击响应事件
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Routes by the label text at the tapped position rather than by position number.
            switch (eventTitle.get(position)) {
                case "休学申请":
                    bundle.putSerializable("student_details", mStudentDetails);
                    intent.putExtra("muke_type", mukeType);
                    intent.setClass(MyApplyCenterActivity.this, SuspenseSchoolActivity.class);
                    intent.putExtras(bundle);
                    // Launched for a result so that, when the form returns result code 30,
                    // onActivityResult requests the status again.
                    startActivityForResult(intent, 30);
                    break;
                case "退学申请":
                    bundle.putSerializable("student_details", mStudentDetails);
                    intent.putExtra("muke_type", mukeType);
                    intent.setClass(MyApplyCenterActivity.this, ApplyDropOutActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 30);
                    break;
                case "转专业申请":
                    bundle.putSerializable("student_details", mStudentDetails);
                    intent.putExtra("muke_type", mukeType);
                    intent.setClass(MyApplyCenterActivity.this, ApplySwitchMajorActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 30);
                    break;
                case "基本信息更正":
                    bundle.putSerializable("student_details", mStudentDetails);
                    intent.putExtra("muke_type", mukeType);
                    intent.setClass(MyApplyCenterActivity.this, BasicInfoCorrectActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 30);
                    break;
                case "毕业申请":
                    bundle.putSerializable("student_details", mStudentDetails);
                    intent.putExtra("muke_type", mukeType);
                    intent.setClass(MyApplyCenterActivity.this, GraduateApplyActivity.class);
                    intent.putExtras(bundle);
                    // Started without a result, so returning from this screen does not refresh the
                    // status.
                    startActivity(intent);
                    break;
                case "学位申请":
                    // The three cases below only show a "not yet open" toast.
                    Toast.makeText(MyApplyCenterActivity.this,"该功能暂未开放",Toast.LENGTH_SHORT).show();
                    break;
                case "统考课程转档\n申请":
                    Toast.makeText(MyApplyCenterActivity.this,"该功能暂未开放",Toast.LENGTH_SHORT).show();
                    break;
                case "学历免考申请":
                    Toast.makeText(MyApplyCenterActivity.this,"该功能暂未开放",Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 页面按钮点击响应事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.apply_back_btn:
                    finish();
                    break;
                case R.id.alter_apply:
                    // Status "3" is the approved state; its handler relabels this button "我知道了",
                    // so here it acts as an acknowledgement. It hides the result panel, shows the
                    // grid and persists the flag so the next launch skips the result too.
                    if (mMyApplyState.getStatus().equals("3")) {
                        myScore.setVisibility(View.GONE);
                        applyEvent.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.GONE);
                        SharedPreferences.Editor editor = mShared.edit();
                        editor.putBoolean("check_apply_success", true);
                        // commit writes synchronously. The in-memory checkSuccess is left
                        // unchanged, so initMyApplyCenter picks the stored value up on the next
                        // launch.
                        editor.commit();
                    } else {
                        // For a rejected application, each type code opens its matching form
                        // prefilled with apply_id and the earlier values, so the form edits that
                        // application. The codes are 1 withdrawal, 2 major change, 3 suspension
                        // and 5 correction, the same mapping the response handler uses for
                        // applyType; any other code does nothing.
                        if (mMyApplyState.getApply_type() == 1) {
                            intent.setClass(MyApplyCenterActivity.this, ApplyDropOutActivity.class);
                            bundle.putSerializable("student_details", mStudentDetails);
                            intent.putExtra("muke_type", mukeType);
                            intent.putExtra("apply_id", mMyApplyState.getApply_id());
                            intent.putExtra("apply_reason", mMyApplyState.getApply_reason());
                            intent.putExtra("apply_remarks", mMyApplyState.getApply_bz());
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 30);

                        } else if (mMyApplyState.getApply_type() == 2) {
                            intent.setClass(MyApplyCenterActivity.this, ApplySwitchMajorActivity.class);
                            bundle.putSerializable("student_details", mStudentDetails);
                            intent.putExtra("muke_type", mukeType);
                            intent.putExtra("apply_id", mMyApplyState.getApply_id());
                            intent.putExtra("new_major_title", mMyApplyState.getApply_subject_new_name());
                            // Appended to "" so the extra is stored as a String, whatever type the
                            // getter returns.
                            intent.putExtra("new_major_id", mMyApplyState.getApply_subject_new_id() + "");
                            intent.putExtra("apply_reason", mMyApplyState.getApply_reason());
                            intent.putExtra("apply_remarks", mMyApplyState.getApply_bz());
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 30);

                        } else if (mMyApplyState.getApply_type() == 3) {
                            intent.setClass(MyApplyCenterActivity.this, SuspenseSchoolActivity.class);
                            bundle.putSerializable("student_details", mStudentDetails);
                            intent.putExtra("muke_type", mukeType);
                            intent.putExtra("apply_id", mMyApplyState.getApply_id());
                            // The suspension period, so the form reopens with the previously
                            // requested dates.
                            intent.putExtra("start_time", mMyApplyState.getApply_ks_time());
                            intent.putExtra("end_time", mMyApplyState.getApply_js_time());
                            intent.putExtra("apply_reason", mMyApplyState.getApply_reason());
                            intent.putExtra("apply_remarks", mMyApplyState.getApply_bz());
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 30);

                        } else if (mMyApplyState.getApply_type() == 5) {
                            intent.setClass(MyApplyCenterActivity.this, BasicInfoCorrectActivity.class);
                            bundle.putSerializable("student_details", mStudentDetails);
                            intent.putExtra("muke_type", mukeType);
                            intent.putExtra("apply_id", mMyApplyState.getApply_id());
                            // Each changed field from the correction detail is passed separately,
                            // and is_alter marks the form as editing an existing request.
                            intent.putExtra("student_name", mMyApplyState.getChange_detail().getUSER_NAME());
                            intent.putExtra("student_name_spell", mMyApplyState.getChange_detail().getUser_name_py());
                            intent.putExtra("student_sex", mMyApplyState.getChange_detail().getUSER_SEX());
                            intent.putExtra("student_phone", mMyApplyState.getChange_detail().getUSER_PHONE());
                            intent.putExtra("student_address", mMyApplyState.getChange_detail().getAddress());
                            intent.putExtra("remarks", mMyApplyState.getChange_detail().getRemarks());
                            intent.putExtra("is_alter", true);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 30);
                        }
                    }
                    break;
                case R.id.continue_apply:
                    // Same acknowledgement as the approved branch of alter_apply, but without
                    // checking the status.
                    myScore.setVisibility(View.GONE);
                    applyEvent.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    SharedPreferences.Editor editor = mShared.edit();
                    editor.putBoolean("check_apply_success", true);
                    editor.commit();
                    break;
                case R.id.apply_record:
                    bundle.putSerializable("student_details", mStudentDetails);
                    intent.putExtra("muke_type", mukeType);
                    intent.putExtras(bundle);
                    // Opens the history of applications, without waiting for a result.
                    intent.setClass(MyApplyCenterActivity.this, AlterApplyRecordActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 请求申请状态
     */
    private void requestApplyState() {
        // Queries by the first student record's id and mukeType. The callback below replaces the
        // panel contents on each success, so calling this again after a form returns redraws
        // everything.
        XUtil.Get(String.format("https://api.campus.example/api/muke/study/apply_status.php?student_id=%s&user_muke_type=%s",
                mStudentDetails.getList().get(0).getStudent_id(), mukeType), null, new MyCallBack(MyApplyCenterActivity.this, mParentLayout, true) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // An error text leaves every view as it was.
                if (result.contains("error:")) {
                    return;
                }
                // "0" means there is no application to show, so only the grid is shown and the
                // parse below is skipped.
                if (result.equals("0")) {
                    applyEvent.setVisibility(View.VISIBLE);
                    myScore.setVisibility(View.GONE);
                    return;
                }
                mMyApplyState = new Gson().fromJson(result, MyApplyState.class);
                // Hidden first; only the rejected states and an unacknowledged approval show it
                // again.
                bottomLayout.setVisibility(View.GONE);
                // Review runs site (status), then customer service (kf_status), then finance
                // (cw_status). The first stage still at "0" is rewritten to "-1" so its step gets
                // state -1 below, unlike the 0 of later stages. Example: status "1", kf "0", cw
                // "0" gives kf "-1" and the text "待客服审核". The steps are then submitted 1, site 1,
                // service -1, finance 0 (types 1 and 2 only), success 0.
                if (mMyApplyState.getStatus().equals("0")) {
                    mMyApplyState.setStatus("-1");
                    applyState.setText("待站点审核");
                } else if (mMyApplyState.getStatus().equals("1")) {
                    if (mMyApplyState.getKf_status().equals("0")) {
                        mMyApplyState.setKf_status("-1");
                        applyState.setText("待客服审核");
                    } else if (mMyApplyState.getKf_status().equals("1")) {
                        if (mMyApplyState.getCw_status().equals("0")) {
                            mMyApplyState.setCw_status("-1");
                            applyState.setText("待财务审核");
                        } else if (mMyApplyState.getCw_status().equals("2")) {
                            // A failure at any stage shows the bottom buttons so the user can edit
                            // the application or continue to a new one.
                            applyState.setText("财务审核失败");
                            bottomLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (mMyApplyState.getKf_status().equals("2")) {
                        applyState.setText("客服审核失败");
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                } else if (mMyApplyState.getStatus().equals("2")) {
                    applyState.setText("站点审核失败");
                    bottomLayout.setVisibility(View.VISIBLE);
                } else if (mMyApplyState.getStatus().equals("3")) {
                    // For approval, the buttons appear only if not yet acknowledged, and the alter
                    // button is relabelled so tapping it acknowledges.
                    applyState.setText("申请成功");
                    if (!checkSuccess) {
                        bottomLayout.setVisibility(View.VISIBLE);
                        continueApply.setVisibility(View.VISIBLE);
                    }
                    alterApply.setText("我知道了");
                }
                // An approved and acknowledged application shows the grid; every other state shows
                // the status panel instead.
                if (mMyApplyState.getStatus().equals("3") && checkSuccess) {
                    myScore.setVisibility(View.GONE);
                    applyEvent.setVisibility(View.VISIBLE);
                } else {
                    myScore.setVisibility(View.VISIBLE);
                    applyEvent.setVisibility(View.GONE);
                }
                applyTime.setText(mMyApplyState.getApply_time());
                // Types other than 5 show free-text reason and remark. Type 5 shows a list of only
                // the corrected fields that are non-empty.
                if (mMyApplyState.getApply_type() != 5) {
                    applyReason.setText(mMyApplyState.getApply_reason());
                    applyRemark.setText(mMyApplyState.getApply_bz());
                    reasonLayout.setVisibility(View.VISIBLE);
                    remarkLayout.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);

                } else {
                    reasonLayout.setVisibility(View.GONE);
                    remarkLayout.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mCorrectDetail.clear();
                    if (!mMyApplyState.getChange_detail().getUSER_NAME().equals("")) {
                        // CorrectDetail is an inner class, so it needs an enclosing MyApplyState;
                        // a new empty instance is made to supply one.
                        MyApplyState.CorrectDetail correctDetail = new MyApplyState().new CorrectDetail("姓名", mMyApplyState.getChange_detail().getUSER_NAME());
                        mCorrectDetail.add(correctDetail);
                    }
                    if (!mMyApplyState.getChange_detail().getUser_name_py().equals("")) {
                        MyApplyState.CorrectDetail correctDetail = new MyApplyState().new CorrectDetail("拼音", mMyApplyState.getChange_detail().getUser_name_py());
                        mCorrectDetail.add(correctDetail);
                    }
                    if (!mMyApplyState.getChange_detail().getUSER_SEX().equals("")) {
                        MyApplyState.CorrectDetail correctDetail;
                        // Sex "0" is shown as 男, and any other non-empty value as 女.
                        if (mMyApplyState.getChange_detail().getUSER_SEX().equals("0")) {
                             correctDetail = new MyApplyState().new CorrectDetail("性别", "男");
                        } else {
                             correctDetail = new MyApplyState().new CorrectDetail("性别", "女");
                        }
                        mCorrectDetail.add(correctDetail);
                    }
                    if (!mMyApplyState.getChange_detail().getUSER_PHONE().equals("")) {
                        MyApplyState.CorrectDetail correctDetail = new MyApplyState().new CorrectDetail("手机号", mMyApplyState.getChange_detail().getUSER_PHONE());
                        mCorrectDetail.add(correctDetail);
                    }
                    if (!mMyApplyState.getChange_detail().getAddress().equals("")) {
                        MyApplyState.CorrectDetail correctDetail = new MyApplyState().new CorrectDetail("地址", mMyApplyState.getChange_detail().getAddress());
                        mCorrectDetail.add(correctDetail);
                    }
                    if (!mMyApplyState.getChange_detail().getRemarks().equals("")) {
                        MyApplyState.CorrectDetail correctDetail = new MyApplyState().new CorrectDetail("备注", mMyApplyState.getChange_detail().getRemarks());
                        mCorrectDetail.add(correctDetail);
                    }
                    // A new adapter is built over the same refilled list each time a type 5 reply
                    // arrives.
                    mInfoCorrectAdapter = new InfoCorrectAdapter(MyApplyCenterActivity.this, mCorrectDetail);
                    mListView.setAdapter(mInfoCorrectAdapter);
                }
                if (mMyApplyState.getApply_type() == 1) {
                    applyType.setText("退学申请");
                } else if (mMyApplyState.getApply_type() == 2) {
                    applyType.setText("转专业申请");
                } else if (mMyApplyState.getApply_type() == 3) {
                    applyType.setText("休学申请");
                } else if (mMyApplyState.getApply_type() == 5) {
                    applyType.setText("基本信息更正申请");
                }
                // Step order is submitted, site, service, finance (types 1 and 2 only), then
                // success. Each step's state is the stage's status value after the rewrite above.
                List<StepBean> stepsBeanList = new ArrayList<>();
                StepBean stepBean0 = new StepBean("申请已提交", 1);
                StepBean stepBean1;
                StepBean stepBean2;
                StepBean stepBean3;
                StepBean stepBean4;
                // Approved: every step, success included, is marked 1.
                if (mMyApplyState.getStatus().equals("3")) {
                    stepBean1 = new StepBean("申请成功", 1);
                    stepBean2 = new StepBean("站点审核", 1);
                    stepBean3 = new StepBean("客服审核", 1);
                    stepBean4 = new StepBean("财务审核", 1);
                } else {
                    // Not approved: the raw status strings are parsed as ints. For example, status
                    // "2" (site rejected) gives the site step state 2, and kf "0" leaves the
                    // service step at 0.
                    stepBean2 = new StepBean("站点审核", Integer.parseInt(mMyApplyState.getStatus()));
                    stepBean3 = new StepBean("客服审核", Integer.parseInt(mMyApplyState.getKf_status()));
                    stepBean4 = new StepBean("财务审核", Integer.parseInt(mMyApplyState.getCw_status()));
                    // The success step stays 0 until approval.
                    stepBean1 = new StepBean("申请成功", 0);
                }
                stepsBeanList.add(stepBean0);
                stepsBeanList.add(stepBean2);
                stepsBeanList.add(stepBean3);
                if (mMyApplyState.getApply_type() == 1 || mMyApplyState.getApply_type() == 2) {
                    stepsBeanList.add(stepBean4);
                }
                stepsBeanList.add(stepBean1);

                mStepView.setStepViewTexts(stepsBeanList);
                // For an application not yet approved, this shows the first non-empty review
                // comment, checking finance, then service, then site. A finance comment therefore
                // wins over the earlier stages' comments.
                if (!mMyApplyState.getStatus().equals("3")) {
                    if (mMyApplyState.getCw_reason().length() != 0) {
                        advice.setText("财务审核意见");
                        adviceLayout.setVisibility(View.VISIBLE);
                        adviceContent.setText(mMyApplyState.getCw_reason());
                    } else if (mMyApplyState.getKf_reason().length() != 0) {
                        advice.setText("客服审核意见");
                        adviceLayout.setVisibility(View.VISIBLE);
                        adviceContent.setText(mMyApplyState.getKf_reason());
                    } else if (mMyApplyState.getZd_reason().length() != 0) {
                        advice.setText("站点审核意见");
                        adviceLayout.setVisibility(View.VISIBLE);
                        adviceContent.setText(mMyApplyState.getZd_reason());
                    }
                }
            }

            // These overrides only delegate to MyCallBack; any error, cancel or finish handling is
            // left to it.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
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

}
