/*
 * Shows a student's learning tasks grouped by exam module, with one tab per module built from the
 * student info in the launching Intent's extras. onCreate reads those extras, wires the views and
 * loads the first module's tasks. A tab tap cancels the request in flight, then either reloads the
 * task grid for that module or, for any tab after the third, loads a practice-report list instead.
 * Both loaders share mUnusualView for empty and failure states, mCancelable for the pending call,
 * and mScrollView, which is shown only once content arrives. A task tap opens
 * QuestionBankDetailsActivity, and the check button opens MyExamRegisterActivity with the student
 * details.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.ClassClassifyAdapter;
import com.ixrorio.xuedao.adult.adapter.MyLearningSubjectAdapter;
import com.ixrorio.xuedao.adult.adapter.PraxisReportAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.MyLearningList;
import com.ixrorio.xuedao.adult.domain.PraxisReport;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.domain.UserInfo;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.widget.GridViewForScrollView;
import com.ixrorio.xuedao.adult.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的学习  科目列表
 */
public class MyLearningSubjectActivity extends BaseActivity {

    /**
     * Exam modules from the student info; each module's name becomes a tab, and its type is sent
     * as task_type by requestMyLearning.
     */
    public List<UserInfo.ExamModule> examModule;
    public UserInfo.StudentInfo mStudentInfo;
    /**
     * Module names in examModule order, so tab position i maps to examModule.get(i).
     */
    public List<String> moduleTitle;
    public UserInfo mUserInfo;
    private GridViewForScrollView mGridView;
    private MyLearningList mMyLearningList;
    /**
     * Backing list of the task grid; it is cleared and refilled in place, and the grid's item
     * click listener reads from it by position, so it must match what the adapter shows.
     */
    private List<MyLearningList.MyLearningListInfo> mMyLearningListInfo;
    private MyLearningSubjectAdapter mMyLearningSubjectAdapter;
    private ImageButton backBtn;
    private TextView checkBtn; //查看我的报考按钮
    /**
     * Handle of the latest request from either loader; a tab tap cancels it before starting
     * another request.
     */
    private org.xutils.common.Callback.Cancelable mCancelable;
    private GridViewForScrollView subjectClassify; //课程分类
    private String[] classify;
    private ScrollView mScrollView;

    /**
     * Callback of the latest task request, kept so a tab tap can call removeProgressBar on it
     * after cancelling.
     */
    private MyCallBack mMyCallBack;
    private ClassClassifyAdapter mclassClassifyAdapter;
    private StudentDetails mStudentDetails;
    private ListViewForScrollView practiceList; //实践报告列表
    private PraxisReportAdapter mPraxisReportAdapter;
    private List<PraxisReport> mPracticeReport;
    /**
     * The student_type extra (0 when absent), sent as user_muke_type and passed on to
     * PraxisReportAdapter.
     */
    private int mukeType;
    private TextView tips; //提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_learning_subject);
        initLearningSubject();

