/*
 * Fills the course-info tab of ClassDetailsActivity from state the host activity already holds:
 * the title, counts, intro, recommended classes and teacher list. onCreateView must run
 * initClassCourseInfo first, because that method copies learnType and the shared lists from the
 * activity. When learnType is 1 and classType is not 8, dealRecommend builds a horizontal list of
 * recommended classes and then calls showData to bind the teachers; otherwise showData runs alone.
 * Tapping a recommended class reopens ClassDetailsActivity for that class. requestSubjectList is a
 * separate network path that refills mSubjectListInfo and then calls showData.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.ClassDetailsActivity;
import com.ixrorio.xuedao.adult.adapter.ClassCourseTeacherAdapter;
import com.ixrorio.xuedao.adult.adapter.SubjectRecyclerAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.ClassList;
import com.ixrorio.xuedao.adult.domain.ClassListInfo;
import com.ixrorio.xuedao.adult.domain.SubjectList;
import com.ixrorio.xuedao.adult.domain.SubjectTeacher;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.SyLinearLayoutManager;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.widget.ExpandableTextView;
import com.ixrorio.xuedao.adult.widget.ListViewForScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * The inherited fields (mMyApplication, userId, collegeType, currentPage, perSize, mParentLayout,
 * mUnusualView, mUnusualTv) are filled by initClassCourseInfo and then read by the request and
 * display methods.
 */
