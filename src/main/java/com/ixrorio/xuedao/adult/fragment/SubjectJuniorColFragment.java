/*
 * Shows subjects grouped by class level: a grid of level titles, built from the Category argument,
 * sits above a list of subjects. onCreateView reads the arguments, builds the title array and
 * requests the first level. Each response is a JSON array of SubjectObject, and the entry at
 * currentPage fills the list. Tapping a level clears the list and requests that level together
 * with its grid position. Tapping a subject opens class details with its price, counts, teacher
 * and user info.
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
import com.ixrorio.xuedao.adult.activity.ClassDetailsActivity;
import com.ixrorio.xuedao.adult.activity.SubjectActivity;
import com.ixrorio.xuedao.adult.adapter.ClassClassifyAdapter;
import com.ixrorio.xuedao.adult.adapter.SubjectListAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.Category;
import com.ixrorio.xuedao.adult.domain.SubjectList;
import com.ixrorio.xuedao.adult.domain.SubjectObject;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.widget.GridViewForScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * Note : subject fragment
 */
public class SubjectJuniorColFragment extends BaseFragment {

    // Objects
    private Category mCategory;
    /**
     * The parsed response, indexed by currentPage rather than by the tapped level.
     */
    private List<SubjectObject> mSubjectObject;
    /**
     * Backs the subject adapter and is refilled in place, so the click listener always reads the
     * same list object.
     */
    private List<SubjectList.SubjectListInfo> mSubjectListInfo;

    // View
    private ListView mListView;
    /**
     * Its adapter is rebuilt on each successful response using the tapped position.
     */
    private GridViewForScrollView classClassify;

    // Adapter
    private ClassClassifyAdapter mclassClassifyAdapter;
    private SubjectListAdapter mSubjectListAdapter;

    // Data
    private String[] classify;
    private int position;
    private int certificateType;

    // Collection
    private List<String> classifyList;

