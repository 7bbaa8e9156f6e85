/*
 * Shows a student's online exams in two lists: exams in progress (time_in) and finished exams
 * (time_out). onCreate reads the student details from the launching intent and binds the views,
 * then requests the exam list over HTTP. The success callback parses the JSON with Gson into
 * mOnlineExam and fills both adapters. Both item-click listeners later index into mOnlineExam by
 * position to open OnlineExamDetailsActivity. One click listener serves both the back button and
 * the reload control.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.FinishExamAdapter;
import com.ixrorio.xuedao.adult.adapter.UnderwayExamAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.MyLearningList;
import com.ixrorio.xuedao.adult.domain.OnlineExam;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.widget.ListViewForScrollView;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的在线考试
 */
public class OnlineExamActivity extends BaseActivity {
    private ListViewForScrollView underwayExamlv;
    private ListViewForScrollView finishExamLv;
    private UnderwayExamAdapter mUnderwayExamAdapter;
    private FinishExamAdapter mFinishExamAdapter;
    private ImageButton backBtn;
    private MyLearningList mMyLearningList;
    private List<MyLearningList.MyLearningListInfo> mMyLearningListInfo;
    private StudentDetails mStudentDetails;
    private RelativeLayout examEmptyLayout;
    /**
     * Set only in the request's success callback; both item-click listeners read it, and the lists
     * only get rows once their adapters are built from it.
     */
    private OnlineExam mOnlineExam;
    private ScrollView mScrollView;
    private LinearLayout finishExamLayout;
    /**
     * Comes from the "student_type" extra and is 0 when that extra is absent.
     */
    private int mukeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_exam);
        // Must run before requestOnlineExam, because the request reads mStudentDetails,
        // collegeType, userId and the layout views assigned here.
        initOnlineExam();
        requestOnlineExam();
    }

    /**
     * 初始化数据
     */
    private void initOnlineExam() {
        Intent intent = getIntent();
        intent.getExtras();
        mMyApplication = (MyApplication) getApplication();
        collegeType = mMyApplication.getCollegeType();
        userId = mMyApplication.getUserInfo().getUser_id();
        mMyLearningListInfo = new ArrayList<>();
        // The request calls getExamDO() on this object to build its URL, so the activity needs the
        // "student_details" extra to be present.
        mStudentDetails = (StudentDetails) intent.getExtras().get("student_details");
        mukeType = intent.getIntExtra("student_type", 0);
        underwayExamlv = (ListViewForScrollView) findViewById(R.id.underway_exam_list);
        finishExamLv = (ListViewForScrollView) findViewById(R.id.finish_exam_list);
        // Both listener fields are set by field initializers when the activity is constructed, so
        // they are already assigned before onCreate runs.
        underwayExamlv.setOnItemClickListener(mUnderwayOnItemClickListener);
        finishExamLv.setOnItemClickListener(mFinishOnItemClickListener);
        mParentLayout = (RelativeLayout) findViewById(R.id.online_exam_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        // The error and empty text is looked up inside the shared placeholder view, and the
        // success callback writes its messages here.
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        examEmptyLayout = (RelativeLayout) findViewById(R.id.exam_empty_layout);
        mScrollView = (ScrollView) findViewById(R.id.my_score);
        finishExamLayout = (LinearLayout) findViewById(R.id.finish_exam_layout);
        backBtn = (ImageButton) findViewById(R.id.online_exam_back_btn);
        // Back shares mOnClickListener with the reload control, and the listener tells them apart
        // by view id.
        backBtn.setOnClickListener(mOnClickListener);

    }

    /**
     * 进行中的考试列表 点击事件
     */
    private AdapterView.OnItemClickListener mUnderwayOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("student_details", mStudentDetails);
            // The position indexes time_in, the same list given to UnderwayExamAdapter, so each
            // row maps to its own subject; exam_type 1 marks an in-progress exam.
            intent.putExtra("subject_id", mOnlineExam.getResult().getTime_in().get(position).getSubject_id());
            intent.putExtra("exam_type", 1);
            intent.putExtra("subject_title", mOnlineExam.getResult().getTime_in().get(position).getSubject_title());
            intent.setClass(OnlineExamActivity.this, OnlineExamDetailsActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };
    /**
     * 已经完成的考试列表 点击事件
     */
    private AdapterView.OnItemClickListener mFinishOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("student_details", mStudentDetails);
            // exam_type 2 marks a finished exam; the position indexes time_out, the list passed to
            // FinishExamAdapter.
            intent.putExtra("exam_type", 2);
            intent.putExtra("subject_title", mOnlineExam.getResult().getTime_out().get(position).getSubject_title());
            intent.putExtra("subject_id", mOnlineExam.getResult().getTime_out().get(position).getSubject_id());
            intent.setClass(OnlineExamActivity.this, OnlineExamDetailsActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * 在线考试  网络请求
     */
    private void requestOnlineExam() {
        StringBuilder sb = new StringBuilder();
        // Builds the query from four values: the project type, the user id, and the fzdw and
        // subject ids from the student's ExamDO.
        sb.append("https://www.learning.example/api/my_study/study_center_exam.php?").append("project_type=").append(collegeType)
                .append("&user_id=").append(userId)
                .append("&bj_fzdw_id=").append(mStudentDetails.getExamDO().getFzdwId())
                .append("&bj_subject_id=").append(mStudentDetails.getExamDO().getSubjectId());
        // The shared click listener passed here handles R.id.reload, which calls this method
        // again, so each retry replaces mOnlineExam and both adapters.
        XUtil.Get(sb.toString(), null, new MyCallBack(this, mParentLayout, true, true, true, mUnusualView, "考试", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Gson mGson = new Gson();
                mOnlineExam = mGson.fromJson(result, OnlineExam.class);
                // A non-zero errorcode shows the server's errormsg with the failure image and
                // returns before any adapter is set, so the lists stay as they were.
                if (mOnlineExam.getErrorcode() != 0) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText(mOnlineExam.getErrormsg());
                    mUnusualIv.setImageResource(R.drawable.img_content_fail);
                    return;
                }

                //进行中的考试列表页
                mUnderwayExamAdapter = new UnderwayExamAdapter(OnlineExamActivity.this, mOnlineExam.getResult().getTime_in(), 1);
                underwayExamlv.setAdapter(mUnderwayExamAdapter);
                // When both lists are empty, it shows the empty image, hides reload and returns,
                // so the scroll view is not made visible.
                if (mOnlineExam.getResult().getTime_in().size() == 0 && mOnlineExam.getResult().getTime_out().size() == 0) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无考试内容");
                    mUnusualIv.setImageResource(R.drawable.img_content_empty);
                    reload.setVisibility(View.GONE);
                    return;
                }
                // If only the in-progress list is empty, it shows a placeholder for that section
                // while the finished list is still built below.
                if (mOnlineExam.getResult().getTime_in().size() == 0) {
                    //无考试课程空页面
                    examEmptyLayout.setVisibility(View.VISIBLE);
                }

                //完成后的考试列表页
                mFinishExamAdapter = new FinishExamAdapter(OnlineExamActivity.this, mOnlineExam.getResult().getTime_out());
                finishExamLv.setAdapter(mFinishExamAdapter);
                // The finished section is hidden when its list is empty, and made visible again on
                // a later response that has entries.
                if (mOnlineExam.getResult().getTime_out().size() == 0) {
                    finishExamLayout.setVisibility(View.GONE);
                } else {
                    finishExamLayout.setVisibility(View.VISIBLE);
                }
                // The scroll view is made visible only on this path, after a response with
                // errorcode 0 that has at least one exam.
                mScrollView.setVisibility(View.VISIBLE);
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

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on view id: back closes the screen, and reload re-issues the network
            // request.
            switch (v.getId()) {
                case R.id.online_exam_back_btn:
                    finish();
                    break;
                case R.id.reload:
                    //刷新请求
                    requestOnlineExam();
                    break;
            }
        }
    };

}