public class ClassCourseInfoFragment extends BaseForScrollableFragment {
    public int learnType;//学习形式
    private ListViewForScrollView mListViewForScrollView;
    private ClassCourseTeacherAdapter mClassCourseTeacherAdapter;
    /**
     * Grouped recommendation lists shared by reference with the host activity, each group holding
     * its own class list; the whole grouped object is forwarded again when a recommendation is
     * opened.
     */
    public List<ClassList> mClassRecommend;
    /**
     * Flattened recommendations with repeated titles removed and at most six entries; the adapter
     * and the click listener both index into this list, so adapter positions map straight to
     * entries here.
     */
    public List<ClassListInfo> mClassRecommendInfo;
    /**
     * Builds an intent that reopens ClassDetailsActivity for the tapped recommendation, reading
     * its id, title, image, discounted price and study count from mClassRecommendInfo at the
     * adapter position; learn_type is always sent as 1.
     */
    private SubjectRecyclerAdapter.OnItemClickLitener mOnRecyclerItemClickListener = new SubjectRecyclerAdapter.OnItemClickLitener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(getActivity(), ClassDetailsActivity.class);
            intent.putExtra("class_id", mClassRecommendInfo.get(position).getClass_id());
            intent.putExtra("class_title", mClassRecommendInfo.get(position).getClass_title());
            intent.putExtra("class_image", mClassRecommendInfo.get(position).getClass_image_cos());
            intent.putExtra("class_price", mClassRecommendInfo.get(position).getClass_price_discount());
            intent.putExtra("learning_num", mClassRecommendInfo.get(position).getClass_study_number());
            intent.putExtra("learn_type", 1);
            intent.putExtra("certificate_type", certificateType);
            // The cast depends on the runtime list being Serializable; the grouped list goes on
            // unchanged so the next screen can build its own recommendations from it.
            bundle.putSerializable("class_list", (Serializable) mClassRecommend);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    };
    private TextView classTitle;
    /**
     * Filled only by requestSubjectList, and created only when learnType is 1, so that request
     * relies on the learnType 1 setup having run.
     */
    private List<SubjectList.SubjectListInfo> mSubjectListInfo;
    private SubjectList mSubjectList;
    private RecyclerView mSubjectRv;
    public SubjectRecyclerAdapter mSubjectRecyclerAdapter;
    //教师
    private LinearLayout classTeacherLayout;
    private TextView teacherEmpty;
    public List<SubjectTeacher> mClassTeacher;//班级教师列表
    private ExpandableTextView classIntro;
    private TextView majorIntro;
    private String majorIntroStr;
    private TextView courseNum;
    private TextView liveNum;
    private TextView docmentNum;
    private int certificateType;
    private String classId;
    private LinearLayout subjectLayout;
    private TextView subjectNum;
    /**
     * Read in onCreateView: with learnType 1, a value of 8 skips building recommendations and goes
     * straight to showData.
     */
    public int classType;
    private ScrollView mScrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_course_info, container, false);
        initClassCourseInfo(view);
        // The branch reads learnType after initClassCourseInfo has copied it from the activity;
        // dealRecommend needs mSubjectRv, which is only created when learnType is 1.
        if (learnType == 1 && classType != 8) {
            dealRecommend();
        } else {
            showData();
        }
        return view;
    }

    /**
     * Binds views and copies shared state from the host, so it must run while the fragment is
     * attached to ClassDetailsActivity, since every cast here assumes that host.
     */
    private void initClassCourseInfo(View view) {
        mMyApplication = (MyApplication) getActivity().getApplication();
        collegeType = mMyApplication.getCollegeType();
        // When nobody is logged in, userId keeps whatever value it already had.
        if (mMyApplication.getUserInfo() != null) {
            userId = mMyApplication.getUserInfo().getUser_id();
        }
        classId = ((ClassDetailsActivity) getActivity()).classId;
        mClassRecommend = ((ClassDetailsActivity) getActivity()).mClassRecommend;
        mClassRecommendInfo = new ArrayList<>();
        mListViewForScrollView = view.findViewById(R.id.class_teacher_lv);
        mScrollView = view.findViewById(R.id.class_info_sv);
        mClassTeacher = ((ClassDetailsActivity) getActivity()).mClassTeacher;
        classTeacherLayout = view.findViewById(R.id.class_teacher_layout);
        learnType = ((ClassDetailsActivity) getActivity()).learnType;
        mParentLayout = view.findViewById(R.id.class_course_info_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = mUnusualView.findViewById(R.id.content_empty_tv);
        courseNum = view.findViewById(R.id.course_num);
        liveNum = view.findViewById(R.id.live_num);
        docmentNum = view.findViewById(R.id.courseware_num);
        classIntro = view.findViewById(R.id.class_intro);
        classTitle = view.findViewById(R.id.class_title);
        classTitle.setText(((ClassDetailsActivity) getActivity()).classTitleStr);
        courseNum.setText("直播课时：" + ((ClassDetailsActivity) getActivity()).liveNum);
        liveNum.setText("课程：" + ((ClassDetailsActivity) getActivity()).courseNum);
        // Resets the scroll position to the top; showData repeats this once the content is bound.
        mScrollView.smoothScrollTo(0, 0);
        subjectNum = view.findViewById(R.id.subject_num);
        subjectLayout = view.findViewById(R.id.subject_layout);
        teacherEmpty = view.findViewById(R.id.teacher_list_empty);
        // learnType 1 shows the horizontal recommendation list and the class intro and hides the
        // teachers; any other value hides the subject section and intro and shows only the
        // teachers.
        if (learnType == 1) {
            mSubjectListInfo = new ArrayList<>();
            mSubjectRv = view.findViewById(R.id.subject_list_rv);
            SyLinearLayoutManager mLayoutManager = new SyLinearLayoutManager(getActivity());
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mSubjectRv.setLayoutManager(mLayoutManager);
            classTeacherLayout.setVisibility(View.GONE);
            // When the intro text is empty, the view keeps its layout visibility.
            if (((ClassDetailsActivity) getActivity()).mClassListInfo.getClass_intro().length() != 0) {
                classIntro.setText(((ClassDetailsActivity) getActivity()).mClassListInfo.getClass_intro());
                classIntro.setVisibility(View.VISIBLE);
            }
        } else {
            subjectLayout.setVisibility(View.GONE);
            classTeacherLayout.setVisibility(View.VISIBLE);
            classIntro.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches one page of subjects for classId using the inherited paging fields; a logged-out
     * user sends an empty user_id, and search_class_level is always empty.
     */
    public void requestSubjectList() {
        String url;
        if (mMyApplication.getUserInfo() != null) {
            url = String.format("https://www.study-platform.example/api/business_school/subject_list.php?user_id=%s&project_type=%s&search_class_id=%s&search_class_level=%s&page=%s&page_size=%s",
                    userId, collegeType, classId, "", currentPage, perSize);
        } else {
            url = String.format("https://www.study-platform.example/api/business_school/subject_list.php?user_id=%s&project_type=%s&search_class_id=%s&search_class_level=%s&page=%s&page_size=%s",
                    "", collegeType, classId, "", currentPage, perSize);
        }
        XUtil.Get(url, null, new MyCallBack(getActivity(), mParentLayout, true) {
            @Override
            public void onStarted() {
                super.onStarted();
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body containing error: is dropped with the views unchanged; a bare 0 means no
                // subjects and shows a non-clickable empty notice.
                if (result.contains("error:")) {
                    return;
                }
                if (result.equals("0")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无内容");
                    mUnusualView.setClickable(false);
                    return;
                }
                // Replaces the contents instead of appending, so a retry shows only the latest
                // response.
                mSubjectList = new Gson().fromJson(result, SubjectList.class);
                mSubjectListInfo.clear();
                mSubjectListInfo.addAll(mSubjectList.getList());
                showData();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                // Tapping the failure notice sends the same request again with the same paging
                // fields.
                mUnusualView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestSubjectList();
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

    //专业推荐处理
    private void dealRecommend() {
        // Flattens every group into one list, then keeps the first class seen for each title; for
        // example, groups [A,B] and [B,C] yield A, B, C.
        List<ClassListInfo> mClassListInfo1 = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < mClassRecommend.size(); i++) {
            for (int j = 0; j < mClassRecommend.get(i).getClass_list().size(); j++) {
                mClassListInfo1.add(mClassRecommend.get(i).getClass_list().get(j));
            }
        }
        for (int i = 0; i < mClassListInfo1.size(); i++) {
            if (!titles.contains(mClassListInfo1.get(i).getClass_title())) {
                titles.add(mClassListInfo1.get(i).getClass_title());
                mClassRecommendInfo.add(mClassListInfo1.get(i));
            }
        }
        // subList keeps a view of the first six entries rather than a copy; an empty result hides
        // the whole subject section, but the adapter is still attached.
        if (mClassRecommendInfo.size() > 6) {
            mClassRecommendInfo = mClassRecommendInfo.subList(0, 6);
        } else if (mClassRecommendInfo.size() == 0) {
            subjectLayout.setVisibility(View.GONE);
        }
        //在页面中展示
        mSubjectRecyclerAdapter = new SubjectRecyclerAdapter(getActivity(), mClassRecommendInfo);
        mSubjectRv.setAdapter(mSubjectRecyclerAdapter);
        mSubjectRecyclerAdapter.setOnItemClickLitener(mOnRecyclerItemClickListener);
        showData();
    }

    /**
     * Shows the scroll view and binds the activity's teacher list through a new adapter on each
     * call; an empty list reveals the teacher-empty label, and nothing here hides it again.
     */
    private void showData() {
        mScrollView.setVisibility(View.VISIBLE);
        mScrollView.smoothScrollTo(0, 0);
        mClassCourseTeacherAdapter = new ClassCourseTeacherAdapter(getActivity(), mClassTeacher, learnType);
        mListViewForScrollView.setAdapter(mClassCourseTeacherAdapter);
        if (mClassTeacher.size() == 0) {
            teacherEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean canScrollVertically(int i) {
        return mScrollView != null && mScrollView.canScrollVertically(i);
    }
}