    /**
     * Assumes the category holds at least one level; the first level loads with grid position 0.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initial fragment view
        View rootView = inflater.inflate(R.layout.fragment_subject, container, false);

        // initial component
        initSubject(rootView);

        // request subject list of the first class level
        requestSubjectList(mCategory.getList().get(0).getClass_level_id(), 0, true);

        return rootView;

    }

    /**
     * Note : initial subject fragment view
     */
    private void initSubject(View rootView) {

        // Instance
        mMyApplication = (MyApplication) getActivity().getApplication();

        // College type
        collegeType = mMyApplication.getCollegeType();

        // check user info
        if (mMyApplication.getUserInfo() != null) {

            // get user id
            userId = mMyApplication.getUserInfo().getUser_id();

        }

        // get bundle
        Bundle bundle = getArguments();
        // The arguments must carry a Serializable "category" and an int "current_page".
        mCategory = (Category) bundle.getSerializable("category");
        currentPage = bundle.getInt("current_page");
        classifyList = new ArrayList<>();
        mSubjectListInfo = new ArrayList<>();
        mListView = (ListView) rootView.findViewById(R.id.subject_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mParentLayout = (RelativeLayout) rootView.findViewById(R.id.subject_list_parent_layout);
        mUnusualView = rootView.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        classClassify = (GridViewForScrollView) rootView.findViewById(R.id.class_classify_grid);
        classClassify.setOnItemClickListener(mClassifyOnItemClickListener);

        // Titles are copied in level order, so grid index i matches mCategory.getList().get(i),
        // which the classify listener relies on.
        for (int i = 0; i < mCategory.getList().size(); i++) {
            classifyList.add(mCategory.getList().get(i).getClass_level_title());
        }
        classify = classifyList.toArray(new String[classifyList.size()]);
    }

    /**
     * Note: request subject list of a class level
     */
    public void requestSubjectList(final int classLevelId, final int position, final boolean loadingDialog) {

        // classLevelId is sent as search_class_level, while the class-id and question-count
        // filters are sent empty.
        XUtil.Get(String.format("https://www.study-portal.example/api/business_school/subject_list2.php?user_id=%s&project_type=%s&search_class_level=%s&search_class_id=%s&search_question_num_gt=%s", userId, collegeType, classLevelId, "", ""), null, new MyCallBack(getActivity(), mParentLayout, loadingDialog) {

            @Override
            public void onStarted() {
                super.onStarted();
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if (result.contains("error:")) {

                    return;
                }

                // Bodies containing "multi" or "nologin" are ignored like "error:" bodies, and the
                // views stay as they were.
                if (result.contains("multi") || result.contains("nologin")) {
                    return;
                }

                if (result.equals("0")) {

                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无内容");
                    mUnusualView.setClickable(false);
                    return;

                }

                // The TypeToken carries the generic type, so Gson builds a List<SubjectObject>
                // rather than a raw list.
                mSubjectObject = new Gson().fromJson(result, new TypeToken<List<SubjectObject>>() {
                }.getType());
                // The grid is rebuilt and shown before the subject count is checked, so the level
                // titles appear even when the chosen level is empty.
                mclassClassifyAdapter = new ClassClassifyAdapter(getActivity(), classify, position);
                classClassify.setAdapter(mclassClassifyAdapter);
                classClassify.setVisibility(View.VISIBLE);
                // If currentPage is 1 and the response holds three objects, the second object is
                // read. A subject_num of 0 shows the empty message and leaves the list as the
                // classify tap left it.
                if (mSubjectObject.get(currentPage).getSubject_num() == 0) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无内容");
                    mUnusualView.setClickable(false);
                    return;
                }
                // Clear and addAll keep the same list object the click listener uses, and a new
                // adapter is built over it.
                mSubjectListInfo.clear();
                mSubjectListInfo.addAll(mSubjectObject.get(currentPage).getSubject_list());
                mSubjectListAdapter = new SubjectListAdapter(getActivity(), mSubjectListInfo, position);
                mListView.setAdapter(mSubjectListAdapter);
                mListView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                mUnusualView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry repeats the same level, grid position and dialog flag.
                        requestSubjectList(classLevelId, position, loadingDialog);
                    }
                });
                mUnusualView.setClickable(true);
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

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Intent intent = new Intent();
            intent.setClass(getActivity(), ClassDetailsActivity.class);
            // Every value is read from mSubjectListInfo at the clicked row, so that list must
            // match the current adapter.
            intent.putExtra("class_id", mSubjectListInfo.get(position).getClass_id());
            // subject_id is sent as a String.
            intent.putExtra("subject_id", mSubjectListInfo.get(position).getSubject_id() + "");
            intent.putExtra("class_title", mSubjectListInfo.get(position).getSubject_title());
            intent.putExtra("class_image", mSubjectListInfo.get(position).getSubject_image_cos());
            intent.putExtra("class_price", mSubjectListInfo.get(position).getSubject_price());
            intent.putExtra("learning_num", mSubjectListInfo.get(position).getSubject_student_total());
            intent.putExtra("course_num", mSubjectListInfo.get(position).getCourse_num());
            intent.putExtra("live_num", mSubjectListInfo.get(position).getLive_num());
            intent.putExtra("docment_num", mSubjectListInfo.get(position).getDocument_num());
            intent.putExtra("is_pay", mSubjectListInfo.get(position).getPower());
            intent.putExtra("is_free", mSubjectListInfo.get(position).getCost_type());
            intent.putExtra("learn_type", 2);
            intent.putExtra("certificate_type", certificateType);
            Bundle bundle = new Bundle();
            // The teacher value is cast to Serializable; if its runtime type does not implement
            // Serializable, the cast throws ClassCastException.
            bundle.putSerializable("teacher", (Serializable) mSubjectListInfo.get(position).getTeacher());
            // The host must be SubjectActivity, which supplies mUserInfo.
            bundle.putSerializable("user_info", ((SubjectActivity) getActivity()).mUserInfo);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);

        }

    };

    /**
     * Note: subject classification item click event
     */
    private AdapterView.OnItemClickListener mClassifyOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The list is emptied and detached from the list view before the request. A new
            // adapter is set on success.
            mSubjectListInfo.clear();
            // Detaching the adapter right after clearing the list keeps the list view from drawing
            // stale rows while the request runs.
            mListView.setAdapter(null);
            // The adapter's own notifyDataSetChanged overload takes the tapped position.
            mclassClassifyAdapter.notifyDataSetChanged(position);
            // Passes true, so every level switch shows the loading dialog.
            requestSubjectList(mCategory.getList().get(position).getClass_level_id(), position, true);

        }

    };

}
