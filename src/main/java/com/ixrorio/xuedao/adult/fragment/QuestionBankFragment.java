/*
 * Lists the subjects that have a question bank and opens the subject's bank when one is tapped.
 * requestQuestionBank hides the empty view when loading starts, refills the subject list on
 * success and rebinds the ListView. On failure it shows a retry message. The empty view has one
 * click listener that reruns the request with a loading dialog, but it is only clickable after an
 * error, so a plain empty result cannot be retried by tapping. The click handler indexes the same
 * list the adapter was built from.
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
import com.ixrorio.xuedao.adult.activity.QuestionBankDetailsActivity;
import com.ixrorio.xuedao.adult.adapter.SubjectListAdapter;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.domain.SubjectList;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页题库：有题库的科目列表（专科层次），点击进入科目题库
 */
public class QuestionBankFragment extends BaseFragment {

    private ListView mListView;
    private List<SubjectList.SubjectListInfo> mSubjectListInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_subject, container, false);
        mSubjectListInfo = new ArrayList<>();
        mListView = (ListView) rootView.findViewById(R.id.subject_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mParentLayout = (RelativeLayout) rootView.findViewById(R.id.subject_list_parent_layout);
        mUnusualView = rootView.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        // Set once here; onError and onSuccess switch it on or off through setClickable.
        mUnusualView.setOnClickListener(mOnClickListener);
        requestQuestionBank(true);
        return rootView;
    }

    /**
     * loadingDialog is handed to MyCallBack; every call in this class passes true.
     */
    public void requestQuestionBank(boolean loadingDialog) {
        XUtil.Get(String.format(RequestUrl.QUESTION_BANK, userId, 1), null,
                new MyCallBack(getActivity(), mParentLayout, loadingDialog) {
            @Override
            public void onStarted() {
                super.onStarted();
                // Hides an earlier empty or error message while the new request runs.
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                mSubjectListInfo.clear();
                // A body of "0" or one containing "error:" is not parsed, which leaves the list
                // empty and leads to the "暂无题库" text.
                if (!result.equals("0") && !result.contains("error:")) {
                    SubjectList subjectList = new Gson().fromJson(result, SubjectList.class);
                    // A null list in the response is treated as no subjects.
                    if (subjectList.getList() != null) {
                        mSubjectListInfo.addAll(subjectList.getList());
                    }
                }
                // A new adapter is bound on every success, so an empty result also clears rows
                // shown earlier.
                mListView.setAdapter(new SubjectListAdapter(getActivity(), mSubjectListInfo, 0));
                if (mSubjectListInfo.size() == 0) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无题库");
                    mUnusualView.setClickable(false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                // Made clickable so that tapping the message reruns the request through
                // mOnClickListener.
                mUnusualView.setClickable(true);
            }
        });
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestQuestionBank(true);
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), QuestionBankDetailsActivity.class);
            intent.putExtra("subject_id", mSubjectListInfo.get(position).getSubject_id());
            intent.putExtra("subject_title", mSubjectListInfo.get(position).getSubject_title());
            // The subject's power is sent as is_pay and its cost type as is_free; class_level is
            // always 1 here.
            intent.putExtra("is_pay", mSubjectListInfo.get(position).getPower());
            intent.putExtra("is_free", mSubjectListInfo.get(position).getCost_type());
            intent.putExtra("class_level", 1);
            Bundle bundle = new Bundle();
            // The user info is read from the application object at tap time, so it may be null if
            // no one is signed in.
            bundle.putSerializable("user_info", mMyApplication.getUserInfo());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };
}
