/*
 * Lists the current exam results for the signed-in student and opens the per-course history screen
 * when a row with history is tapped. It needs the student's details first: initExamResult takes
 * them from the student_details extra when present, and otherwise StudentInfoHelper fetches them
 * and mStudentLisenter continues once they arrive. Either way mStudentDetailsInfo is set before
 * requestStudentResult, which formats its id and subject id into the URL. The response is parsed
 * into StudentResult, and the list is filled only when the status is 1. The shared
 * mStudentResultInfo list backs both the adapter and the row-click lookups.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.ExamResultAdapter;
import com.ixrorio.xuedao.adult.adapter.StudentResultListAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.domain.StudentResult;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.StudentInfoHelper;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.myinterface.StudentLisenter;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考试成绩查询
 */
public class ExamResultQueryActivity extends BaseActivity {

    private ImageButton backBtn;
    private ListView mListView;

    //Data
    private StudentDetails mStudentDetails;
    private StudentDetails.StudentDetailsInfo mStudentDetailsInfo;
    private StudentResult mStudentResult;
    /**
     * Rows behind both the adapter and mOnItemClickListener. They stay in step because the list is
     * cleared and refilled before each new adapter is set.
     */
    private List<StudentResult.StudentResultInfo> mStudentResultInfo;
    private StudentResultListAdapter mStudentResultListAdapter;
    private ExamResultAdapter mExamResultAdapter;

    /**
     * Created only when no details came with the intent. The reload path uses it only while
     * mStudentDetailsInfo is still null.
     */
    private StudentInfoHelper mStudentInfoHelper;

    //考试成绩条目监听器
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list has no header, so position indexes mStudentResultInfo directly. A row whose
            // getBksjA is null has no history to open, and tapping it does nothing.
            if (mStudentResultInfo.get(position).getBksjA() == null) {
                //当前课程没有成绩历史
            } else {
                Intent intent = new Intent();
                // These three extra names match what ExamResultHistoryActivity reads. The student
                // and subject come from the loaded details, and the course code comes from the
                // tapped row.
                intent.putExtra("student_id", mStudentDetailsInfo.getId());
                intent.putExtra("subject_id", mStudentDetailsInfo.getSubjectId());
                intent.putExtra("course_code", mStudentResultInfo.get(position).getCurCode());
                intent.setClass(ExamResultQueryActivity.this, ExamResultHistoryActivity.class);
                startActivity(intent);
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            switch (id) {
                case R.id.exam_enter_query_back_btn: //返回按钮
                    finish();
                    break;

                case R.id.reload:
                    // Reload retries whichever step is missing: the results request once details
                    // exist, otherwise the details request, whose success then starts the results
                    // request.
                    if (mStudentDetailsInfo != null) {
                        requestStudentResult();
                    } else {
                        //请求学员信息
                        mStudentInfoHelper.requestDetailsInfo(mUnusualView, mOnClickListener);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_result_query);
        // No request starts here, because initExamResult itself starts either the results request
        // or the details request.
        initExamResult();
    }

    //初始化参数以及布局
    private void initExamResult() {
        mParentLayout = (RelativeLayout) findViewById(R.id.exam_result_query_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        mListView = (ListView) findViewById(R.id.exam_result_list);
        mListView.setOnItemClickListener(mOnItemClickListener);

        mMyApplication = (MyApplication) getApplication();
        userId = mMyApplication.getUserInfo().getUser_id();
        collegeType = mMyApplication.getCollegeType();
        majorId = mMyApplication.getMajorId();

        mStudentResultInfo = new ArrayList<>();

        // The extra is cast to StudentDetails, and its getExamDO part supplies the id and subject
        // id used by the requests.
        mStudentDetails = (StudentDetails) getIntent().getExtras().get("student_details");
        // Details passed in the intent are used directly. Without them the else branch runs,
        // and the results request waits for mStudentLisenter.
        if (mStudentDetails != null) {
            mStudentDetailsInfo = mStudentDetails.getExamDO();
            requestStudentResult();
        } else {
            //请求学员信息
            mStudentInfoHelper = new StudentInfoHelper(this, mParentLayout, mStudentLisenter);
            mStudentInfoHelper.requestDetailsInfo(mUnusualView, mOnClickListener);
        }

        //返回按钮
        backBtn = (ImageButton) findViewById(R.id.exam_enter_query_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    //请学员信息成功回调
    private StudentLisenter mStudentLisenter = new StudentLisenter() {
        @Override
        public void onStudentSuccess(StudentDetails mDetails) {
            // Stores the fetched details before requesting results, since requestStudentResult
            // reads mStudentDetailsInfo.
            mStudentDetailsInfo = mDetails.getExamDO();
            requestStudentResult();
        }

        @Override
        public void onStudentFailure() {

        }
    };

    //请求学生成绩
    private void requestStudentResult() {
        // Precondition: mStudentDetailsInfo must be set. Each call site in this class runs only
        // after it has been assigned.
        String mUrl = String.format(RequestUrl.STUDENT_RESULT2, mStudentDetailsInfo.getId(),
                mStudentDetailsInfo.getSubjectId(), 1);
        Map<String, String> mParams = new HashMap<>();
        // login_type is cj here and zs on the history screen. The literal 1 in the URL matches the
        // value passed to the adapter.
        mParams.put("login_type", "cj");
        mParams.put("search_class_id_bj", majorId);

        XUtil.Get(mUrl, mParams, new MyCallBack(this, mParentLayout,
                true, true, true,
                mUnusualView, "考试成绩", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Unlike the other result screens, there is no check for an error text here. A
                // body that is neither 0 nor {} goes to Gson, and onError only passes the failure
                // on to MyCallBack.
                if (result.equals("0") || result.equals("{}")) {
                    //提示用户暂无成绩
                    ExamResultQueryActivity.this.mUnusualView.setVisibility(View.VISIBLE);
                    ExamResultQueryActivity.this.mUnusualTv.setText("暂无考试成绩");
                    // mUnusualIv and reload are inherited fields. The empty image is shown and the
                    // reload button hidden, so the empty state offers no retry.
                    mUnusualIv.setImageResource(R.drawable.img_content_empty);
                    reload.setVisibility(View.GONE);
                } else {
                    mStudentResult = new Gson().fromJson(result, StudentResult.class);
                    // Any status other than 1, for example 0, is shown as no results, the same as
                    // an empty body.
                    if (mStudentResult.getStatus() != 1) {
                        //提示用户暂无成绩
                        ExamResultQueryActivity.this.mUnusualView.setVisibility(View.VISIBLE);
                        ExamResultQueryActivity.this.mUnusualTv.setText("暂无考试成绩");
                        mUnusualIv.setImageResource(R.drawable.img_content_empty);
                        reload.setVisibility(View.GONE);
                    } else {
                        mStudentResultInfo.clear();
                        mStudentResultInfo.addAll(mStudentResult.getCjlist());
                        mStudentResultListAdapter = new StudentResultListAdapter(ExamResultQueryActivity.this,
                                mStudentResultInfo, 1);
                        mListView.setAdapter(mStudentResultListAdapter);
                    }
                }
            }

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
