/*
 * Shows a learning-center screen for one subject, built from the launching intent's extras and the
 * project module configuration held by the application. onCreate reads the extras and builds the
 * tile grid through dealMoudule, then requests the student's process score; the request's finish
 * callback reveals the page and, when needOrder is set, the order bar. A tile tap maps its grid
 * position to a module id through engagedMoudleId, which dealMoudule fills in step with the title,
 * background and explanation lists the adapter reads. A receiver registered during setup opens
 * module screens on "start_learn" and, on "pay_succeed", hides the order bar and clears needOrder
 * so the tiles open.
 */
package com.ixrorio.xuedao.adult.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.LearningCenterEvent2Adapter;
import com.ixrorio.xuedao.adult.adapter.QuestionBankEventAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.adult.domain.MyLearningCenter;
import com.ixrorio.xuedao.adult.domain.ProjectModule;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.domain.UserInfo;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.utils.StringUtils;
import com.ixrorio.xuedao.adult.widget.GridViewForScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;

public class MyLearningCenterActivity extends BaseHeaderActivity {
    private TextView learningTitle, learnScore, certificateitle;
    private GridViewForScrollView learningCenterEvent;
    private LearningCenterEvent2Adapter mEvent2Adapter;
    private QuestionBankEventAdapter mEventAdapter;
    private List<String> mouduleList;
    /**
     * Together with vaidColumnBg and engagedMoudleId these form parallel lists: index i in each
     * describes grid tile i, so they must be appended to in the same order.
     */
    private List<String> vaidColumnTitle, vaidColumnExplain;
    private List<Integer> vaidColumnBg, engagedMoudleId;
    /**
     * Lookup tables from module id to tile background and to tile explanation; columnExplain has
     * no entry for 197, so a 197 tile gets a null explanation.
     */
    private HashMap<Integer, Integer> columnBg;
    private HashMap<Integer, String> columnExplain;
    private String objectTitle, objectImage, objectPrice, title;
    private int objectId, orderId, objectType, mukeType, studentClassify, degreeEnglishId;
    /**
     * needOrder blocks every tile tap and shows the order bar; only a "pay_succeed" broadcast sets
     * it back to false.
     */
    private boolean specialRight, needOrder;
    private StudentDetails mStudentDetails;
    public UserInfo mUserInfo;
    public UserInfo.StudentInfo mStudentInfo;
    private ProjectModule mProjectModule;
    /**
     * Ids that may become tiles; dealMoudule tests membership with Arrays.asList(...).contains,
     * which compares boxed Integers by value.
     */
    private Integer vaidMoudleId[];
    private MyLearningCenter mMyLearningCenter;
    private LinearLayout textbookBtn, dataDownBtn, topLayout, orderLayout;
    private Dialog mDialog;
    private ScrollView mScrollView;
    private UpdateReceiver mReceiver;
    private TextView orderBtn, subjectPrice;
    private TextView remindWords;
    private ImageView progressBar;
    private AnimationDrawable animationDrawable;
    private ImageButton backBtn;
    private String subjectCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initMyLearningCenter must run before requestLearnScore: the request uses userId,
        // collegeType and objectId, and its callbacks touch learnScore, mScrollView, topLayout and
        // orderLayout, all set during init.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_learning_center);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.common_green),0);
        initMyLearningCenter();
        requestLearnScore();
    }

    private void initMyLearningCenter() {
        Intent intent = getIntent();
        // The launching intent must carry extras; these three objects are read as Serializable
        // values and kept for passing on to the module screens.
        mStudentDetails = (StudentDetails) intent.getExtras().get("student_details");
        mUserInfo = (UserInfo) intent.getExtras().getSerializable("user_info");
        mStudentInfo = (UserInfo.StudentInfo) intent.getExtras().getSerializable("student_info");
        objectTitle = intent.getStringExtra("object_title");
        objectImage = intent.getStringExtra("object_image");
        // Missing int extras default to 0, so an absent object_id is sent as subject_id 0 in the
        // score request.
        objectId = intent.getIntExtra("object_id", 0);
        objectType = intent.getIntExtra("object_type", 0);
        objectPrice = intent.getStringExtra("object_price");
        mukeType = intent.getIntExtra("student_type", 0);
        specialRight = intent.getBooleanExtra("special_right", false);
        title = intent.getStringExtra("title");
        studentClassify = intent.getIntExtra("student_classify", 0);
        subjectCode = intent.getStringExtra("subject_code");
        needOrder = intent.getBooleanExtra("need_order", false);

        // mMyApplication, collegeType, userId, mParentLayout and the mUnusual views are not
        // declared in this class, so they belong to BaseHeaderActivity; userId keeps its prior
        // value when the application holds no user info.
        mMyApplication = (MyApplication) getApplication();
        collegeType = mMyApplication.getCollegeType();
        mProjectModule = mMyApplication.getProjectModule();
        if (mMyApplication.getUserInfo() != null) {
            userId = mMyApplication.getUserInfo().getUser_id();
        }
        mParentLayout = (RelativeLayout) findViewById(R.id.learning_center_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        learningTitle = (TextView) findViewById(R.id.learning_center_title);
        learningTitle.setText(objectTitle != null ? objectTitle : "在线学习");
        learningCenterEvent = (GridViewForScrollView) findViewById(R.id.learning_center_event);
        // mOnItemClickListener is a field initializer, so it already exists when this runs during
        // onCreate.
        learningCenterEvent.setOnItemClickListener(mOnItemClickListener);
        vaidColumnTitle = new ArrayList<>();
        vaidColumnBg = new ArrayList<>();
        vaidColumnExplain = new ArrayList<>();
        columnBg = new HashMap<>();
        // Only these ids can become tiles; 264 and 265 are handled separately in dealMoudule as
        // switches for the textbook and download buttons.
        vaidMoudleId = new Integer[]{183, 184, 185, 186, 187, 197, 201};
        engagedMoudleId = new ArrayList<>();
        columnExplain = new HashMap<>();
        // Both maps must be filled before dealMoudule runs below, since it copies their values
        // into the tile lists.
        columnBg.put(183, R.drawable.event_questionbank_bg);//题库
        columnBg.put(184, R.drawable.event_course_bg);//课程
        columnBg.put(185, R.drawable.event_live_bg);//直播
        columnBg.put(186, R.drawable.event_exam_bg);//模拟考试
        columnBg.put(201, R.drawable.event_signin_record_bg);
        columnBg.put(187, R.drawable.event_statistics_bg);
        columnBg.put(197, R.drawable.event_courseware_bg);
        columnExplain.put(183, "丰富的题库资源，提供不同做题模式");
        columnExplain.put(184, "锁定大纲解读各章节考试重难点");
        columnExplain.put(185, "直播串讲，直播+直播回放");
        columnExplain.put(186, "准确掌握考试重点");
        columnExplain.put(201, "记录签到明细");
        columnExplain.put(187, "统计各项学习内容详情");
        textbookBtn = (LinearLayout) findViewById(R.id.textbook_btn);
        dataDownBtn = (LinearLayout) findViewById(R.id.data_down_btn);
        textbookBtn.setOnClickListener(mOnClickListener);
        dataDownBtn.setOnClickListener(mOnClickListener);

        topLayout = (LinearLayout) findViewById(R.id.top_layout);
        learnScore = (TextView) findViewById(R.id.learn_score);
        // Registration happens here on the activity itself, and onDestroy unregisters it.
        mReceiver = new UpdateReceiver(this);
        mReceiver.registerAction();
        orderBtn = (TextView) findViewById(R.id.order_btn);
        orderBtn.setOnClickListener(mOnClickListener);
        orderLayout = (LinearLayout) findViewById(R.id.order_layout);
        subjectPrice = (TextView) findViewById(R.id.subject_price);
        subjectPrice.setText("¥" + objectPrice);

        // dealMoudule runs after textbookBtn and dataDownBtn are found, because it may hide them,
        // and before the adapter is created, because the adapter is handed the lists it fills.
        dealMoudule();
        mEvent2Adapter = new LearningCenterEvent2Adapter(this, vaidColumnTitle, vaidColumnBg, vaidColumnExplain);
        learningCenterEvent.setAdapter(mEvent2Adapter);
        backBtn = (ImageButton) findViewById(R.id.learning_center_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        mScrollView = (ScrollView) findViewById(R.id.learning_sv);
        // The progress bar's background is cast to AnimationDrawable, so the dialog layout must
        // give it an animation background or this throws ClassCastException.
        mDialog = CustomProgressDialog.createDialogType5(this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
    }

    private void requestLearnScore() {
        // Sends a GET with user_id, project_type and subject_id formatted in as %s text.
        XUtil.Get(String.format("https://www.learning-app.example/api/college/learn_system/get_student_score.php" + "?user_id=%s&project_type=%s&subject_id=%s", userId, collegeType, objectId), null, new MyCallBack(this, mParentLayout, true) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // These defaults decide the outcome on bad JSON: ruleId stays 0, so the score line
                // is hidden.
                int ruleId = 0;
                String score = "", countScore = "";
                try {
                    JSONObject rootJson = new JSONObject(result);
                    // Fields are read in order and a JSONException stops at the first missing one;
                    // with rule_id present but score missing, ruleId is set while both texts stay
                    // empty, giving "过程性成绩得分：/分".
                    ruleId = rootJson.getInt("rule_id");
                    score = rootJson.getString("score");
                    countScore = rootJson.getString("count_score");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The score line shows only for a nonzero rule and studentClassify 1; for example
                // score "60" and count_score "100" produce "过程性成绩得分：60/100分".
                if (ruleId != 0 && studentClassify == 1) {
                    learnScore.setVisibility(View.VISIBLE);
                    learnScore.setText("过程性成绩得分：" + score + "/" + countScore + "分");
                } else {
                    learnScore.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                // The page content is revealed here rather than in onSuccess, so it also appears
                // when the request errors or is cancelled.
                super.onFinished();
                mScrollView.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
                if (needOrder) {
                    orderLayout.setVisibility(View.VISIBLE);
                } else {
                    orderLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    //根据培训机构，判断模块是否需要显示
    private void dealMoudule() {
        List<String> list = new ArrayList<>();
        // The module is read again from the application, so the tiles follow its current
        // configuration.
        mProjectModule = mMyApplication.getProjectModule();
        vaidColumnTitle.clear();
        vaidColumnBg.clear();
        engagedMoudleId.clear();
        // With an empty study system, six fixed tiles are shown in the order 183, 184, 185, 186,
        // 201, 187, with titles set here instead of from the configuration.
        if (mProjectModule.getStudy_system().size() == 0) {
            vaidColumnTitle.add("作业");
            vaidColumnTitle.add("视频");
            vaidColumnTitle.add("直播");
            vaidColumnTitle.add("模拟考试");
            vaidColumnTitle.add("签到记录");
            vaidColumnTitle.add("学习统计");
            vaidColumnBg.add(columnBg.get(183));
            vaidColumnBg.add(columnBg.get(184));
            vaidColumnBg.add(columnBg.get(185));
            vaidColumnBg.add(columnBg.get(186));
            vaidColumnBg.add(columnBg.get(201));
            vaidColumnBg.add(columnBg.get(187));
            vaidColumnExplain.add(columnExplain.get(183));
            vaidColumnExplain.add(columnExplain.get(184));
            vaidColumnExplain.add(columnExplain.get(185));
            vaidColumnExplain.add(columnExplain.get(186));
            vaidColumnExplain.add(columnExplain.get(201));
            vaidColumnExplain.add(columnExplain.get(187));
            engagedMoudleId.add(183);
            engagedMoudleId.add(184);
            engagedMoudleId.add(185);
            engagedMoudleId.add(186);
            engagedMoudleId.add(201);
            engagedMoudleId.add(187);
        } else {
            // Tiles follow the configured order; for ids [184, 264, 183, 201] the grid gets 184
            // then 183, the textbook button is hidden, and 201 is dropped even though it is on the
            // allowed list.
            for (int i = 0; i < mProjectModule.getStudy_system().size(); i++) {
                ProjectModule.ProjectModuleInfo mProjectModuleInfo = mProjectModule.getStudy_system().get(i);
                if (Arrays.asList(vaidMoudleId).contains(mProjectModuleInfo.getIm_id())) {
                    if (mProjectModuleInfo.getIm_id() != 201) {
                        vaidColumnTitle.add(mProjectModuleInfo.getIm_title());
                        vaidColumnBg.add(columnBg.get(mProjectModuleInfo.getIm_id()));
                        vaidColumnExplain.add(columnExplain.get(mProjectModuleInfo.getIm_id()));
                        engagedMoudleId.add(mProjectModuleInfo.getIm_id());
                    }
                }
                // These ids never become tiles; their presence only hides the matching button.
                if (mProjectModuleInfo.getIm_id() == 264) {
                    textbookBtn.setVisibility(View.GONE);
                }
                if (mProjectModuleInfo.getIm_id() == 265) {
                    dataDownBtn.setVisibility(View.GONE);
                }
            }
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // While the subject is not ordered, every tile shows a notice and opens nothing.
            if (needOrder) {
                Toast.makeText(MyLearningCenterActivity.this, "你没有订购该科目，没有权限", Toast.LENGTH_LONG).show();
                return;
            }

            // position indexes engagedMoudleId, which lines up with the adapter's lists; an id
            // without a case, such as 201 from the default layout, falls to default and starts
            // nothing.
            switch (engagedMoudleId.get(position)) {
                case 183:
                    intent.setClass(MyLearningCenterActivity.this, QuestionBankDetailsActivity.class);
                    intent.putExtra("subject_id", objectId);
                    // The question bank screen gets the subject id and a fixed class level of 1.
                    intent.putExtra("class_level", 1);
                    intent.putExtra("is_my_course", true);
                    startActivity(intent);
                    break;
                case 184:
                    bundle.putSerializable("student_details", mStudentDetails);
                    intent.setClass(MyLearningCenterActivity.this, MyCourseActivity.class);
                    // This screen gets object_id as a String, while the live, statistics and
                    // courseware screens get it as an int.
                    intent.putExtra("object_id", objectId + "");
                    intent.putExtra("object_type", objectType);
                    intent.putExtra("is_my_course", true);
                    intent.putExtra("student_type", mukeType);
                    intent.putExtras(bundle);
                    startActivity(intent);


                    break;
                case 185:
                    bundle.putSerializable("student_details", mStudentDetails);
                    intent.setClass(MyLearningCenterActivity.this, LiveActivity.class);
                    intent.putExtra("object_id", objectId);
                    intent.putExtra("object_type", objectType);
                    intent.putExtra("is_my_course", true);
                    // The live screen also receives the subject code and cover image alongside a
                    // fixed degree_english flag.
                    intent.putExtra("degree_english", true);
                    intent.putExtra("subject_code", subjectCode);
                    intent.putExtra("object_image", objectImage);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case 186://模拟考试
                    bundle.putSerializable("student_details", mStudentDetails);
                    intent.putExtra("subject_id", objectId);
                    intent.putExtra("exam_type", 1);
                    intent.putExtra("subject_title", objectTitle);
                    // Putting subject_id a second time replaces the first value with the same
                    // objectId.
                    intent.putExtra("subject_id", objectId);
                    intent.setClass(MyLearningCenterActivity.this, OnlineExamDetailsActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case 187:
                    intent.setClass(MyLearningCenterActivity.this, LearningStatisticalActivity.class);
                    bundle.putSerializable("student_details", mStudentDetails);
                    intent.putExtra("object_id", objectId);
                    intent.putExtra("object_type", objectType);
                    intent.putExtra("is_my_course", true);
                    intent.putExtra("student_classify", studentClassify);
                    // The casts hold because both lists are created as ArrayList in
                    // initMyLearningCenter; the statistics screen receives titles and ids in tile
                    // order.
                    bundle.putStringArrayList("column_title", (ArrayList<String>) vaidColumnTitle);
                    bundle.putIntegerArrayList("column_id", (ArrayList<Integer>) engagedMoudleId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;

                case 197:
                    intent.putExtra("object_id", objectId);
                    intent.putExtra("object_type", objectType);
                    intent.putExtra("subject_title", "");
                    intent.putExtra("subject_id", objectId);
                    intent.setClass(MyLearningCenterActivity.this, MyCoursewareActivity.class);
                    // The bundle is empty here, so only the plain extras reach the courseware
                    // screen.
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    public boolean closedFunction() {
        // Returns true, after a notice, when the online study switch is 0 and the text of the
        // user's project type is found in what StringUtils.getTransform returns for
        // except_project; mUserInfo and mStudentInfo must not be null.
        if (mProjectModule.getOnline_study_switch() == 0 && StringUtils.getTransform(mUserInfo.getExcept_project()).contains(mStudentInfo.getUser_project_type() + "")) {
            Toast.makeText(MyLearningCenterActivity.this, "该院校暂未开放此功能", Toast.LENGTH_LONG).show();
            return true;
        } else
            return false;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // Dispatch is by view id; every button registered in init points to this one listener.
            switch (v.getId()) {
                case R.id.learning_center_back_btn:
                    finish();
                    break;
                case R.id.textbook_btn:
                    //课程的教材
                    intent.setClass(MyLearningCenterActivity.this, MyCoursewareActivity.class);
                    intent.putExtra("object_id", objectId);
                    intent.putExtra("object_type", objectType);
                    intent.putExtra("is_my_course", true);
                    startActivity(intent);
                    break;
                case R.id.data_down_btn:
                    intent.setClass(MyLearningCenterActivity.this, MyDocumentDownloadActivity.class);
                    intent.putExtra("object_title", objectTitle);
                    intent.putExtra("object_image", objectImage);
                    intent.putExtra("object_id", objectId);
                    intent.putExtra("object_type", objectType);
                    intent.putExtra("is_my_course", true);
                    startActivity(intent);
                    break;
                case R.id.order_btn:
                    // The order screen receives the subject's title, image and price under class_*
                    // keys, with object_id as text and objectType as learn_type.
                    intent.putExtra("class_title", objectTitle);
                    intent.putExtra("class_image", objectImage);
                    intent.putExtra("class_price", objectPrice);
                    intent.putExtra("object_id", objectId + "");
                    intent.putExtra("learn_type", objectType);
                    intent.setClass(MyLearningCenterActivity.this, ConfirmOrderActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch keeps that from escaping onDestroy.
        try {
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner class, so it reads the activity's fields and starts screens through
     * MyLearningCenterActivity.this.
     */
    class UpdateReceiver extends BroadcastReceiver {
        private Context context;

        public UpdateReceiver(Context context) {
            this.context = context;
        }


        /**
         * Registers on the context given to the constructor, which is this activity, so it matches
         * the unregisterReceiver call in onDestroy.
         */
        public void registerAction() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("start_learn");
            filter.addAction("pay_succeed");
            context.registerReceiver(this, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A broadcast with no action makes equals throw, and the surrounding catch
                // swallows it.
                if (intent.getAction().equals("start_learn")) {
                    Intent intent1 = new Intent();
                    Bundle bundle = new Bundle();
                    // These statistical ids are a separate numbering from the tile ids, with only
                    // 197 shared; a missing extra gives 0, which opens nothing.
                    int statisticalId = intent.getIntExtra("statistical_id", 0);
                    // Unlike the tile tap, this path asks the question bank screen to verify and
                    // also passes the user info and student details.
                    if (statisticalId == 243) {//题库
                        intent1.setClass(MyLearningCenterActivity.this, QuestionBankDetailsActivity.class);
                        intent1.putExtra("subject_id", objectId);
                        intent1.putExtra("is_need_verify", true);
                        intent1.putExtra("is_my_course", true);
                        intent1.putExtra("student_type", mukeType);
                        intent1.putExtra("object_id", objectId);
                        intent1.putExtra("object_type", objectType);
                        bundle.putSerializable("user_info", mUserInfo);
                        bundle.putSerializable("student_details", mStudentDetails);
                        intent1.putExtras(bundle);
                        startActivity(intent1);
                    }
                    if (statisticalId == 251) {//课程
                        bundle.putSerializable("student_details", mStudentDetails);
                        intent1.setClass(MyLearningCenterActivity.this, MyCourseActivity.class);
                        intent1.putExtra("object_id", objectId + "");
                        intent1.putExtra("object_type", objectType);
                        intent1.putExtra("is_my_course", true);
                        intent1.putExtra("student_type", mukeType);
                        intent1.putExtras(bundle);
                        startActivity(intent1);
                    }

                    // Unlike the live tile, this path sends no student details, subject code or
                    // image.
                    if (statisticalId == 250) {//直播
                        intent1.setClass(MyLearningCenterActivity.this, LiveActivity.class);
                        intent1.putExtra("object_id", objectId);
                        intent1.putExtra("object_type", objectType);
                        intent1.putExtra("is_my_course", true);
                        startActivity(intent1);
                    }
                    if (statisticalId == 197) {//课件
                        intent1.putExtra("object_id", objectId);
                        intent1.putExtra("object_type", objectType);
                        intent1.putExtra("subject_title", "");
                        intent1.putExtra("subject_id", objectId);
                        intent1.setClass(MyLearningCenterActivity.this, MyCoursewareActivity.class);
                        intent1.putExtras(bundle);
                        startActivity(intent1);
                    }
                }
                // After payment the order bar is hidden and needOrder cleared, so tile taps stop
                // showing the no-permission notice.
                if (intent.getAction().equals("pay_succeed")) {//支付成功
                    orderLayout.setVisibility(View.GONE);
                    needOrder = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
