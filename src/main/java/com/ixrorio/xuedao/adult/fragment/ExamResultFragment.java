/*
 * Lists exam results for the student passed in through the activity intent, using the first
 * student detail entry for both the request and the history link. onCreateView wires the views
 * first and then requests the results, which are parsed with Gson into the rows shown. Tapping a
 * row opens the result history screen for that row's course, but only when the row has an exam
 * time.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.ExamResultHistoryActivity;
import com.ixrorio.xuedao.adult.adapter.ExamResultAdapter;
import com.ixrorio.xuedao.adult.adapter.StudentResultListAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.domain.StudentResult;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 考试中心-考试成绩
 */
public class ExamResultFragment extends BaseFragment {

    private ListView mListView;
    private ExamResultAdapter mExamResultAdapter;
    private StudentResultListAdapter mStudentResultListAdapter;
    /**
     * Rows of the last reply; the click listener indexes it by position, so it must match what the
     * adapter shows.
     */
    private List<StudentResult.StudentResultInfo> mStudentResultInfo;
    private StudentResult mStudentResult;
    private StudentDetails mStudentDetails;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_result, container, false);
        initExamResult(view);
        // Relies on initExamResult having loaded mStudentDetails with at least one entry, which is
        // why the request comes after it.
        requestStudentResult(mStudentDetails.getList().get(0));
        return view;
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows without an exam time ignore taps.
            if (mStudentResultInfo.get(position).getExam_time() == null) {
                return;
            }
            Intent intent = new Intent();
            // The subject and student ids come from the first detail entry, while the course code
            // comes from the tapped row.
            intent.putExtra("search_subject_id", mStudentDetails.getList().get(0).getSubject_id());
            intent.putExtra("search_student_id", mStudentDetails.getList().get(0).getStudent_id());
            intent.putExtra("course_code", mStudentResultInfo.get(position).getCourse_code());
            intent.setClass(getActivity(), ExamResultHistoryActivity.class);
            getActivity().startActivity(intent);
        }
    };

    /**
     * 初始化
     */
    private void initExamResult(View view) {
        // The intent must carry a StudentDetails under this key; onCreateView then reads its first
        // list entry.
        mStudentDetails = (StudentDetails) getActivity().getIntent().getExtras().get("student_details");
        mListView = (ListView) view.findViewById(R.id.exam_result_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mMyApplication = (MyApplication) getActivity().getApplication();
        // userId and collegeType must be set here, before requestStudentResult builds its URL from
        // them.
        userId = mMyApplication.getUserInfo().getUser_id();
        collegeType = mMyApplication.getCollegeType();
        mStudentResultInfo = new ArrayList<>();
        mParentLayout = (RelativeLayout) view.findViewById(R.id.exam_result_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
    }

    /**
     * 考试成绩
     */
    private void requestStudentResult(StudentDetails.StudentDetailsInfo info) {
        String url = String.format(RequestUrl.STUDENT_RESULT, userId, collegeType, info.getStudent_id(), info.getSubject_id(), 1);
        // Uses the no-argument MyCallBack and passes null parameters, where the plan fragments
        // pass their parent layout and an empty map.
        XUtil.Get(url, null, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A reply carrying an error marker returns early and leaves the list as it was.
                if (result.contains("error:")) {
                    return;
                }
                // A "0" reply only shows the empty view; the list and its adapter keep their
                // earlier contents.
                if (result.equals("0")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无考试成绩");
                    mUnusualView.setClickable(false);
                    return;
                }
                mStudentResult = new Gson().fromJson(result, StudentResult.class);
                // Cleared before refilling, and a new adapter is built each time with 1 as its
                // third argument, the same constant sent in the URL.
                mStudentResultInfo.clear();
                mStudentResultInfo.addAll(mStudentResult.getList());
                mStudentResultListAdapter = new StudentResultListAdapter(getActivity(), mStudentResultInfo, 1);
                mListView.setAdapter(mStudentResultListAdapter);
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
