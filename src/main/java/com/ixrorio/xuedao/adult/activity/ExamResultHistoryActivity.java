/*
 * Shows the past results for one course of one student, identified by the student_id, subject_id
 * and course_code extras that ExamResultQueryActivity puts on its intent. onCreate reads those
 * extras and the application's major id in initExamResultHistory. requestStudentResult then sends
 * one GET, whose body is either an error, an empty marker, or JSON parsed into StudentResult.
 * Parsed history rows replace the list contents and are shown through StudentResultListAdapter.
 * The error view also acts as a retry button through the shared mOnClickListener.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.StudentResultListAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.domain.StudentResult;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史查询成绩
 */
public class ExamResultHistoryActivity extends BaseActivity {

    private ImageButton backBtn;
    private ListView mListView;

    //Data
    private String subjectId;
    /**
     * Extras from the starting intent. They are read once in initExamResultHistory and used only
     * to build the request URL.
     */
    private String studentId;
    private String courseCode;

    private StudentResult mStudentResult;
    private List<StudentResult.StudentResultInfo> mStudentResultInfo;
    private StudentResultListAdapter mStudentResultListAdapter;

    /**
     * One listener serves both the back button and the error view, and it chooses its action by
     * the clicked view's id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.exam_result_history_back_btn: //返回按钮
                    finish();
                    break;

                case R.id.content_empty: //点击重试
                    // Hides the error view before requesting again. If the retry fails too,
                    // onSuccess or onError shows it again.
                    mUnusualView.setVisibility(View.GONE);
                    requestStudentResult();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_result_history);
        // The extras must be read first, because the request URL is built from them.
        initExamResultHistory();
        requestStudentResult(); //请求成绩
    }

    //初始化参数以及布局
    private void initExamResultHistory() {
        Intent intent = getIntent();
        subjectId = intent.getStringExtra("subject_id");
        studentId = intent.getStringExtra("student_id");
        courseCode = intent.getStringExtra("course_code");

        mMyApplication = (MyApplication) getApplication();
        userId = mMyApplication.getUserInfo().getUser_id();
        // collegeType and majorId are inherited fields, and only majorId is sent with this
        // request.
        collegeType = mMyApplication.getCollegeType();
        majorId = mMyApplication.getMajorId();
        mListView = (ListView) findViewById(R.id.exam_result_history_list);

        mStudentResultInfo = new ArrayList<>();

        mParentLayout = (RelativeLayout) findViewById(R.id.exam_result_history_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        // No click listener is set here. The error paths attach mOnClickListener, so the view
        // retries only after a failure has been shown.
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        //返回按钮
        backBtn = (ImageButton) findViewById(R.id.exam_result_history_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    //请求学生历史成绩
    private void requestStudentResult() {
        // The same literal 2 is also passed to StudentResultListAdapter below; the query screen
        // passes 1 in both places.
        String mUrl = String.format(RequestUrl.STUDENT_RESULT, studentId, subjectId,
                2, courseCode);
        Map<String, String> mParams = new HashMap<>();
        // Sent as request parameters alongside the URL, with majorId taken from the application
        // during setup.
        mParams.put("login_type", "zs");
        mParams.put("search_class_id_bj", majorId);

        XUtil.Get(mUrl, mParams, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Only bodies containing "error:" with the colon count as errors. They show the
                // error view with a retry.
                if (result.contains("error:")) {
                    //发生错误
                    ExamResultHistoryActivity.this.mUnusualView.setVisibility(View.VISIBLE);
                    ExamResultHistoryActivity.this.mUnusualTv.setText("加载失败，点击重试");
                    ExamResultHistoryActivity.this.mUnusualView.setOnClickListener(mOnClickListener);
                    ExamResultHistoryActivity.this.mUnusualView.setClickable(true);
                } else {
                    // A bare 0 or an empty JSON object both mean there is no history. The notice
                    // is made non-clickable, so it offers no retry.
                    if (result.equals("0") || result.equals("{}")) {
                        //提示用户暂无成绩
                        ExamResultHistoryActivity.this.mUnusualView.setVisibility(View.VISIBLE);
                        ExamResultHistoryActivity.this.mUnusualTv.setText("暂无考试成绩");
                        ExamResultHistoryActivity.this.mUnusualView.setClickable(false);
                    } else {
                        mStudentResult = new Gson().fromJson(result, StudentResult.class);
                        // Clearing first makes a retry replace the rows instead of adding to them.
                        mStudentResultInfo.clear();
                        mStudentResultInfo.addAll(mStudentResult.getLscjlist());
                        mStudentResultListAdapter = new StudentResultListAdapter(ExamResultHistoryActivity.this,
                                mStudentResultInfo, 2);
                        mListView.setAdapter(mStudentResultListAdapter);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Transport failures get the same retry view as an error body.
                ExamResultHistoryActivity.this.mUnusualView.setVisibility(View.VISIBLE);
                ExamResultHistoryActivity.this.mUnusualTv.setText("加载失败，点击重试");
                ExamResultHistoryActivity.this.mUnusualView.setOnClickListener(mOnClickListener);
                ExamResultHistoryActivity.this.mUnusualView.setClickable(true);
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
