/*
 * Builds and fills the app's home screen: a grid of module shortcut tiles, a subject grid, a
 * two-column class grid, a horizontal live list, and news and system-notice banners. The host
 * activity calls requestData or updateData, which send HTTP GETs through XUtil for the class and
 * subject lists. Each callback parses the JSON with Gson, flattens it and caps it at six entries
 * for its adapter. In onFinished, each request calls dealMoudule to rebuild the tile lists from
 * the application's ProjectModule, then sets a fresh column adapter. Click listeners map positions
 * back to these same lists to launch other activities, and most of them are blocked while
 * MainActivity.shutoffFunction is 1.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.ClassActivity;
import com.ixrorio.xuedao.adult.activity.ClassDetailsActivity;
import com.ixrorio.xuedao.adult.activity.CourseActivity;
import com.ixrorio.xuedao.adult.activity.CourseSeriesActivity;
import com.ixrorio.xuedao.adult.activity.IliveActivity;
import com.ixrorio.xuedao.adult.activity.LiveActivity;
import com.ixrorio.xuedao.adult.activity.LiveCourseOnlinePlayActivity;
import com.ixrorio.xuedao.adult.activity.LoginActivity;
import com.ixrorio.xuedao.adult.activity.MainActivity;
import com.ixrorio.xuedao.adult.activity.NoticeDetailsActivity;
import com.ixrorio.xuedao.adult.activity.ProjectIntroActivity;
import com.ixrorio.xuedao.adult.activity.QuestionBankActivity;
import com.ixrorio.xuedao.adult.activity.SubjectActivity;
import com.ixrorio.xuedao.adult.adapter.ClassRecyclerAdapter;
import com.ixrorio.xuedao.adult.adapter.HomePageColumnAdapter;
import com.ixrorio.xuedao.adult.adapter.LiveRecyclerAdapter;
import com.ixrorio.xuedao.adult.adapter.MyExamRegisterAdapter;
import com.ixrorio.xuedao.adult.adapter.SubjectGridAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.ClassList;
import com.ixrorio.xuedao.adult.domain.ClassListInfo;
import com.ixrorio.xuedao.adult.domain.LivingList;
import com.ixrorio.xuedao.adult.domain.MyExamRegister;
import com.ixrorio.xuedao.adult.domain.NoticeList;
import com.ixrorio.xuedao.adult.domain.ProjectModule;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.domain.SubjectList;
import com.ixrorio.xuedao.adult.domain.SubjectObject;
import com.ixrorio.xuedao.adult.domain.UserInfo;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.SyLinearLayoutManager;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.widget.GridViewForScrollView;
import com.ixrorio.xuedao.adult.widget.ListViewForScrollView;
import com.ixrorio.xuedao.adult.widget.PullToRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;

/**
 * Fields such as mMyApplication, userId, collegeType, mParentLayout, mUnusualView and mUnusualTv
 * are inherited from BaseFragment. This class assigns them in initHomePage and reads them in the
 * request methods.
 */
