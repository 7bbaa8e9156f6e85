/*
 * Shows a question bank with a grid of level titles above a list of subjects. The category comes
 * from the arguments; its level titles fill the grid in the same order, so grid position i maps to
 * level i. The subjects for the first level load on view creation, and tapping a level reloads for
 * that level. Each response is an array from which only the element at currentPage is used.
 * Tapping a subject opens its bank. After an error, the empty view gets a retry listener that
 * repeats the same request with the same level, position and dialog flag.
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
import com.google.gson.reflect.TypeToken;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.QuestionBankActivity;
import com.ixrorio.xuedao.adult.activity.QuestionBankDetailsActivity;
import com.ixrorio.xuedao.adult.adapter.ClassClassifyAdapter;
import com.ixrorio.xuedao.adult.adapter.SubjectListAdapter;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.domain.Category;
import com.ixrorio.xuedao.adult.domain.SubjectList;
import com.ixrorio.xuedao.adult.domain.SubjectObject;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.widget.GridViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库（专科）：上方层次格子，下方有题目的科目列表，点击进入科目题库
 */
public class QuestionBankJuniorColFragment extends BaseFragment {

    private Category mCategory;
    private List<SubjectObject> mSubjectObject;
    private List<SubjectList.SubjectListInfo> mSubjectListInfo;

    private ListView mListView;
    private GridViewForScrollView classClassify;

    private ClassClassifyAdapter mclassClassifyAdapter;
    private SubjectListAdapter mSubjectListAdapter;

    private String[] classify;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_subject, container, false);
        initQuestionBank(rootView);
        // Loads the first level at grid position 0; the category list must not be empty, or get(0)
        // throws before any view is shown.
        requestSubjectList(mCategory.getList().get(0).getClass_level_id(), 0, true);
        return rootView;
    }

    private void initQuestionBank(View rootView) {
        Bundle bundle = getArguments();
        mCategory = (Category) bundle.getSerializable("category");
        // 取返回数组中的第几个分类
        currentPage = bundle.getInt("current_page");
        mSubjectListInfo = new ArrayList<>();
        mListView = (ListView) rootView.findViewById(R.id.subject_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mParentLayout = (RelativeLayout) rootView.findViewById(R.id.subject_list_parent_layout);
        mUnusualView = rootView.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        classClassify = (GridViewForScrollView) rootView.findViewById(R.id.class_classify_grid);
        classClassify.setOnItemClickListener(mClassifyOnItemClickListener);

        List<String> classifyList = new ArrayList<>();
        for (int i = 0; i < mCategory.getList().size(); i++) {
            classifyList.add(mCategory.getList().get(i).getClass_level_title());
        }
        // Kept as an array in category order and rebuilt into a grid adapter after each successful
        // load.
        classify = classifyList.toArray(new String[classifyList.size()]);
    }

    /**
     * 请求某层次下有题目的科目
     */
    public void requestSubjectList(final int classLevelId, final int position, final boolean loadingDialog) {
        // Only the class level id changes between requests; the other query values stay fixed.
        XUtil.Get(String.format(RequestUrl.SUBJECT_LIST2, userId, collegeType, classLevelId, "", 0), null,
                new MyCallBack(getActivity(), mParentLayout, loadingDialog) {

            @Override
            public void onStarted() {
                super.onStarted();
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Returns before the grid adapter is created, so on the first load an error marker
                // leaves the level grid empty.
                if (result.contains("error:") || result.contains("nologin")) {
                    return;
                }
                // The grid adapter is rebuilt with the requested position, so the highlighted
                // level follows whichever request finished successfully.
                mclassClassifyAdapter = new ClassClassifyAdapter(getActivity(), classify, position);
                classClassify.setAdapter(mclassClassifyAdapter);
                mSubjectListInfo.clear();
                if (!result.equals("0")) {
                    // Parsed as an array of subject groups, not a single object.
                    mSubjectObject = new Gson().fromJson(result, new TypeToken<List<SubjectObject>>() {
                    }.getType());
                    // Guards the index: if the array has 2 elements and currentPage is 2, nothing
                    // is added and the "暂无题库" text appears.
                    if (currentPage < mSubjectObject.size() && mSubjectObject.get(currentPage).getSubject_list() != null) {
                        mSubjectListInfo.addAll(mSubjectObject.get(currentPage).getSubject_list());
                    }
                }
                // Rebound on every success, including empty results, so subjects from the previous
                // level never remain.
                mSubjectListAdapter = new SubjectListAdapter(getActivity(), mSubjectListInfo, position);
                mListView.setAdapter(mSubjectListAdapter);
                if (mSubjectListInfo.size() == 0) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无题库");
                    // Not clickable, so an empty level cannot be retried by tapping; only the
                    // error path makes the message clickable.
                    mUnusualView.setClickable(false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                // The retry listener captures this call's arguments, so a retry repeats the failed
                // level even if another level was tapped in between.
                mUnusualView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestSubjectList(classLevelId, position, loadingDialog);
                    }
                });
                mUnusualView.setClickable(true);
            }
        });
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), QuestionBankDetailsActivity.class);
            intent.putExtra("subject_id", mSubjectListInfo.get(position).getSubject_id());
            intent.putExtra("subject_title", mSubjectListInfo.get(position).getSubject_title());
            intent.putExtra("object_image", mSubjectListInfo.get(position).getSubject_image_cos());
            intent.putExtra("is_pay", mSubjectListInfo.get(position).getPower());
            intent.putExtra("is_free", mSubjectListInfo.get(position).getCost_type());
            intent.putExtra("class_level", 1);
            Bundle bundle = new Bundle();
            // User info is attached only when hosted by QuestionBankActivity; under any other host
            // the bundle stays empty.
            if (getActivity() instanceof QuestionBankActivity) {
                bundle.putSerializable("user_info", ((QuestionBankActivity) getActivity()).mUserInfo);
            }
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * 切换层次
     */
    private AdapterView.OnItemClickListener mClassifyOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Moves the highlight at once, before the new request returns; a successful load then
            // rebuilds the adapter at the same position.
            mclassClassifyAdapter.notifyDataSetChanged(position);
            // Because the titles and the category list share their order, the tapped grid position
            // selects the matching level id.
            requestSubjectList(mCategory.getList().get(position).getClass_level_id(), position, true);
        }
    };
}
