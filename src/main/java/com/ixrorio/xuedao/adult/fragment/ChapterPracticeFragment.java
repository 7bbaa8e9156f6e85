/*
 * Loads the chapter-practice paper list for the host ClassDetailsActivity and opens a chosen paper
 * in ChapterPracticePaperActivity. onCreateView reads the subject id from the host and calls
 * requestChapter, whose callback replaces the list contents and rebuilds the adapter on each
 * response. updateData repeats the request after a login change. Item clicks check login and
 * access before building the launch Intent. getListUrl, getEmptyText and putPaperExtras are
 * protected, so a subclass can override them and reuse the same flow.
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.ChapterPracticePaperActivity;
import com.ixrorio.xuedao.adult.activity.ClassDetailsActivity;
import com.ixrorio.xuedao.adult.activity.LoginActivity;
import com.ixrorio.xuedao.adult.adapter.HandBookAdapter;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.domain.HandBook;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级/科目题库里的章节练习列表（按科目取章节试卷），点击进入练习
 */
public class ChapterPracticeFragment extends BaseFragment {

    public ListView mListView;
    private List<HandBook.HandBookListInfo> mHandBookListInfo = new ArrayList<>();
    protected String mSubjectId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paper_list, container, false);
        // The host must be a ClassDetailsActivity, because any other activity makes this cast
        // throw ClassCastException.
        mSubjectId = ((ClassDetailsActivity) getActivity()).subjectId;
        mListView = (ListView) view.findViewById(R.id.paper_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mParentLayout = (RelativeLayout) view.findViewById(R.id.paper_list_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        requestChapter();
        return view;
    }

    /**
     * A learnType of 1 selects the class-based URL with fixed trailing arguments 1 and 100. Any
     * other value falls back to the subject-based URL built from mSubjectId.
     */
    protected String getListUrl() {
        // 班级按 class id 查章节（exam_type 5），科目按 subject id 查
        if (((ClassDetailsActivity) getActivity()).learnType == 1) {
            return String.format(RequestUrl.HANDBOOK, userId, collegeType, "", 5, "", ((ClassDetailsActivity) getActivity()).classId, 1, 100);
        }
        return String.format(RequestUrl.CHAPTER_LIST2, userId, collegeType, mSubjectId);
    }

    protected String getEmptyText() {
        return "暂无章节练习";
    }

    private void requestChapter() {
        XUtil.Get(getListUrl(), null, new MyCallBack(getActivity(), mParentLayout, true) {
            @Override
            public void onStarted() {
                super.onStarted();
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Clearing first makes every response replace the rows rather than append to them,
                // so a retry or updateData never duplicates rows.
                mHandBookListInfo.clear();
                // A body of "0", or one containing "error:", is treated as an empty list instead
                // of being parsed as JSON.
                if (!result.equals("0") && !result.contains("error:")) {
                    HandBook handBook = new Gson().fromJson(result, HandBook.class);
                    if (handBook.getList() != null) {
                        mHandBookListInfo.addAll(handBook.getList());
                    }
                }
                // A new adapter is set on every response, even an empty one, so stale rows from an
                // earlier load disappear.
                mListView.setAdapter(new HandBookAdapter(getActivity(), mHandBookListInfo));
                if (mHandBookListInfo.size() == 0) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText(getEmptyText());
                    // onError may have made this view clickable with a retry listener, and
                    // clearing clickable stops an empty result from retrying on tap.
                    mUnusualView.setClickable(false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                // Tapping the failure view sends the same request again, and onStarted hides the
                // view once that request begins.
                mUnusualView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestChapter();
                    }
                });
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
        // The userId cached at attach time may be stale after a login, so it is reloaded before
        // the request.
        if (mMyApplication.getUserInfo() != null) {
            userId = mMyApplication.getUserInfo().getUser_id();
        }
        requestChapter();
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // A logged-out user is sent to the login screen instead of opening a paper.
            if (mMyApplication.getUserInfo() == null) {
                intent.setClass(getActivity(), LoginActivity.class);
                startActivity(intent);
                return;
            }
            HandBook.HandBookListInfo item = mHandBookListInfo.get(position);
            // The click is blocked only when both hold, power 0 together with exam_cost_type 2;
            // any other combination opens the paper.
            if (item.getPower() == 0 && item.getExam_cost_type() == 2) {
                Toast.makeText(getActivity(), "你没有权限学习~", Toast.LENGTH_SHORT).show();
                return;
            }
            putPaperExtras(item, intent, bundle);
            // is_need_verify and the host's mUserInfo are added after putPaperExtras, so an
            // override of that hook cannot drop them.
            intent.putExtra("is_need_verify", true);
            bundle.putSerializable("user_info", ((ClassDetailsActivity) getActivity()).mUserInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * 点击一项：进入练习
     */
    protected void putPaperExtras(HandBook.HandBookListInfo item, Intent intent, Bundle bundle) {
        // practice_mode, paper_model and both group ids are fixed values, and only the subject,
        // title and exam and object ids change per item.
        intent.setClass(getActivity(), ChapterPracticePaperActivity.class);
        intent.putExtra("subject_id", item.getSubject_id());
        intent.putExtra("chapter_title", item.getExam_title());
        intent.putExtra("exam_type", item.getObject_type());
        intent.putExtra("exam_id", item.getExam_id());
        intent.putExtra("exam2_id", item.getExam2_id());
        intent.putExtra("object_id", item.getObject_id());
        intent.putExtra("object_type", item.getObject_type());
        intent.putExtra("paper_model", 1);
        intent.putExtra("practice_mode", 2);
        intent.putExtra("group_question_id", "0");
        intent.putExtra("group_module_id", "0");
    }
}