public class HomePageFragment extends BaseFragment {
    public UserInfo mUserInfo;
    /**
     * Raw subject response: a list of groups, each holding its own subject_list.
     */
    private List<SubjectObject> mSubjectObject;
    /**
     * Flattened subjects from all groups, cut to at most six after a successful load. The subject
     * grid adapter is built on this list, so a grid position indexes straight into it.
     */
    private List<SubjectList.SubjectListInfo> mSubjectListInfo;
    private SubjectGridAdapter mSubjectGridAdapter;
    private List<LivingList> mLivingList;
    private List<LivingList.LivingListInfo> mLivingListInfo;
    /**
     * Raw class response groups, kept whole so they can be handed as a Serializable extra to
     * ClassActivity and ClassDetailsActivity.
     */
    private List<ClassList> mClassList;
    /**
     * Classes with duplicate titles removed and capped at six. Positions in the class RecyclerView
     * index into this list.
     */
    private List<ClassListInfo> mClassListInfo;
    private ClassRecyclerAdapter mClassRecyclerAdapter;
    private MyExamRegister mMyExamRegister;
    private LiveRecyclerAdapter mLiveRecyclerAdapter;
    private GridViewForScrollView subjectGrid;
    private ListViewForScrollView mExamList;
    private RelativeLayout examEmptyLayout;
    private MyExamRegisterAdapter mExamRegisterAdapter;
    private TextView certificateTitle;
    private TextView certificateExplain;
    private TextView moreSubject;
    private TextView moreClass;
    private RecyclerView mClassView;
    private ScrollView mScrollView;
    private PullToRefreshView mPullToRefreshView;
    private int certificateType;
    private RecyclerView mLiveRv;
    /**
     * Student type read from MyApplication at creation and forwarded as the muke_type extra when a
     * notice is opened.
     */
    private int mukeType;
    private GridViewForScrollView columnGridView;
    private HomePageColumnAdapter mColumnAdapter;
    /**
     * Icon, background and title lookups keyed by module id. Icons and backgrounds are filled once
     * in initHomePage. Titles are filled from server data in dealMoudule.
     */
    private HashMap<Integer, Integer> columnIcon;
    private HashMap<Integer, Integer> columnBg;
    private HashMap<Integer, String> columnTitle;
    /**
     * These three lists are parallel with engagedMoudleId: index i in every list describes tile i
     * of the column grid. dealMoudule clears and refills all four together.
     */
    private List<String> vaidColumnTitle;
    private List<Integer> vaidColumnIcon;
    private List<Integer> vaidColumnBg;
    /**
     * Whitelist of module ids that may become a tile. Ids from the server that are not in it get
     * no tile, though some of them still set the flags below.
     */
    private Integer vaidMoudleId[];
    /**
     * Module configuration copied from MyApplication by dealMoudule. It stays null until
     * dealMoudule has run at least once.
     */
    private ProjectModule mProjectModule;
    private List<String> mouduleList;
    //直播
    private LinearLayout liveLayout;
    /**
     * 是否是我的报考
     */
    public boolean isRegisterExaminationMoudule;
    /**
     * Public module flags. dealMoudule resets them to false on each call and sets them when module
     * ids 55, 68 or 94 appear in the configuration.
     */
    public boolean isNoticeMoudule;
    public boolean isExamResultMoudule;
    private List<MyExamRegister.MyExamRegisterList> mMyExamRegisterList;
    /**
     * Notice shown in the news banner, set by showNews. While it is null, tapping the banner does
     * nothing.
     */
    private NoticeList.NoticeListInfo mNoticeListInfo;
    private LinearLayout newsLayout;
    private TextView newsTitle;
    private View newsRed;
    private TextView recommendTitle;
    /**
     * Entry i is the module id of column tile i. The column click listener switches on this value
     * to decide which screen to open.
     */
    private List<Integer> engagedMoudleId;//开通了的模块
    private LinearLayout systemNoticeLayout;
    private LinearLayout classBtn;
    private LinearLayout courseBtn;
    private LinearLayout subjectBtn;
    private LinearLayout questionBankBtn;
    private TextView systemNotice;
    /**
     * URL of module 148, captured in dealMoudule and passed to ProjectIntroActivity. It is null
     * until that module has been seen.
     */
    private String introContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home_page, container, false);
        // All view fields are bound here before the view is returned. The request and display
        // methods below use these fields, so they must only be called after onCreateView.
        initHomePage(view);
        return view;
    }

    private void initHomePage(View view) {
        // The cast requires the host activity's application object to be a MyApplication.
        mMyApplication = (MyApplication) getActivity().getApplication();
        collegeType = mMyApplication.getCollegeType();
        // userId is only updated when a user is logged in. Otherwise it keeps whatever value it
        // already had.
        if (mMyApplication.getUserInfo() != null) {
            userId = mMyApplication.getUserInfo().getUser_id();
        }
        mukeType = mMyApplication.getStudentType();
        subjectGrid = (GridViewForScrollView) view.findViewById(R.id.subject_grid);
        mSubjectListInfo = new ArrayList<>();
        mClassListInfo = new ArrayList<>();
        // The listener is attached before any adapter exists. It reads mSubjectListInfo at click
        // time, so it always matches the adapter built from that list.
        subjectGrid.setOnItemClickListener(mOnSubjectItemClickListener);
        ///////DATA/////////
        currentPage = 1;
        perSize = 100;
        ////////ID/////////////
        mParentLayout = (RelativeLayout) view.findViewById(R.id.home_page_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        // Tapping the empty or failure placeholder goes through the content_empty case of
        // mOnClickListener, which reloads the class list.
        mUnusualView.setOnClickListener(mOnClickListener);

        certificateTitle = (TextView) view.findViewById(R.id.certificate_title);
        certificateExplain = (TextView) view.findViewById(R.id.certificate_explain);
        // Paint-level fake bold thickens the strokes without needing a bold typeface.
        certificateTitle.getPaint().setFakeBoldText(true);
        certificateExplain.getPaint().setFakeBoldText(true);

        mClassView = (RecyclerView) view.findViewById(R.id.class_list_rv);
        // The two-column grid lays out the recommended classes in pairs, so at most six classes
        // fill three rows.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        //设置布局管理器
        mClassView.setLayoutManager(manager);
        // Nested scrolling is turned off so the RecyclerView does not take scroll gestures inside
        // the outer ScrollView, which scrolls the whole page.
        mClassView.setNestedScrollingEnabled(false);

        mLiveRv = (RecyclerView) view.findViewById(R.id.live_list_rv);
        // Horizontal linear layout for the live course strip.
        SyLinearLayoutManager liveManager = new SyLinearLayoutManager(getActivity());
        liveManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mLiveRv.setLayoutManager(liveManager);

        mExamList = (ListViewForScrollView) view.findViewById(R.id.my_exam_list);
        mMyExamRegisterList = new ArrayList<>();

        examEmptyLayout = (RelativeLayout) view.findViewById(R.id.exam_empty_layout);

        moreSubject = (TextView) view.findViewById(R.id.more_subject_btn);
        moreSubject.setOnClickListener(mOnClickListener);

        moreClass = (TextView) view.findViewById(R.id.more_class_btn);
        moreClass.setOnClickListener(mOnClickListener);

        mScrollView = (ScrollView) view.findViewById(R.id.home_page_sv);
        mPullToRefreshView = (PullToRefreshView) view
                .findViewById(R.id.home_page_refresh);
        // A pull gesture triggers mOnRefreshListener, which reloads both lists when student
        // details are present.
        mPullToRefreshView.setOnRefreshListener(mOnRefreshListener);

        certificateTitle.setText("主考院校");
        // collegeTitle is read from the host, so the fragment must be hosted by MainActivity or
        // this cast throws ClassCastException.
        certificateExplain.setText(((MainActivity)getActivity()).collegeTitle);

        columnGridView = (GridViewForScrollView) view.findViewById(R.id.column_grid);
        columnGridView.setOnItemClickListener(mColumnOnItemClickListener);
        vaidColumnTitle = new ArrayList<>();
        vaidColumnIcon = new ArrayList<>();
        vaidColumnBg = new ArrayList<>();
        columnIcon = new HashMap<>();
        columnBg = new HashMap<>();
        columnTitle = new HashMap<>();
        /**
         * 4 班级  5 专业  6 课程  7 题库  12 直播  80 科目  83 ilive  84 系列课程  142 就业  148 项目简介
         */
        //用户107703不显示直播
        if (userId == 107703) {
            // The whitelist is fixed once here from the userId read above. Later changes to userId
            // through updateData do not rebuild it. The branch differs only in leaving out 12, so
            // no live tile can appear for that user.
            vaidMoudleId = new Integer[]{4, 5, 6, 7, 80, 83, 84, 148, 142};
        }else{
            vaidMoudleId = new Integer[]{4, 5, 6, 7, 12, 80, 83, 84, 148, 142};
        }

        engagedMoudleId = new ArrayList<>();
        // Modules 4 and 5 share the class icon, and 6 and 84 share the course icon. Every
        // whitelisted id has an entry, so the icon lookup in dealMoudule returns a drawable for
        // any tile it adds.
        columnIcon.put(4, R.drawable.icon_column_class);
        columnIcon.put(5, R.drawable.icon_column_class);
        columnIcon.put(6, R.drawable.icon_column_course);
        columnIcon.put(7, R.drawable.icon_column_question_bank);
        columnIcon.put(12, R.drawable.icon_column_live);
        columnIcon.put(80, R.drawable.icon_column_subject);
        columnIcon.put(83, R.drawable.icon_column_ilive);
        columnIcon.put(84, R.drawable.icon_column_course);
        columnIcon.put(148, R.drawable.icon_column_synopsis);
        columnIcon.put(142, R.drawable.icon_job_course);

        // Background drawables use the same keys as the icon map, so both lookups cover the same
        // ids.
        columnBg.put(4, R.drawable.column_class_bg);
        columnBg.put(5, R.drawable.column_class_bg);
        columnBg.put(6, R.drawable.column_course_bg);
        columnBg.put(7, R.drawable.column_question_bank_bg);
        columnBg.put(12, R.drawable.column_live_bg);
        columnBg.put(80, R.drawable.column_subject_bg);
        columnBg.put(83, R.drawable.column_ilive_bg);
        columnBg.put(84, R.drawable.column_course_bg);
        columnBg.put(148, R.drawable.column_synopsis_bg);
        columnBg.put(142, R.drawable.column_job_bg);

        mLivingList = new ArrayList<>();
        mLivingListInfo = new ArrayList<>();
        liveLayout = (LinearLayout) view.findViewById(R.id.live_course_layout);

        newsLayout = (LinearLayout) view.findViewById(R.id.news_layout);
        newsLayout.setOnClickListener(mOnClickListener);
        newsTitle = (TextView) view.findViewById(R.id.news_title);
        newsRed = view.findViewById(R.id.news_red);
        recommendTitle = (TextView) view.findViewById(R.id.recommend_title);
        systemNoticeLayout = (LinearLayout) view.findViewById(R.id.system_notice_layout);
        systemNotice = (TextView) view.findViewById(R.id.system_notice);
    }


    /**
     * Loads the subject grid. userId and collegeType are written into the query string as text,
     * and the three search parameters are sent empty. isRefresh is passed on to MyCallBack
     * together with the parent layout.
     */
    public void requestSubjectList(final boolean isRefresh) {
        String url = String.format("https://api.learning.example/api/business_school/subject_list2.php?user_id=%s&project_type=%s&search_class_level=%s&search_class_id=%s&search_question_num_gt=%s",
                userId, collegeType, "", "", "");
        XUtil.Get(url, null, new MyCallBack(getActivity(), mParentLayout, isRefresh) {

            @Override
            public void onStarted() {
                super.onStarted();
                // Any earlier empty or failure placeholder is hidden as soon as a new request
                // starts.
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body containing "error:" is ignored: the lists and grid are left unchanged.
                // onFinished still runs afterwards.
                if (result.contains("error:")) {
                    return;
                }
                // A body of exactly "0" means there is no content. The placeholder is shown and
                // made non-clickable, since retrying would not help.
                if (result.equals("0")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无内容");
                    mUnusualView.setClickable(false);
                    return;
                }
                // The TypeToken gives Gson the generic List<SubjectObject> type, which a plain
                // class literal cannot express because of type erasure.
                mSubjectObject = new Gson().fromJson(result, new TypeToken<List<SubjectObject>>() {
                }.getType());
                // The list is cleared before refilling so that a refresh replaces the subjects
                // instead of appending to them.
                mSubjectListInfo.clear();
                // Flattens the groups in order. For example, groups holding 4 and 3 subjects give
                // 7 entries: the first group's four, then the second group's three.
                for (int i = 0; i < mSubjectObject.size(); i++) {
                    for (int j = 0; j < mSubjectObject.get(i).getSubject_list().size(); j++) {
                        mSubjectListInfo.add(mSubjectObject.get(i).getSubject_list().get(j));
                    }
                }
                // With 7 entries, only the first 6 are kept and the more button is shown. With 6
                // or fewer, every entry is kept and the button is hidden.
                if (mSubjectListInfo.size() > 6) {
                    mSubjectListInfo = mSubjectListInfo.subList(0, 6);
                    moreSubject.setVisibility(View.VISIBLE);
                } else if (mSubjectListInfo.size() <= 6) {
                    moreSubject.setVisibility(View.GONE);
                }

                // A new adapter is built on each successful load, bound to the trimmed list.
                mSubjectGridAdapter = new SubjectGridAdapter(getActivity(), mSubjectListInfo);
                subjectGrid.setAdapter(mSubjectGridAdapter);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                super.onError(throwable, isOnCallback);
                Log.e("fff", "科目" + throwable.getMessage());
                mUnusualView.setVisibility(View.VISIBLE);
                // The failure placeholder is made clickable so the user can tap it to retry.
                mUnusualTv.setText("加载失败，点击重试");
                mUnusualView.setClickable(true);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // With xUtils, onFinished follows success, error and cancellation alike. This is
                // why the refresh view is made visible again and the spinner stopped here, not in
                // onSuccess.
                mPullToRefreshView.setVisibility(View.VISIBLE);
                mScrollView.smoothScrollTo(0, 0);
                mPullToRefreshView.setRefreshing(false);
                // dealMoudule must run before the adapter is created, because the adapter is built
                // from the tile lists that dealMoudule has just refilled.
                dealMoudule();
                //栏目

                mColumnAdapter = new HomePageColumnAdapter(getActivity(), vaidColumnTitle, vaidColumnIcon, vaidColumnBg);
                columnGridView.setAdapter(mColumnAdapter);
            }
        });
    }

    /**
     * Loads the recommended classes. When nobody is logged in, user_id is sent empty. Unlike the
     * subject request, MyCallBack also receives the cache flag, the placeholder view, a label and
     * mOnClickListener.
     */
    public void requestClassList(final boolean isRefresh, final boolean isFromCache) {
        String url = "";
        if (mMyApplication.getUserInfo() != null) {
            url = String.format("https://api.learning.example/api/business_school/class_list2.php?project_type=%s&search_class_level=%s&user_id=%s",
                    collegeType, "", userId);
        } else {
            url = String.format("https://api.learning.example/api/business_school/class_list2.php?project_type=%s&search_class_level=%s&user_id=%s",
                    collegeType, "", "");
        }
        XUtil.Get(url, null, new MyCallBack(getActivity(), mParentLayout, isRefresh, true, isFromCache, mUnusualView, "学习", mOnClickListener) {

            @Override
            public void onStarted() {
                super.onStarted();

            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A "0" body returns early and leaves the previous classes on screen.
                if (result.equals("0")) {
                    return;
                }
                mClassList = new Gson().fromJson(result, new TypeToken<List<ClassList>>() {
                }.getType());
                mClassListInfo.clear();
                // Temporary lists: every class from every group, plus the titles already taken.
                List<ClassListInfo> mClassInfo = new ArrayList<>();
                List<String> mClassTitle = new ArrayList<>();
                for (int i = 0; i < mClassList.size(); i++) {
                    for (int j = 0; j < mClassList.get(i).getClass_list().size(); j++) {
                        mClassInfo.add(mClassList.get(i).getClass_list().get(j));
                    }
                }
                // Keeps the first class seen for each title. For example, titles A, B, A, C keep
                // A, B and C in that order, and the second A is dropped.
                for (int i = 0; i < mClassInfo.size(); i++) {
                    if (!mClassTitle.contains(mClassInfo.get(i).getClass_title())) {
                        mClassTitle.add(mClassInfo.get(i).getClass_title());
                        mClassListInfo.add(mClassInfo.get(i));
                    }
                }

                // The same six-item cap as for subjects, toggling the more-classes button.
                if (mClassListInfo.size() > 6) {
                    mClassListInfo = mClassListInfo.subList(0, 6);
                    moreClass.setVisibility(View.VISIBLE);
                } else if (mClassListInfo.size() <= 6) {
                    moreClass.setVisibility(View.GONE);
                }

                mClassRecyclerAdapter = new ClassRecyclerAdapter(getActivity(), mClassListInfo);
                mClassView.setAdapter(mClassRecyclerAdapter);
                // The click listener must be attached to each new adapter, because the previous
                // adapter and its listener are replaced.
                mClassRecyclerAdapter.setOnItemClickLitener(mOnClassRecyclerItemClickListener);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                super.onError(throwable, isOnCallback);
                // The error path here only logs. Any on-screen error display is left to
                // MyCallBack.
                Log.e("fff", "班级" + throwable.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mPullToRefreshView.setVisibility(View.VISIBLE);
                mScrollView.smoothScrollTo(0, 0);
                mPullToRefreshView.setRefreshing(false);
                // Both requests rebuild the column grid, so it is redrawn twice per full load.
                // Both runs read the same ProjectModule and so produce the same tiles.
                dealMoudule();
                mColumnAdapter = new HomePageColumnAdapter(getActivity(), vaidColumnTitle, vaidColumnIcon, vaidColumnBg);
                columnGridView.setAdapter(mColumnAdapter);
            }


        });
    }

    /**
     * Shared handler for the news banner, the placeholder, and the more-subjects and more-classes
     * buttons. The shutoff check runs before any of them, so it also blocks retrying.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if (((MainActivity) getActivity()).shutoffFunction == 1) {
                Toast.makeText(getActivity(), "暂时无法使用该功能", Toast.LENGTH_LONG).show();
                return;
            }
            switch (v.getId()) {
                case R.id.news_layout:
                    if (mNoticeListInfo == null) {
                        return;
                    }
                    intent.setClass(getActivity(), NoticeDetailsActivity.class);
                    intent.putExtra("notice_id", mNoticeListInfo.getMessage_id());
                    intent.putExtra("student_type", 2);
                    intent.putExtra("muke_type", mukeType);
                    // This is the activity's startActivityForResult with request code 40, so the
                    // result is delivered to the host activity, not to this fragment.
                    getActivity().startActivityForResult(intent, 40);
                    break;
                // The refresh view is hidden until the class request's onFinished shows it again.
                // Only the class list is reloaded on this path.
                case R.id.reload:
                case R.id.content_empty:
                    mPullToRefreshView.setVisibility(View.GONE);
                    requestClassList(true, true);
                    break;
                case R.id.more_subject_btn:
                    intent.setClass(getActivity(), SubjectActivity.class);
                    getActivity().startActivity(intent);
                    break;
                case R.id.more_class_btn:
                    bundle.putSerializable("class_list", (Serializable) mClassList);
                    // The title comes from mProjectModule, which only exists once dealMoudule has
                    // run after a request finished.
                    intent.putExtra("title", mProjectModule.getClass_name());
                    intent.setClass(getActivity(), ClassActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    break;

            }
        }
    };
    /**
     * A tile position is turned into a module id through engagedMoudleId, which is parallel to the
     * lists the column adapter displays. For example, with the default tiles, position 2 holds id
     * 12 and opens LiveActivity.
     */
    private AdapterView.OnItemClickListener mColumnOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if (((MainActivity) getActivity()).shutoffFunction == 1) {
                Toast.makeText(getActivity(), "暂时无法使用该功能", Toast.LENGTH_LONG).show();
                return;
            }
            switch (engagedMoudleId.get(position)) {
                // 班级
                case 4:
                    // Modules 4 and 5 open the same ClassActivity with the full class groups. Only
                    // the title extra differs.
                    intent.putExtra("certificate_type", certificateType);
                    intent.putExtra("title", "班级");
                    bundle.putSerializable("class_list", (Serializable) mClassList);
                    intent.setClass(getActivity(), ClassActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    break;
                // 专业
                case 5:
                    intent.putExtra("certificate_type", certificateType);
                    intent.putExtra("title", "专业");
                    bundle.putSerializable("class_list", (Serializable) mClassList);
                    intent.setClass(getActivity(), ClassActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    break;
                //课程
                case 6:
                    intent.putExtra("certificate_type", certificateType);
                    intent.putExtra("marketing_channel", true);
                    intent.putExtra("admin_user", ((MainActivity) getActivity()).adminUser);
                    // The title is the server title that dealMoudule recorded for module 6.
                    intent.putExtra("title", columnTitle.get(6));
                    intent.setClass(getActivity(), CourseActivity.class);
                    getActivity().startActivity(intent);
                    break;
                //题库
                case 7:
                    intent.putExtra("certificate_type", certificateType);
                    // The user info is taken from MainActivity, not from this fragment, and passed
                    // as a Serializable.
                    bundle.putSerializable("user_info", ((MainActivity) getActivity()).mUserInfo);
                    intent.putExtra("admin_user", ((MainActivity) getActivity()).adminUser);
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), QuestionBankActivity.class);
                    getActivity().startActivity(intent);
                    break;
                // 直播
                case 12:
                    intent.putExtra("certificate_type", certificateType);
                    intent.putExtra("marketing_channel", true);
                    intent.putExtra("admin_user", ((MainActivity) getActivity()).adminUser);
                    intent.setClass(getActivity(), LiveActivity.class);
                    getActivity().startActivity(intent);
                    break;
                // 科目
                case 80:
                    intent.putExtra("certificate_type", certificateType);
                    intent.setClass(getActivity(), SubjectActivity.class);
                    bundle.putSerializable("user_info", ((MainActivity) getActivity()).mUserInfo);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    break;
                //ilive
                case 83:
                    intent.putExtra("certificate_type", certificateType);
                    intent.setClass(getActivity(), IliveActivity.class);
                    getActivity().startActivity(intent);
                    break;
                case 84:
                    intent.setClass(getActivity(), CourseSeriesActivity.class);
                    getActivity().startActivity(intent);
                    break;
                // Module 142 has a tile but only shows a toast; no screen is opened.
                case 142:
                    Toast.makeText(getActivity(), "此功能暂未开通！", Toast.LENGTH_LONG).show();
                    break;
                //项目简介
                case 148:
                    // Passes the intro URL captured by dealMoudule for module 148.
                    intent.putExtra("project_intro", introContent);
                    intent.setClass(getActivity(), ProjectIntroActivity.class);
                    getActivity().startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Handles live items. Users who are not logged in are sent to LoginActivity first. When there
     * are at least three lives, the position one past the last item opens the full live list. For
     * example, with 3 lives, positions 0 to 2 are lives and position 3 opens LiveActivity.
     */
    private LiveRecyclerAdapter.OnItemClickLitener mOnRecyclerItemClickListener = new LiveRecyclerAdapter.OnItemClickLitener() {

        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent();
            if (mMyApplication.getUserInfo() == null) {
                intent.setClass(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
                return;
            }

            if (mLivingListInfo.size() >= 3
                    && position == mLivingListInfo.size()) {
                intent.putExtra("certificate_type", certificateType);
                intent.setClass(getActivity(), LiveActivity.class);
                getActivity().startActivity(intent);
            } else {
                LivingList.LivingListInfo info = mLivingListInfo.get(position);
                // A paid course (cost_type 2) without access (power 0) is refused before the time
                // checks run.
                if (info.getPower() == 0 && info.getCost_type() == 2) {
                    Toast.makeText(getActivity(), "你没有权限，请购买后再学习~", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Begin and end times are in seconds and are multiplied by 1000 to compare with
                // the millisecond clock. For example, a begin time of 100 is compared as 100000
                // ms. Text that is not a number makes parseLong throw NumberFormatException.
                if (System.currentTimeMillis() < Long.parseLong(info.getCourse_begin_time()) * 1000) {
                    Toast.makeText(getActivity(), "直播未开始", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (System.currentTimeMillis() > Long.parseLong(info.getCourse_end_time()) * 1000) {
                    Toast.makeText(getActivity(), "直播已结束", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The basic details go in as plain extras, and the full info object plus the group
                // and teacher fields go in the bundle.
                intent.setClass(getActivity(), LiveCourseOnlinePlayActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("course_title", info.getCourse_title());
                intent.putExtra("course_image", info.getCourse_img_cos());
                bundle.putSerializable("living_details", info);
                bundle.putString("group_id", info.getGroup_id());
                bundle.putString("teacher_name", info.getTeacher_name());
                bundle.putString("teacher_image", info.getTeacher_photo_url_cos());
                bundle.putInt("teacher_id", info.getTeacher_id());
                bundle.putInt("live_id", info.getLive_id());
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        }
    };

    /**
     * Opens ClassDetailsActivity for a subject. learn_type 2 marks the subject source, while the
     * class grid sends 1. The subject id is sent as a string by concatenating it with an empty
     * string.
     */
    private AdapterView.OnItemClickListener mOnSubjectItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (((MainActivity) getActivity()).shutoffFunction == 1) {
                Toast.makeText(getActivity(), "暂时无法使用该功能", Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent = new Intent();
            intent.setClass(getActivity(), ClassDetailsActivity.class);
            intent.putExtra("class_id", mSubjectListInfo.get(position).getClass_id());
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
            // The teacher data is cast to Serializable so it can go into the bundle.
            bundle.putSerializable("teacher", (Serializable) mSubjectListInfo.get(position).getTeacher());
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    };

    /**
     * Opens ClassDetailsActivity for a recommended class, with learn_type 1 and all class groups
     * attached. This listener does not check shutoffFunction.
     */
    private ClassRecyclerAdapter.OnItemClickLitener mOnClassRecyclerItemClickListener = new ClassRecyclerAdapter.OnItemClickLitener() {

        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(getActivity(), ClassDetailsActivity.class);
            intent.putExtra("class_id", mClassListInfo.get(position).getClass_id());
            intent.putExtra("class_title", mClassListInfo.get(position).getClass_title());
            intent.putExtra("class_image", mClassListInfo.get(position).getClass_image_cos());
            intent.putExtra("class_price", mClassListInfo.get(position).getClass_price_discount());
            intent.putExtra("learning_num", mClassListInfo.get(position).getClass_study_number());
            intent.putExtra("learn_type", 1);
            intent.putExtra("certificate_type", certificateType);
            bundle.putSerializable("class_list", (Serializable) mClassList);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    };

    private PullToRefreshView.OnRefreshListener mOnRefreshListener = new PullToRefreshView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // Lists are reloaded only when MainActivity already has student details. Otherwise the
            // spinner is stopped at once, so it does not keep spinning.
            if (((MainActivity) getActivity()).mStudentDetails != null) {
                requestClassList(false, false);
                requestSubjectList(false);
            } else {
                mPullToRefreshView.setRefreshing(false);
            }
        }
    };

    /**
     * 刷新数据
     */
    public void updateData() {
        if (mMyApplication.getUserInfo() != null) {
            userId = mMyApplication.getUserInfo().getUser_id();
        }
        collegeType = mMyApplication.getCollegeType();
        requestClassList(true, true);
    }

    /**
     * Reloads both lists for the current college type and resets the certificate header from
     * MainActivity.
     */
    public void requestData(StudentDetails.StudentDetailsInfo studentDetails, boolean isRefresh, boolean isFromCache) {
        collegeType = mMyApplication.getCollegeType();
        requestClassList(isRefresh, true);
        requestSubjectList(isRefresh);
        certificateTitle.setText("主考院校");
        certificateExplain.setText(((MainActivity) getActivity()).collegeTitle);
    }

    /**
     * Shows the placeholder with the given text. isClickable decides whether a tap on it triggers
     * a reload.
     */
    public void requestError(String content, boolean isClickable) {
        mUnusualView.setVisibility(View.VISIBLE);
        mUnusualTv.setText(content);
        mUnusualView.setClickable(isClickable);
    }

    public void showNews(NoticeList.NoticeListInfo listInfo) {
        // The notice is stored so that a tap on the banner can open it. listInfo must not be null,
        // because its title is read straight away.
        mNoticeListInfo = listInfo;
        newsTitle.setText(mNoticeListInfo.getMessage_title());
        newsLayout.setVisibility(View.VISIBLE);
    }

    public void hideNews() {
        newsLayout.setVisibility(View.GONE);
    }

    public void showSystemNotice(UserInfo userInfo) {
        systemNoticeLayout.setVisibility(View.VISIBLE);
        // Shows the system notice text taken from the given user info.
        systemNotice.setText(userInfo.getSystem_notice());
    }

    /**
     * Rebuilds the column tiles and module flags from the application's ProjectModule. All four
     * parallel lists are cleared and refilled together so their indexes stay aligned. The flags
     * are reset first so that modules removed from the configuration no longer count as present.
     */
    public void dealMoudule() {
        mProjectModule = mMyApplication.getProjectModule();
        vaidColumnTitle.clear();
        vaidColumnIcon.clear();
        vaidColumnBg.clear();
        engagedMoudleId.clear();
        isRegisterExaminationMoudule = false;
        isExamResultMoudule = false;
        isNoticeMoudule = false;
        // When the server sends no navigation modules, six default tiles are used in this fixed
        // order. In this branch the column count, the recommend title and the more-classes text
        // are left unchanged.
        if (mProjectModule.getIndex_nav().size() == 0) {
            vaidColumnTitle.add("专业");
            vaidColumnTitle.add("科目");
            vaidColumnTitle.add("直播");
            vaidColumnTitle.add("题库");
            vaidColumnTitle.add("视频");
            vaidColumnTitle.add("就业");
            vaidColumnIcon.add(columnIcon.get(5));
            vaidColumnIcon.add(columnIcon.get(80));
            vaidColumnIcon.add(columnIcon.get(12));
            vaidColumnIcon.add(columnIcon.get(7));
            vaidColumnIcon.add(columnIcon.get(6));
            vaidColumnIcon.add(columnIcon.get(142));
            vaidColumnBg.add(columnBg.get(5));
            vaidColumnBg.add(columnBg.get(80));
            vaidColumnBg.add(columnBg.get(12));
            vaidColumnBg.add(columnBg.get(7));
            vaidColumnBg.add(columnBg.get(6));
            vaidColumnBg.add(columnBg.get(142));
            engagedMoudleId.add(5);
            engagedMoudleId.add(80);
            engagedMoudleId.add(12);
            engagedMoudleId.add(7);
            engagedMoudleId.add(6);
            engagedMoudleId.add(142);
        } else {
            // Keeps only whitelisted modules, in server order. For example, nav ids 4, 55, 12 and
            // 7 give tiles for 4, 12 and 7, while 55 only sets isNoticeMoudule.
            for (int i = 0; i < mProjectModule.getIndex_nav().size(); i++) {
                ProjectModule.ProjectModuleInfo projectModuleInfo = mProjectModule.getIndex_nav().get(i);
                // The module id is boxed and compared by equals against the Integer whitelist.
                if (Arrays.asList(vaidMoudleId).contains(projectModuleInfo.getIm_id())) {
                    vaidColumnTitle.add(projectModuleInfo.getIm_title());
                    vaidColumnIcon.add(columnIcon.get(projectModuleInfo.getIm_id()));
                    vaidColumnBg.add(columnBg.get(projectModuleInfo.getIm_id()));
                    engagedMoudleId.add(projectModuleInfo.getIm_id());
                    // columnTitle is only ever added to and never cleared, so titles from earlier
                    // calls stay until they are overwritten.
                    columnTitle.put(projectModuleInfo.getIm_id(), projectModuleInfo.getIm_title());
                }
                if (projectModuleInfo.getIm_id() == 68) {
                    isRegisterExaminationMoudule = true;
                }
                if (projectModuleInfo.getIm_id() == 55) {
                    isNoticeMoudule = true;
                }
                if (projectModuleInfo.getIm_id() == 148) {
                    introContent = projectModuleInfo.getIm_url();
                }
            }
            recommendTitle.setText(mProjectModule.getClass_name());
            moreClass.setText("更多" + mProjectModule.getClass_name());
            // Exam results are detected in the my_study modules, not in the navigation list.
            for (int i = 0; i < mProjectModule.getMy_study().size(); i++) {
                if (mProjectModule.getMy_study().get(i).getIm_id() == 94) {
                    isExamResultMoudule = true;
                }
            }
            // The registration entry lives in MainActivity's mMyFragment, so that fragment and its
            // view must already exist when this runs.
            if (!isRegisterExaminationMoudule) {
                ((MainActivity)getActivity()).mMyFragment.registerExamination.setVisibility(View.GONE);
            }
            // Exactly four tiles fit on one row of four. Any other count uses three columns; for
            // example, 5 tiles become a row of 3 and a row of 2.
            if (vaidColumnTitle.size() == 4) {
                columnGridView.setNumColumns(4);
            } else {
                columnGridView.setNumColumns(3);
            }
        }

    }
}
