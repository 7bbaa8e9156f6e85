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
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.ChapterPracticePaperActivity;
import com.ixrorio.xuedao.adult.activity.ClassDetailsActivity;
import com.ixrorio.xuedao.adult.activity.LoginActivity;
import com.ixrorio.xuedao.adult.activity.QuestionReportActivity;
import com.ixrorio.xuedao.adult.adapter.HandBookAdapter;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.domain.HandBook;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级/科目题库里的模拟考试列表（exam_type 2），未做过的进入考试，做过的查看报告
 */
public class MockExaminationFragment extends BaseFragment {

    public ListView mListView;
    private List<HandBook.HandBookListInfo> mHandBookListInfo = new ArrayList<>();
    private String classId;
    private String mSubjectId;
    private int learnType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paper_list, container, false);
        classId = ((ClassDetailsActivity) getActivity()).classId;
        mSubjectId = ((ClassDetailsActivity) getActivity()).subjectId;
        learnType = ((ClassDetailsActivity) getActivity()).learnType;
        mListView = (ListView) view.findViewById(R.id.paper_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mParentLayout = (RelativeLayout) view.findViewById(R.id.paper_list_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        requestMockExam();
        return view;
    }

    private void requestMockExam() {
        // 班级按 class id 查，科目按 subject id 查
        String url = String.format(RequestUrl.HANDBOOK, userId, collegeType, learnType == 1 ? "" : mSubjectId, 2, "",
                learnType == 1 ? classId : "", 1, 100);
        XUtil.Get(url, null, new MyCallBack(getActivity(), mParentLayout, true) {
            @Override
            public void onStarted() {
                super.onStarted();
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                mHandBookListInfo.clear();
                if (!result.equals("0") && !result.contains("error:")) {
                    HandBook handBook = new Gson().fromJson(result, HandBook.class);
                    if (handBook.getList() != null) {
                        mHandBookListInfo.addAll(handBook.getList());
                    }
                }
                mListView.setAdapter(new HandBookAdapter(getActivity(), mHandBookListInfo));
                if (mHandBookListInfo.size() == 0) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无模拟考试");
                    mUnusualView.setClickable(false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
            }
        });
    }

    /**
     * 登录状态改变后刷新
     */
    public void updateData() {
        // 还没显示过的页不用刷新
        if (mListView == null) {
            return;
        }
        if (mMyApplication.getUserInfo() != null) {
            userId = mMyApplication.getUserInfo().getUser_id();
        }
        requestMockExam();
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if (mMyApplication.getUserInfo() == null) {
                intent.setClass(getActivity(), LoginActivity.class);
                startActivity(intent);
                return;
            }
            HandBook.HandBookListInfo item = mHandBookListInfo.get(position);
            if (item.getPower() == 0 && item.getExam_cost_type() == 2) {
                Toast.makeText(getActivity(), "你没有权限学习~", Toast.LENGTH_SHORT).show();
                return;
            }
            if (item.getExam_result_id() == 0) {
                intent.setClass(getActivity(), ChapterPracticePaperActivity.class);
                intent.putExtra("subject_id", item.getSubject_id());
                intent.putExtra("chapter_title", item.getExam_title());
                intent.putExtra("exam_type", 2);
                intent.putExtra("exam_id", item.getExam_id());
                intent.putExtra("exam2_id", item.getExam2_id());
                intent.putExtra("object_id", item.getObject_id());
                intent.putExtra("object_type", item.getObject_type());
                intent.putExtra("paper_model", 1);
                intent.putExtra("practice_mode", 2);
                intent.putExtra("time_limit", item.getExam_minute() * 60L);
                intent.putExtra("group_question_id", "0");
                intent.putExtra("group_module_id", "0");
            } else {
                intent.setClass(getActivity(), QuestionReportActivity.class);
                bundle.putInt("exam_id", item.getExam_id());
                bundle.putInt("exam2_id", item.getExam2_id());
                bundle.putInt("course_id", item.getSubject_id());
                bundle.putString("exam_tltle", item.getExam_title());
                bundle.putInt("exam_result_id", item.getExam_result_id());
                bundle.putInt("exam_type", 2);
                bundle.putLong("time_limit", item.getExam_minute() * 60L);
            }
            intent.putExtra("is_need_verify", true);
            bundle.putSerializable("user_info", ((ClassDetailsActivity) getActivity()).mUserInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };
}