        // Loads tasks for the first module, matching the position 0 given to the tab adapter in
        // initLearningSubject.
        requestMyLearning(examModule.get(0).getType());

    }

    /**
     * Reads user_info, student_details and student_info from the bundle and student_type as an
     * int, then binds views, listeners and the module tabs; it also fills the inherited fields
     * mParentLayout, mUnusualView, mUnusualTv, mMyApplication, collegeType and userId that both
     * loaders use.
     */
    public void initLearningSubject() {

        Intent mIntent = getIntent();
        Bundle bundle = mIntent.getExtras();
        moduleTitle = new ArrayList<>();
        // examModule starts empty, so the title loop below runs zero times when the Intent has no
        // extras.
        examModule = new ArrayList<>();
        if (bundle != null) {
            mUserInfo = (UserInfo) bundle.getSerializable("user_info");
            mStudentDetails = (StudentDetails) mIntent.getExtras().get("student_details");
            mStudentInfo = (UserInfo.StudentInfo) mIntent.getExtras().getSerializable("student_info");
            examModule = mStudentInfo.getExamModule();
        }
        // Read outside the bundle check because getIntExtra falls back to 0 when the extra is
        // missing.
        mukeType = mIntent.getIntExtra("student_type", 0);
        mGridView = (GridViewForScrollView) findViewById(R.id.learning_subject_grid);
        mGridView.setOnItemClickListener(mOnItemClickListener);
        mMyLearningListInfo = new ArrayList<>();
        mParentLayout = (RelativeLayout) findViewById(R.id.learning_subject_parent_layout);

        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        checkBtn = (TextView) mUnusualView.findViewById(R.id.check_btn);
        checkBtn.setOnClickListener(mOnClickListener);
        mMyApplication = (MyApplication) getApplication();
        // collegeType and userId become the project_type and user_id query values of the task
        // request.
        collegeType = mMyApplication.getCollegeType();
        userId = mMyApplication.getUserInfo().getUser_id();
        backBtn = (ImageButton) findViewById(R.id.learning_subject_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        subjectClassify = (GridViewForScrollView) findViewById(R.id.subject_classify_grid);

        for (int i = 0; i < examModule.size(); i++) {
            moduleTitle.add(examModule.get(i).getName());
        }

        classify = moduleTitle.toArray(new String[moduleTitle.size()]);
        subjectClassify.setOnItemClickListener(mOnClassifyItemClickListener);
        mScrollView = (ScrollView) findViewById(R.id.learning_subject_sv);
        mclassClassifyAdapter = new ClassClassifyAdapter(this, classify, 0);
        subjectClassify.setAdapter(mclassClassifyAdapter);
        //实践报告
        practiceList = (ListViewForScrollView) findViewById(R.id.practice_report_list);
        practiceList.setOnItemClickListener(mPraxisOnItemClickListener);
        tips = (TextView) findViewById(R.id.tips);
        // If the student's project type, as a string, is contained in the user's except-project
        // value, the tabs get three columns and a tip without the exam-registration hint; the same
        // test later decides whether the check button is shown.
        if (mUserInfo.getExcept_project().contains(mStudentInfo.getUser_project_type() + "")) {
            subjectClassify.setNumColumns(3);
            tips.setText("如暂无作业内容，请确认是否已报考");
        } else {
            subjectClassify.setNumColumns(4);
            tips.setText("如暂无作业内容，请查看我的报考确认是否已报考");
        }


    }

    /**
     * Reply handling: any body containing "error" shows the load-failure view, a bare "0" means no tasks, anything
     * else is parsed as MyLearningList.
     */
    private void requestMyLearning(final int type) {
        // The query carries userId, collegeType and the module type; the int type is formatted
        // through %s.
        String url = String.format("https://www.learning-platform.example/api/my_study/task.php?user_id=%s&project_type=%s&task_type=%s",
                userId, collegeType, type);
        // A tap on the load-failure view repeats this request.
        mUnusualView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestMyLearning(type);
            }
        });
        // Each override calls super first, so MyCallBack's own handling, built with mParentLayout
        // and true, runs before the view changes made here.
        mMyCallBack = new MyCallBack(MyLearningSubjectActivity.this, mParentLayout, true) {
            @Override
            public void onStarted() {
                super.onStarted();
                // Hides any earlier empty or failure view while the new request runs.
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Checked before the other branches, so any body containing the text error, even
                // inside a JSON field value, shows the retryable failure view.
                if (result.contains("error")) {
                    // an error response shows the load-failure view
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("加载失败，点击重试");
                    mUnusualView.setClickable(true);
                    checkBtn.setVisibility(View.GONE);
                } else if (result.equals("0")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无作业内容");
                    mUnusualView.setClickable(false);
                    // The check button appears only for students outside the except-project value,
                    // matching the tip chosen in initLearningSubject.
                    if (!mUserInfo.getExcept_project().contains(mStudentInfo.getUser_project_type() + "")) {
                        checkBtn.setVisibility(View.VISIBLE);
                    } else {
                        checkBtn.setVisibility(View.GONE);
                    }
                } else {
                    mMyLearningList = new Gson().fromJson(result, MyLearningList.class);
                    // A parsed body can still carry a nonzero errorcode; its errormsg is shown and
                    // the view is not clickable, so there is no retry.
                    if (mMyLearningList.getErrorcode() != 0) {
                        mUnusualView.setVisibility(View.VISIBLE);
                        mUnusualTv.setText(mMyLearningList.getErrormsg());
                        mUnusualView.setClickable(false);
                    } else {
                        // Refills the same list the grid click listener reads, then builds a fresh
                        // adapter over it.
                        mMyLearningListInfo.clear();
                        mMyLearningListInfo.addAll(mMyLearningList.getList());
                        // mScrollView is hidden by the tab handler, and showing it here reveals
                        // the loaded grid.
                        mScrollView.setVisibility(View.VISIBLE);
                        mMyLearningSubjectAdapter = new MyLearningSubjectAdapter(MyLearningSubjectActivity.this, mMyLearningListInfo);
                        mGridView.setAdapter(mMyLearningSubjectAdapter);

                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                mUnusualView.setClickable(true);
                checkBtn.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        };
        // Stored so the next tab tap can cancel this request.
        mCancelable = XUtil.Get(url, null, mMyCallBack);
    }

    /**
     * Loads the practice reports, using the student id from the first entry of mStudentDetails'
     * list; unlike requestMyLearning, the failure view's retry tap is rebound only in onError.
     */
    private void requestPraxisReport() {
        String url = String.format("https://www.learning-platform.example/api/muke/study/my_sjbg.php?student_id=%s&user_muke_type=%s", mStudentDetails.getList().get(0).getStudent_id(), mukeType);

        // An empty parameter map; both values already travel in the query string.
        HashMap<String, String> params = new HashMap<>();
        mCancelable = XUtil.Get(url, params, new MyCallBack(this, mParentLayout,true) {
            @Override
            public void onStarted() {
                super.onStarted();
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of "0", or of a JSON empty string (two quote characters), counts as no
                // content.
                if (result.equals("0") || result.equals("\"\"")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无作业内容");
                    mUnusualView.setClickable(false);
                    if (!mUserInfo.getExcept_project().contains(mStudentInfo.getUser_project_type() + "")) {
                        checkBtn.setVisibility(View.VISIBLE);
                    } else {
                        checkBtn.setVisibility(View.GONE);
                    }
                } else {
                    mScrollView.setVisibility(View.VISIBLE);
                    // Parses the body as a JSON array of PraxisReport; the TypeToken supplies the
                    // generic List type, which a class literal cannot express.
                    mPracticeReport = new Gson().fromJson(result, new TypeToken<List<PraxisReport>>() {
                    }.getType());
                    // The adapter gets the same student id and mukeType that were used in the
                    // request.
                    mPraxisReportAdapter = new PraxisReportAdapter(MyLearningSubjectActivity.this, mPracticeReport,
                            mStudentDetails.getList().get(0).getStudent_id(), mukeType);
                    practiceList.setAdapter(mPraxisReportAdapter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                // Rebinds the failure view's tap to this loader; until this runs, a tap still
                // repeats the last task request.
                mUnusualView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestPraxisReport();
                    }
                });
                mUnusualView.setClickable(true);
                checkBtn.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Opens QuestionBankDetailsActivity for the tapped task. subject_title is set only when the
     * title contains a space, and it keeps the text from the first space onward, space included:
     * "Unit1 Algebra" gives " Algebra". The object id is sent as both subject_id and object_id.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent mIntent = new Intent();
            Bundle mBundle = new Bundle();
            if (mMyLearningListInfo.get(position).getObject_title().contains(" ")) {
                int index = mMyLearningListInfo.get(position).getObject_title().indexOf(" ");
                mIntent.putExtra("subject_title", mMyLearningListInfo.get(position).getObject_title().substring(index));
            }
            mIntent.putExtra("subject_id", mMyLearningListInfo.get(position).getObject_id());
            mIntent.putExtra("object_image", mMyLearningListInfo.get(position).getObject_image_cos());
            mIntent.putExtra("object_id", mMyLearningListInfo.get(position).getObject_id());
            mIntent.putExtra("object_type", mMyLearningListInfo.get(position).getObject_type());
            mIntent.putExtra("order_id", mMyLearningListInfo.get(position).getOrder_id());
            // user_info travels in a Bundle merged into the Intent by putExtras, next to the
            // single extras set above.
            mBundle.putSerializable("user_info", mUserInfo);
            mIntent.putExtras(mBundle);
            mIntent.setClass(MyLearningSubjectActivity.this, QuestionBankDetailsActivity.class);
            startActivity(mIntent);
        }
    };
    /**
     * 点击实践报告的操作
     */
    private AdapterView.OnItemClickListener mPraxisOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Practice reports are not opened on the device; a long toast tells the user to view
            // or edit them on a computer.
            Toast.makeText(MyLearningSubjectActivity.this, "请在电脑上查看或修改实践作业", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * 课程分类的点击操作
     */
    private AdapterView.OnItemClickListener mOnClassifyItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Cancelling first stops a late reply to the old request from filling views that now
            // belong to another tab.
            if (mCancelable != null) {
                mCancelable.cancel();
            }
            // mMyCallBack is first set by the request made in onCreate, and it is the callback of
            // the last task request, not of a practice-report request.
            mMyCallBack.removeProgressBar();
            // A new adapter built with the tapped position redraws the tab row.
            mclassClassifyAdapter = new ClassClassifyAdapter(MyLearningSubjectActivity.this, classify, position);
            subjectClassify.setAdapter(mclassClassifyAdapter);
            // The first three positions are treated as task modules and fetched with that module's
            // type; any later position loads practice reports instead. For example, position 1
            // sends examModule.get(1).getType(), while position 3 calls requestPraxisReport.
            if (position <= 2) {
                // Empties the grid at once, so the old module's tasks don't stay visible while the
                // new request runs.
                mMyLearningListInfo.clear();
                if (mMyLearningSubjectAdapter != null) {
                    mMyLearningSubjectAdapter.notifyDataSetChanged();
                }
                mGridView.setVisibility(View.VISIBLE);
                practiceList.setVisibility(View.GONE);
                // mScrollView stays hidden until the success branch of the new request shows it.
                mScrollView.setVisibility(View.GONE);
                requestMyLearning(examModule.get(position).getType());
            } else {
                requestPraxisReport();
                mGridView.setVisibility(View.GONE);
                practiceList.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.GONE);
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.learning_subject_back_btn:
                    finish();
                    break;
                // Opens the exam-registration screen with the student details; the button sits
                // inside the empty view and is shown only in the no-content case.
                case R.id.check_btn:
                    Intent mIntent = new Intent();
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("student_details", mStudentDetails);
                    mIntent.setClass(MyLearningSubjectActivity.this, MyExamRegisterActivity.class);
                    mIntent.putExtras(mBundle);
                    startActivity(mIntent);
                    break;
            }
        }
    };
}
