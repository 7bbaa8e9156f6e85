/*
 * Shows one subject's staged online exam and lets the student start it, keeping each past attempt
 * as a separate result. onCreate reads the subject, rule and student from the intent, binds the
 * views and registers a receiver, then loads the exam record. That record, held in
 * mOnlineExamRecord, drives the time text, attempt counts, notice dialog, start button and
 * past-results list. Starting runs in a fixed order: the click checks, then requestRedis, then
 * createExam on a "1" reply, then startExam opens the paper screen. A swipe, the reload view or an
 * "exam_update"/"finish_activity" broadcast loads the record again, and tapping a past result
 * opens its report.
 */
package com.ixrorio.xuedao.adult.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.FinishExamAdapter;
import com.ixrorio.xuedao.adult.adapter.OnlineExamRecordAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.adult.domain.OnlineExamRecord;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.adult.utils.MyHttpUtils;
import com.ixrorio.xuedao.adult.utils.TimeUtil;
import com.ixrorio.xuedao.adult.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 在线考试（阶段考试），可以有多个成绩记录
 */
public class OnlineExamDetailsV2Activity extends BaseActivity {

    /**
     * 2秒内不重复点击
     */
    public static final int DELAY = 2000;
    private int mukeType;
    /**
     * Sent as "act" on record requests while non-null; the receiver clears it, so only loads
     * before the first broadcast carry it.
     */
    private String examLogin;
    /**
     * 上次点击的时间
     */
    private static long lastClickTime;
    /**
     * ruleId and subjectId come from the intent with a default of 0 and go into every request this
     * screen sends.
     */
    private int ruleId;
    private int subjectId;
    private int examType;
    private String title;
    /**
     * Backs the past-results adapter and is refilled in place on each load; the item listener
     * indexes this same list, so a tapped position matches the row shown.
     */
    private List<OnlineExamRecord.OnlineExamRecordList> mOnlineExamRecordList;
    private FinishExamAdapter mFinishExamAdapter;
    private TextView examTime;
    private TextView dialogeExamTime;
    private TextView dialogeExamTimes;
    private ListViewForScrollView mListView;
    private OnlineExamRecordAdapter mOnlineExamRecordAdapter;
    private RelativeLayout examEmptyLayout;
    private TextView examEmptyTips;
    private TextView examStartBtn;
    private TextView examTimes;
    private MaterialDialog mMaterialDialog;
    private TextView dialogTitle;
    private TextView subjectTitle;
    private TextView highestScore;
    private TextView noticeContent;
    private ScrollView myScore;
    private LinearLayout examInfo;
    private ImageButton backBtn;
    /**
     * One progress dialog shared by requestRedis and createExam: shown when the Redis request
     * starts and dismissed by whichever step ends the start attempt.
     */
    private Dialog mDialog;
    private TextView remindWords;
    private ImageView progressBar;
    private AnimationDrawable animationDrawable;
    private StudentDetails mStudentDetails;
    /**
     * Last loaded record; it stays null until a load returns something other than "0", and the
     * start button does nothing while it is null.
     */
    private OnlineExamRecord mOnlineExamRecord;
    private UpdateReceiver mReceiver;
    private ImageView userImage;
    private TextView userName;
    private TextView userIdcard;
    private TextView userAdmission;
    private TextView certificateName;
    private TextView examRoom;
    private TextView seatNum;
    private LinearLayout admissionInfoLayout;
    private boolean isCreatExam=true;
    /**
     * One listener serves the start button, the dialog's close button, the back button and the
     * reload view, told apart by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View view) {
            Intent intent=new Intent();
            switch (view.getId())
            {
                case R.id.exam_start_btn:
                    // Throttles start clicks. With the last accepted click at 10000 ms, a click at
                    // 11500 gives 1500, not over 2000, so it is refused and lastClickTime stays
                    // 10000; the next accepted click must come after 12000.
                    long lastClickTime1OnlineExamDetailsActivity = System.currentTimeMillis();
                    // lastClickTime is static, so the window spans every instance of this screen,
                    // not just this one.
                    if ((lastClickTime1OnlineExamDetailsActivity - lastClickTime) > DELAY) {
                        lastClickTime = lastClickTime1OnlineExamDetailsActivity;
                    } else {
                        Toast.makeText(OnlineExamDetailsV2Activity.this, "点击过快，休息一会", Toast.LENGTH_SHORT).show();
                        return;

                    }
                    if (!MyHttpUtils.isConnectingToInternet(OnlineExamDetailsV2Activity.this)) {
                        Toast.makeText(OnlineExamDetailsV2Activity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The record is set only by a successful load, so clicks before that, or after
                    // an empty "0" reply, are ignored.
                    if (mOnlineExamRecord == null) {
                        return;
                    }
                    if (mOnlineExamRecord.getPower() == 0) {//是否有考试权限：0,无
                        Toast.makeText(OnlineExamDetailsV2Activity.this, "你没有考试权限", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // A non-zero add_exam_id lets the student in outside the exam time; the same
                    // field also skips the entry cut-off below.
                    if (mOnlineExamRecord.getIs_group_time() == 0 && mOnlineExamRecord.getAdd_exam_id()==0) {//不在考试时间内，也不是补考
                        Toast.makeText(OnlineExamDetailsV2Activity.this, "不在考试时间内,不能进行考试~", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Blocks only when the group requires finished homework and this student's
                    // flag says it is not finished.
                    if (mOnlineExamRecord.getGroup_finish_work() == 1 && mOnlineExamRecord.getIs_finish_work() == 0) {//作业强制完成但未完成
                        Toast.makeText(OnlineExamDetailsV2Activity.this, "你该科目作业未完成，不能进行考试~", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // When exam_way is 2 the exam is refused on this device.
                    if (mOnlineExamRecord.getExam_way() == 2) {//考试方式为2时只能用电脑考试
                        Toast.makeText(OnlineExamDetailsV2Activity.this, "请使用电脑进行考试", Toast.LENGTH_LONG).show();
                        return;
                    }
                    //没有考试次数
                    if (mOnlineExamRecord.getGroup_more() != 0 && mOnlineExamRecord.getGroup_surplus_more() == 0) {
                        // A group_more of 0 means no limit, so only a limited exam with no
                        // attempts left reaches this refusal.
                        Toast.makeText(OnlineExamDetailsV2Activity.this, "你没有剩余考试次数", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // group_start_time is in seconds and enter_exam in minutes. Start 1000 s with
                    // enter_exam 15 gives a cut-off of 1,000,000 + 900,000 = 1,900,000 ms; later
                    // clicks are refused unless this is a make-up exam. An enter_exam of 0
                    // disables the check.
                    if (mOnlineExamRecord.getEnter_exam() > 0 && System.currentTimeMillis() > (Long.parseLong(mOnlineExamRecord.getGroup_start_time()) * 1000 + mOnlineExamRecord.getEnter_exam() * 60 * 1000) && mOnlineExamRecord.getAdd_exam_id() == 0) {
                        Toast.makeText(OnlineExamDetailsV2Activity.this, "进入考场时间已过，不能进行考试", Toast.LENGTH_LONG).show();
                        return;
                    }
                    //开始考试
                    //请求redis,
                    requestRedis();

                    break;
                case R.id.have_know:
                    //知道了
                    mMaterialDialog.dismiss();
                    break;
                case R.id.online_exam_back_btn:
                    //回退
                    OnlineExamDetailsV2Activity.this.finish();
                    break;
                case R.id.reload:
                    //重新加载
                    myScore.setVisibility(View.GONE);
                    examInfo.setVisibility(View.GONE);
                    // false keeps the notice dialog from popping up on a manual reload.
                    requestOnlineExamRecords(false);
                    break;
            }

        }
        
    };

    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_exam_details_v2);
        StatusBarUtil.setColor(OnlineExamDetailsV2Activity.this, getResources().getColor(R.color.common_green), 0);
        initOnlineExamDetails();

        // The first load passes true, so the notice dialog opens once the record arrives and the
        // exam has not ended.
        requestOnlineExamRecords(true);
    }


    /**
     * 初始化数据
     */
    private void initOnlineExamDetails() {
        Intent intent=getIntent();
        Bundle extras=intent.getExtras();
        // All intent values fall back to 0 or null when absent.
        subjectId = intent.getIntExtra("subject_id", 0);
        examType = intent.getIntExtra("exam_type", 0);
        title = intent.getStringExtra("subject_title");
        ruleId = intent.getIntExtra("rule_id", 0);
        examLogin = intent.getStringExtra("exam_login");
        mMyApplication = (MyApplication)getApplication();
        collegeType = mMyApplication.getCollegeType();
        userId = mMyApplication.getUserInfo().getUser_id();
        // Required: every records request reads the exam ids from this object.
        mStudentDetails = (StudentDetails) extras.get("student_details");
        mukeType= intent.getIntExtra("student_type", 0);
        mOnlineExamRecordList=new ArrayList<>();
        mListView = (ListViewForScrollView) findViewById(R.id.exam_recode_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        examTime = (TextView) findViewById(R.id.exam_time);
        mParentLayout = (RelativeLayout) findViewById(R.id.online_exam_details_parent_layout);
        examEmptyLayout = (RelativeLayout) findViewById(R.id.exam_empty_layout);
        examEmptyTips = (TextView) findViewById(R.id.exam_empty_tips);

        // Built once and reused; each load refills its time, attempt and notice text before it may
        // be shown.
        mMaterialDialog = new MaterialDialog.Builder(this).customView(R.layout.dialog_exam_center, false).cancelable(true).build();
        View customView = mMaterialDialog.getCustomView();
        TextView knowBtn = (TextView) customView.findViewById(R.id.have_know);
        knowBtn.setOnClickListener(mOnClickListener);
        dialogTitle = (TextView)customView.findViewById(R.id.exam_title);
        dialogeExamTime = (TextView) customView.findViewById(R.id.exam_time);
        dialogeExamTimes = (TextView) customView.findViewById(R.id.exam_times);
        noticeContent = (TextView) customView.findViewById(R.id.notice_content);
        highestScore = (TextView) findViewById(R.id.highest_score);
        examStartBtn = (TextView) findViewById(R.id.exam_start_btn);
        examStartBtn.setOnClickListener(mOnClickListener);
        subjectTitle = (TextView) findViewById(R.id.subject_title);
        examTimes = (TextView) findViewById(R.id.exam_times);
        subjectTitle.setText(title);
        dialogTitle.setText(title);
        myScore = (ScrollView) findViewById(R.id.my_score);
        examInfo = (LinearLayout) findViewById(R.id.exam_info);
        backBtn = (ImageButton) findViewById(R.id.online_exam_back_btn);
        backBtn.setOnClickListener(mOnClickListener);


        mDialog = CustomProgressDialog.createDialogType4(OnlineExamDetailsV2Activity.this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);


        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        // The progress image's background animation is started and stopped together with mDialog.
        animationDrawable = (AnimationDrawable) progressBar.getBackground();

        mParentLayout = (RelativeLayout) findViewById(R.id.online_exam_details_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);


        admissionInfoLayout = (LinearLayout) findViewById(R.id.admission_info);
        userImage = (ImageView) findViewById(R.id.user_image);
        userName = (TextView) findViewById(R.id.user_name);
        userIdcard = (TextView) findViewById(R.id.user_idcard);
        userAdmission = (TextView) findViewById(R.id.user_admission);
        certificateName = (TextView) findViewById(R.id.certificate_name);
        examRoom = (TextView) findViewById(R.id.exam_room);
        seatNum = (TextView) findViewById(R.id.seat_num);

        //注册更新刷新界面广播接收器
        mReceiver = new UpdateReceiver(this);
        // Registered with the activity context here and unregistered in onDestroy.
        mReceiver.registerAction();
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.exam_swipe_fl);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_green, R.color.common_orange);
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
    }

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // A swipe refresh shows the notice dialog again, like the first load.
            requestOnlineExamRecords(true);
        }
    };



    /**
     * 请求考试记录
     */
    private void requestOnlineExamRecords(final boolean showTips) {

        // user, project type, subject and rule go in the URL; the student and school ids from
        // mStudentDetails go as parameters.
        String url = String.format("https://api.exam-service.example/api/college/exam_bank/college_exam7_list_v2.php?user_id=%s&project_type=%s&subject_id=%s&rule_id=%s", userId, collegeType, subjectId, ruleId);
        Map<String, String> param = new HashMap<>();
        param.put("apt_business_type","1004");
        param.put("student_id", mStudentDetails.getExamDO().getId());
        param.put("zkyx_id",mStudentDetails.getExamDO().getSchoolId());
        if (examLogin!=null)
            param.put("act", examLogin);

        XUtil.Get(url, param, new MyCallBack(OnlineExamDetailsV2Activity.this, mParentLayout,true,true,true,mUnusualView,"考试",mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // "0" means no record: only the empty layout and a placeholder top score are
                // shown, and mOnlineExamRecord keeps its previous value.
                if (result.equals("0")) {
                    //没有数据
                    examEmptyLayout.setVisibility(View.VISIBLE);
                    highestScore.setText("最高分：--");
                    return;
                }
                mOnlineExamRecord = new Gson().fromJson(result, OnlineExamRecord.class);
                // An unpublished exam shows the empty view with a not-published message, hides the
                // reload button and stops before any list or button is filled.
                if (mOnlineExamRecord.getIs_public() == 0) {
                    OnlineExamDetailsV2Activity.this.mUnusualView.setVisibility(View.VISIBLE);
                    OnlineExamDetailsV2Activity.this.mUnusualTv.setText("考试未发布");
                    mUnusualIv.setImageResource(R.drawable.img_content_empty);
                    OnlineExamDetailsV2Activity.this.mUnusualView.setClickable(false);
                    reload.setVisibility(View.GONE);
                    return;
                }
                // Cleared and refilled rather than replaced, so the item listener's reference to
                // this list stays valid.
                mOnlineExamRecordList.clear();
                mOnlineExamRecordList.addAll(mOnlineExamRecord.getList());

                mOnlineExamRecordAdapter=new OnlineExamRecordAdapter(OnlineExamDetailsV2Activity.this, mOnlineExamRecordList);
                mListView.setAdapter(mOnlineExamRecordAdapter);
                // is_finish_exam picks the empty-layout text, "not yet taken" or "submitted".
                if (mOnlineExamRecord.getIs_finish_exam() == 0) {
                    examEmptyLayout.setVisibility(View.VISIBLE);
                    //没有数据
                    examEmptyTips.setText("还未考试");
                    highestScore.setVisibility(View.GONE);

                } else {
                    examEmptyLayout.setVisibility(View.VISIBLE);
                    examEmptyTips.setText("已交卷");
                    highestScore.setVisibility(View.GONE);
                    highestScore.setText("最高分：" + mOnlineExamRecord.getBig_score() + "分");
                }


                // Times arrive as second strings and are multiplied by 1000 for milliseconds. With
                // no end time only the start is shown; otherwise the date and the start and end
                // clock times.
                if (mOnlineExamRecord.getGroup_end_time()==null || mOnlineExamRecord.getGroup_end_time().length()==0) {
                    examTime.setText("考试开始时间：" +  TimeUtil.getTime3(Long.parseLong(mOnlineExamRecord.getGroup_start_time()) * 1000));
                    dialogeExamTime.setText("考试开始时间：" +  TimeUtil.getTime3(Long.parseLong(mOnlineExamRecord.getGroup_start_time()) * 1000));
                } else {
                    examTime.setText("考试时间："
                            + TimeUtil.getTime12(Long.parseLong(mOnlineExamRecord.getGroup_start_time()) * 1000) + " "
                            + TimeUtil.getTime5(Long.parseLong(mOnlineExamRecord.getGroup_start_time()) * 1000) + "-"
                            + TimeUtil.getTime5(Long.parseLong(mOnlineExamRecord.getGroup_end_time()) * 1000));
                    dialogeExamTime.setText("考试时间："
                            + TimeUtil.getTime1(Long.parseLong(mOnlineExamRecord.getGroup_start_time()) * 1000) + " "
                            + TimeUtil.getTime5(Long.parseLong(mOnlineExamRecord.getGroup_start_time()) * 1000) + "-"
                            + TimeUtil.getTime5(Long.parseLong(mOnlineExamRecord.getGroup_end_time()) * 1000));
                }

                // group_more of 0 means unlimited; otherwise total and remaining attempts are
                // shown in red in both the page and the dialog.
                if (mOnlineExamRecord.getGroup_more() != 0) {
                    examTimes.setText(Html.fromHtml("<font color='#333333'>考试总次数：</font>"
                            + "<font color='#ff7173'>" + mOnlineExamRecord.getGroup_more() + "</font>"
                            + "<font color='#333333'> 次，</font>"
                            + "<font color='#333333'>还剩余：</font>"
                            + "<font color='#ff7173'>" + mOnlineExamRecord.getGroup_surplus_more() + "</font>"
                            + "<font color='#333333'> 次</font>"));
                    dialogeExamTimes.setText(Html.fromHtml("<font color='#333333'>考试总次数：</font>"
                            + "<font color='#ff7173'>" + mOnlineExamRecord.getGroup_more() + "</font>"
                            + "<font color='#333333'> 次，</font>"
                            + "<font color='#333333'>还剩余：</font>"
                            + "<font color='#ff7173'>" + mOnlineExamRecord.getGroup_surplus_more() + "</font>"
                            + "<font color='#333333'> 次</font>"));
                } else {
                    examTimes.setText("本次考试不限制考试次数");
                    dialogeExamTimes.setText("本次考试不限制考试次数");
                }

                // The timed notice, with duration, total score and entry cut-off, is used only
                // when exam_score is not "0" and enter_exam is positive; otherwise a short notice
                // says the best score counts.
                if (!mOnlineExamRecord.getExam_score().equals("0") && mOnlineExamRecord.getEnter_exam()>0) {
                    noticeContent.setText("考试提示：\n"
                            + "1、本次考试时间为" + mOnlineExamRecord.getExam_time() + "分钟，总分" + mOnlineExamRecord.getExam_score() + "分；\n"
                            + "2、开考" + mOnlineExamRecord.getEnter_exam() + "分钟后将不能进入考试，考试时间结束系统默认收卷，请准时进入考场；\n"
                            + "3、考试全程会有老师在线巡考，如若发现作弊当场考试将计为零分；\n"
                            + "4、为了不影响成绩，考试过程中请勿切换考试页面到后台，请勿接听电话，你可提前将电话设置为呼叫转移。如若遇到意外情况中止了考试，请立即联系你的机构。");
                }else{
                    noticeContent.setText("考试提示：\n"
                            + "1、请务必在截止时间之前进行考试；\n"
                            + "2、每一次考试系统都将为你计分，并提取提交次数中最高得分作为你的最终成绩。");

                }
                // Button state follows the clock: start 1000 s, end 4600 s and now 2,000,000 ms
                // lie between 1,000,000 and 4,600,000, so it reads "start exam". Before the start
                // it reads "not started", after the end "ended", and with no end time it stays
                // startable. The dialog shows only in the first two cases and when showTips is
                // true.
                if (System.currentTimeMillis() < (Long.parseLong(mOnlineExamRecord.getGroup_start_time()) * 1000)) {
                    examStartBtn.setText("考试未开始");
                    examStartBtn.setBackgroundResource(R.drawable.common_btn_bg_green_unable);
                    if (showTips)
                    mMaterialDialog.show();
                } else if (System.currentTimeMillis() >= (Long.parseLong(mOnlineExamRecord.getGroup_start_time()) * 1000) && (mOnlineExamRecord.getGroup_end_time()==null || mOnlineExamRecord.getGroup_end_time().length()==0 || System.currentTimeMillis() < (Long.parseLong(mOnlineExamRecord.getGroup_end_time()) * 1000))) {
                    examStartBtn.setText("开始考试");
                    examStartBtn.setBackgroundResource(R.drawable.common_btn_bg_green_selector);
                    if (showTips)
                    mMaterialDialog.show();
                } else {
                    examStartBtn.setText("考试已结束");
                    examStartBtn.setBackgroundResource(R.drawable.common_btn_bg_green_unable);

                }


                // user_zkz_info is optional; without it the whole block is hidden.
                OnlineExamRecord.AdmissionInfo user_zkz_info = mOnlineExamRecord.getUser_zkz_info();
                if (user_zkz_info==null){
                    admissionInfoLayout.setVisibility(View.GONE);
                }else {
                    userName.setText("姓      名："+user_zkz_info.getUserName());
                    userIdcard.setText("身份证号："+user_zkz_info.getIdentityCard());
                    userAdmission.setText("准考证号："+user_zkz_info.getKsZkz());
                    certificateName.setText("证书名称："+user_zkz_info.getKsxmmc());
                    examRoom.setText("考      场："+user_zkz_info.getKch());
                    seatNum.setText("座      位："+user_zkz_info.getZwh());
                    admissionInfoLayout.setVisibility(View.VISIBLE);
                    // The photo comes from the logged-in user in the application object, not from
                    // user_zkz_info.
                    ImageLoader.getInstance().displayImage(OnlineExamDetailsV2Activity.this.mMyApplication.getUserInfo().getUser_image(), userImage, new AnimateFirstDisplayListener());

                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure only the empty layout is shown; mOnlineExamRecord keeps any earlier
                // value.
                super.onError(ex, isOnCallback);
                //没有数据
                examEmptyLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success and failure alike, so the panels come back and the swipe
                // spinner stops either way.
                myScore.setVisibility(View.VISIBLE);
                examInfo.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });


    }

    /**
     * Generates a paper for this subject and rule, then opens it. It sends the room and seat from
     * user_zkz_info, or empty ones when the loaded record carries no admission info.
     */
    private void createExam() {

        String url = String.format("https://api.exam-service.example/api/college/exam_bank/exam7_combination_v2.php?user_id=%s&project_type=%s&subject_id=%s", userId, collegeType, subjectId);
        Map<String, String> param = new HashMap<>();
        param.put("from_where", "2");
        param.put("rule_id", ruleId + "");
        // mOnlineExamRecord is non-null here because the start click returns early while it is
        // null.
        OnlineExamRecord.AdmissionInfo user_zkz_info = mOnlineExamRecord.getUser_zkz_info();
        param.put("exam_kch", user_zkz_info != null ? user_zkz_info.getKch()+"" : "");
        param.put("exam_zwh", user_zkz_info != null ? user_zkz_info.getZwh()+"" : "");
        param.put("group_start_time", mOnlineExamRecord.getGroup_start_time());
        param.put("group_end_time", mOnlineExamRecord.getGroup_end_time());
        param.put("add_exam_id", mOnlineExamRecord.getAdd_exam_id()+"");

        XUtil.Get(url, param, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The dialog left open by requestRedis is closed here on every reply, before the
                // result is checked.
                OnlineExamDetailsV2Activity.this.mDialog.dismiss();
                animationDrawable.stop();
                if (result.contains("error:")) {
                    // Drops the first six characters, the length of "error:", and shows the rest
                    // as the message.
                    Toast.makeText(OnlineExamDetailsV2Activity.this, result.substring(6), Toast.LENGTH_LONG).show();
                    return;
                }
                if (result.equals("0")) {
                    //没有数据
                    Toast.makeText(OnlineExamDetailsV2Activity.this, "试卷生成失败", Toast.LENGTH_LONG).show();
                    return;
                }
                String examTitle = "";
                String examId = "";
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // Anything but "success" leaves examId empty; a JSONException also leaves it
                    // empty, since it was initialised to "".
                    if (jsonObject.getString("status").equals("success")) {
                        examTitle = jsonObject.getString("exam_title");
                        examId = jsonObject.getString("id");
                    } else {
                        Toast.makeText(OnlineExamDetailsV2Activity.this, "试卷生成失败", Toast.LENGTH_LONG).show();
                        examId = "";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(OnlineExamDetailsV2Activity.this, "试卷生成失败", Toast.LENGTH_LONG).show();
                }
                // An empty id means the failure toast was already shown, so nothing more is shown.
                if (examId.length() == 0) {
                    //失败提示已显示
                    return;
                }
                if (examId.equals("0")) {
                    //没有数据
                    Toast.makeText(OnlineExamDetailsV2Activity.this, "试卷生成失败", Toast.LENGTH_LONG).show();
                    return;
                }
                // The generated id goes to startExam as an int and is passed on as object_id.
                startExam(Integer.parseInt(examId), examTitle);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                OnlineExamDetailsV2Activity.this.mDialog.dismiss();
                animationDrawable.stop();
                Toast.makeText(OnlineExamDetailsV2Activity.this, "试卷生成失败！", Toast.LENGTH_LONG).show();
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

    private void requestRedis() {

        // Asks the server whether there is room to enter, before any paper is generated.
        XUtil.Get(String.format(RequestUrl.REDIS_PUSH, collegeType, userId), null, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
                // The dialog and animation start here and stay up through createExam when the
                // reply is "1".
                OnlineExamDetailsV2Activity.this.mDialog.show();
                remindWords.setText("正在生成试卷，请稍后...");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Only the exact reply "1" continues; any other reply closes the dialog and
                // reports too many people entering.
                if (result.equals("1")) {
                    //未拥挤，进行创建试卷
                    createExam();
                    Log.e("ffff", "成功了");
                } else {
                    Toast.makeText(OnlineExamDetailsV2Activity.this, "当前进入考试人数过多，请稍后重试~", Toast.LENGTH_LONG).show();
                    Log.e("ffff", "拥挤了");
                    OnlineExamDetailsV2Activity.this.mDialog.dismiss();
                    animationDrawable.stop();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A request failure is reported with the same crowded message and also ends the
                // attempt.
                Toast.makeText(OnlineExamDetailsV2Activity.this, "当前进入考试人数过多，请稍后重试", Toast.LENGTH_LONG).show();
                OnlineExamDetailsV2Activity.this.mDialog.dismiss();
                animationDrawable.stop();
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
     * Opens the paper screen for the freshly generated paper, passing the group start and end
     * times as the raw second strings.
     */
    private void startExam(int examId,String examTitle)
    {
        Intent intent=new Intent();
        intent.setClass(OnlineExamDetailsV2Activity.this,ChapterPracticePaperActivity.class);
        intent.putExtra("rule_id",ruleId);
        intent.putExtra("subject_id",subjectId);
        intent.putExtra("chapter_title",examTitle);
        intent.putExtra("object_title",examTitle);
        // exam_id is fixed at 0 while the new paper's id travels as object_id.
        intent.putExtra("exam_id",0);
        intent.putExtra("paper_model",1);
        intent.putExtra("practice_mode",2);
        intent.putExtra("group_question_id","0");
        intent.putExtra("group_module_id","0");
        intent.putExtra("exam_type",10);
        intent.putExtra("object_id",examId);
        intent.putExtra("object_type",10);
        intent.putExtra("is_need_verify", true);
        intent.putExtra("new_version", true);//是否新版试卷
        intent.putExtra("start_time", mOnlineExamRecord.getGroup_start_time());//开考时间
        intent.putExtra("end_time", mOnlineExamRecord.getGroup_end_time());//结束时间
        startActivity(intent);
    }



    private AdapterView.OnItemClickListener mOnItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            Intent intent=new Intent();
            // i indexes the same list the adapter shows, so the tapped row's record is read
            // directly.
            OnlineExamRecord.OnlineExamRecordList mOnlineExamRecordList= OnlineExamDetailsV2Activity.this.mOnlineExamRecordList.get(i);

            intent.setClass(OnlineExamDetailsV2Activity.this,QuestionReportActivity.class);
            Bundle bundle=new Bundle();
            bundle.putInt("exam_id",mOnlineExamRecordList.getExam_id());
            bundle.putInt("course_id",subjectId);
            bundle.putString("exam_tltle",mOnlineExamRecordList.getExam_title());
            bundle.putString("chapter_title",mOnlineExamRecordList.getExam_title());
            // The result id is sent as a string, while the exam id and type go as ints.
            bundle.putString("exam_result_id",""+mOnlineExamRecordList.getExam_result_id());
            bundle.putInt("exam_type", mOnlineExamRecordList.getType());
            bundle.putInt("practice_mode",2);
            // object_id and object_type go as intent extras next to the bundle; putExtras merges
            // both into one set of extras.
            intent.putExtra("object_id",mOnlineExamRecordList.getObject_id());
            intent.putExtra("object_type",mOnlineExamRecordList.getObject_type());
            intent.putExtra("is_need_verify", true);
            intent.putExtras(bundle);
            startActivity(intent);

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws when the receiver is not registered, so the call is
            // wrapped and any exception is only logged.
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    class UpdateReceiver extends BroadcastReceiver {

        private Context context;

        /**
         * Keeps the context it registers with; as an inner class it reads and writes the
         * activity's fields directly.
         */
        public UpdateReceiver(Context context) {
            this.context = context;
        }

        /**
         * Listens for two actions, "exam_update" and "finish_activity", and handles both the same
         * way.
         */
        public void registerAction() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("exam_update");
            intentFilter.addAction("finish_activity");
            this.context.registerReceiver(this, intentFilter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("exam_update") || intent.getAction().equals("finish_activity")) {
                    // Clearing examLogin drops "act" from this and every later records request;
                    // the reload passes false, so no notice dialog appears.
                    examLogin = null;
                    requestOnlineExamRecords(false);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


}
