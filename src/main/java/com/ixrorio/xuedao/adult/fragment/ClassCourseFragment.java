/*
 * Shows a class's recorded course videos as a paged list and opens the online player for the
 * chosen one. onCreateView reads the user and class context, then requestPlayback fetches a page
 * of up to 100 courses. Each page is appended to mPlaybackListInfo; the adapter is created on the
 * first success and notified after that. Every response recomputes the page count from the total
 * and adds or removes a footer that shows loading state; currentPage, isLoadingMore and the footer
 * views are inherited fields shared with that logic. Courses with cost_type 2 pass through
 * PowerManager first, and powerLisenter resumes toLearn with the stored position.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.ClassDetailsActivity;
import com.ixrorio.xuedao.adult.activity.LoginActivity;
import com.ixrorio.xuedao.adult.activity.OnlineVideoPlayerActivity;
import com.ixrorio.xuedao.adult.adapter.ClassDetailsCourseAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.PlaybackList;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.PowerManager;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.myinterface.PowerLisenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 *  课程回放页面
 */

public class ClassCourseFragment extends BaseForScrollableFragment {

    private ListView mListView;
    private ClassDetailsCourseAdapter mCourseAdapter;

    /**
     * Holds the rows from every loaded page. The adapter holds this same list, so updateData
     * clears it in place instead of replacing it.
     */
    private List<PlaybackList.PlaybackListInfo> mPlaybackListInfo;
    private PlaybackList mPlaybackList;
    private String classId, subjectId;
    /**
     * Set by a row click and read by toLearn, including when powerLisenter resumes it after an
     * access check.
     */
    private int choosePosition;
    public int learnType;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_course, container, false);

        initClassCourse(view);

        return view;
    }


    /**
     * 课程回放
     */
    private void initClassCourse(View view) {
        mMyApplication = (MyApplication) getActivity().getApplication();
        collegeType = mMyApplication.getCollegeType();
        studentCollege = mMyApplication.getStudentCollege();
        if (mMyApplication.getUserInfo() != null) userId = mMyApplication.getUserInfo().getUser_id();

        // Starts at page 1 with 100 rows per page; both values go into the request URL.
        currentPage = 1;
        perSize = 100;
        subjectId = ((ClassDetailsActivity)getActivity()).subjectId;
        learnType = ((ClassDetailsActivity)getActivity()).learnType;
        classId = ((ClassDetailsActivity)getActivity()).classId;

        mListView = (ListView) view.findViewById(R.id.playback_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mPlaybackListInfo = new ArrayList<>();

        // The footer is inflated once here; requestPlayback attaches or detaches it as the page
        // count changes.
        footerView = View.inflate(getActivity(), R.layout.footer_common_list, null);
        loadState = (TextView) footerView.findViewById(R.id.common_list_footer_load_more_tv);
        loadImage = (ImageView) footerView.findViewById(R.id.common_list_footer_load_more_icon);
        animationDrawable = (AnimationDrawable) loadImage.getBackground();

        mParentLayout = (RelativeLayout) view.findViewById(R.id.playback_list_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        requestPlayback();

    }

    /**
     * 请求课程
     */
    private void requestPlayback(){
        String url;

        // learnType 1 filters by class id and leaves the subject empty; other values filter by
        // subject and leave the class empty.
        if(learnType == 1){
            url = String.format("https://www.learning-app.example/api/business_school/course_list.php?user_id=%s&project_type=%s&search_type=%s&search_free=%s&search_subject_id=%s&search_class_level=%s&search_class_id=%s&page=%s&page_size=%s", userId, collegeType, 1002, "", "", "", classId, currentPage, perSize);
        }else{
            url = String.format("https://www.learning-app.example/api/business_school/course_list.php?user_id=%s&project_type=%s&search_type=%s&search_free=%s&search_subject_id=%s&search_class_level=%s&search_class_id=%s&page=%s&page_size=%s", userId, collegeType, 1002, "", subjectId, "", "", currentPage, perSize);
        }

        Map<String,String> mapGet = new HashMap<>();
        mapGet.put("action", "all");
        XUtil.Get(url, mapGet, new MyCallBack(getActivity() , mParentLayout, true, true, true, mUnusualView, "视频", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
                // Only requests for page 2 or later show the footer spinner and set isLoadingMore;
                // the first page uses MyCallBack's own loading display.
                if (currentPage > 1) {
                    isLoadingMore = true;
                    loadState.setText("正在加载...");
                    loadImage.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.equals("0")) return;

                Gson gson = new Gson();
                mPlaybackList = gson.fromJson(result, PlaybackList.class);
                // Appends rather than replaces, so pages add up until updateData clears the list.
                // A "0" response returns before this line and adds nothing.
                mPlaybackListInfo.addAll(mPlaybackList.getList());

                if (mCourseAdapter == null) {
                    mCourseAdapter = new ClassDetailsCourseAdapter(getActivity(), mPlaybackListInfo);
                    mListView.setAdapter(mCourseAdapter);
                } else mCourseAdapter.notifyDataSetChanged();

                // Ceiling division of the total by page size. A total of 250 gives 250 % 100 = 50,
                // so 2 + 1 = 3 pages; 200 gives 2; any total up to 100 gives 1.
                if (mPlaybackList.getNum() > perSize) {
                    if (mPlaybackList.getNum() % perSize == 0) maxPageNo = mPlaybackList.getNum() / perSize;
                    else maxPageNo = (mPlaybackList.getNum() / perSize) + 1;
                } else maxPageNo = 1;

                if (maxPageNo > 1) {
                    // The footer-count check keeps the footer from being added twice over repeated
                    // responses.
                    if (mListView.getFooterViewsCount() == 0) mListView.addFooterView(footerView);
                } else {
                    if (mListView.getFooterViewsCount() != 0) mListView.removeFooterView(footerView);
                }

                // Ends the spinner for later pages. The text says more can be loaded while
                // currentPage is below maxPageNo, and otherwise that there is no more.
                if (currentPage > 1) {
                    isLoadingMore = false;
                    loadImage.setVisibility(View.GONE);
                    animationDrawable.stop();

                    if (currentPage < maxPageNo) loadState.setText("加载更多");
                    else loadState.setText("没有更多内容");
                }

                // Moves to the next page after each success whenever there is more than one page.
                // With a single page it stays at 1.
                if (maxPageNo > 1) currentPage++;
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

    /**
     * 数据刷新
     */
    public void updateData() {
        // Clears the shared list in place and resets to page 1, so a refresh reloads from the
        // first page into an empty list.
        mPlaybackListInfo.clear();
        if (mCourseAdapter != null) mCourseAdapter.notifyDataSetChanged();
        currentPage = 1;
        if (mMyApplication.getUserInfo() != null) userId = mMyApplication.getUserInfo().getUser_id();
        requestPlayback();
    }

    /**
     *listView点击事件
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions at or past the data size, such as the footer row, which ListView counts as
            // an item, are ignored.
            if (position >= mPlaybackListInfo.size()) return;
            choosePosition = position;
            Intent intent  = new Intent();
            //判断是否登陆
            if(mMyApplication.getUserInfo() == null){
                intent.setClass(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
            }else{
                //判断是否免费课
                if(mPlaybackListInfo.get(position).getCost_type() == 2){
                    PowerManager mPowerManager = new PowerManager(getActivity(),powerLisenter);
                    if(!mPowerManager.requestPower(3,mPlaybackListInfo.get(position).getCourse_id()+"")){
                        return;
                    }
                }

                toLearn();
            }
        }
    };

    /**
     * 权限回调
     */
    private PowerLisenter powerLisenter = new PowerLisenter() {
        @Override
        public void onPowerSuccess(boolean comeback) {
            // A grant with comeback true opens the row still held in choosePosition.
            if(comeback){
                toLearn();
            }
        }

        @Override
        public void onPowerFailure() {

        }
    };

    /**
     * 重新加载
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.reload) {
                requestPlayback();
            }
        }
    };

    /**
     * 去学习
     */
    private void toLearn() {
        // Course id, title, cover and cost_type travel as separate extras. The whole row travels
        // as a Serializable in the bundle, which putExtras merges into the same intent.
        Intent intent = new Intent();

        //跳转在线视频界面
        intent.setClass(getActivity(), OnlineVideoPlayerActivity.class);
        Bundle bundle = new Bundle();
        //添加课程id
        intent.putExtra("course_id",mPlaybackListInfo.get(choosePosition).getCourse_id());
        //添加课程名
        intent.putExtra("course_title",mPlaybackListInfo.get(choosePosition).getCourse_title());
        //添加课程封面
        intent.putExtra("course_image",mPlaybackListInfo.get(choosePosition).getCourse_image_cos());
        //添加课程类
        bundle.putSerializable("course_details", mPlaybackListInfo.get(choosePosition));
        //添加课程状态
        intent.putExtra("course_free", mPlaybackListInfo.get(choosePosition).getCost_type());
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Reports whether the list can still scroll in the given direction; it returns false
        // before the view is created.
        return mListView != null && mListView.canScrollVertically(direction);
    }
}
