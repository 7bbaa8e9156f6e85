/*
 * Shows the playback list inside a LiveActivity, and the activity's myCourse flag picks one of two
 * server requests. Without the flag, requestPlayback loads course series into a
 * CourseSeriesAdapter, and a click opens series details, or login when no user is signed in. With
 * the flag, requestPlayback2 loads the user's own playbacks into a MyPlaybackAdapter, and a click
 * opens the video player. Pull-to-refresh and the reload button both re-run whichever request the
 * activity's current flag selects. Each request clears the refresh spinner in onFinished, and only
 * the first request keeps paging state and the footer.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.CourseSeriesDetailsActivity;
import com.ixrorio.xuedao.adult.activity.LiveActivity;
import com.ixrorio.xuedao.adult.activity.LoginActivity;
import com.ixrorio.xuedao.adult.activity.OnlineVideoPlayerActivity;
import com.ixrorio.xuedao.adult.adapter.CourseSeriesAdapter;
import com.ixrorio.xuedao.adult.adapter.MyPlaybackAdapter;
import com.ixrorio.xuedao.adult.adapter.PlaybackAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.CourseSeries;
import com.ixrorio.xuedao.adult.domain.MyPlayback;
import com.ixrorio.xuedao.adult.domain.PlaybackList;
import com.ixrorio.xuedao.adult.domain.ProjectModule;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 说明：回放
 */
public class PlaybackAllFragment extends BaseFragment {

    /**
     * 回放列表
     */
    private ListView mListView;
    private List<PlaybackList.PlaybackListInfo> mPlaybackListInfo;
    private PlaybackAdapter mPlaybackAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * 数据类型
     */
    private int dataType;
    /**
     * Set true when a pull-to-refresh starts and reset in onFinished of either request, whether
     * the call succeeded, failed or was cancelled.
     */
    private boolean isRefresh;

    private ProjectModule mProjectModule;
    /**
     * Passed to MyPlaybackAdapter; true only when the project module's show list holds an entry
     * with the id checked in initPlayback.
     */
    private boolean showProgress;
    /**
     * Copied once from the host LiveActivity; the listeners later read the activity's flag again
     * rather than this copy.
     */
    public boolean myCourse;
    public int objectId;

    private CourseSeries mCourseSeries;
    private List<CourseSeries.CourseSeriesList> mCourseSeriesList;
    private CourseSeriesAdapter mCourseSeriesAdapter;
    private PlaybackList mPlaybackList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playback_all, container, false);
        initPlayback(view);
        return view;
    }

    private void initPlayback(View view) {
        // The host activity must be a LiveActivity, or the casts below throw ClassCastException.
        mMyApplication = (MyApplication) getActivity().getApplication();
        collegeType = mMyApplication.getCollegeType();
        majorId = mMyApplication.getMajorId();

        myCourse = ((LiveActivity)getActivity()).myCourse;
        objectId = ((LiveActivity)getActivity()).objectId;
        	
        // userId stays at its inherited value when nobody is logged in, and that value goes
        // straight into the request URLs.
        if (mMyApplication.getUserInfo() != null) {
            userId = mMyApplication.getUserInfo().getUser_id();
        }
        // The first request starts at page one with 100 rows per page; requestPlayback2 hard-codes
        // the same page and size in its URL.
        currentPage = 1;
        perSize = 100;

        mListView = (ListView) view.findViewById(R.id.playback_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mPlaybackListInfo = new ArrayList<>();
        mCourseSeriesList = new ArrayList<>();
		// All three lists are created here, before any request runs, so the click guards and the
		// success handlers never see null lists.
		mMyPlaybackList = new ArrayList<>();

        // The footer is built now but added to the list only when a response reports more than one
        // page.
        footerView = View.inflate(getActivity(), R.layout.footer_common_list, null);
        loadState = footerView.findViewById(R.id.common_list_footer_load_more_tv);
        loadImage = footerView.findViewById(R.id.common_list_footer_load_more_icon);
        // The cast assumes the footer icon's background is an animation drawable; it is started
        // and stopped around page loads.
        animationDrawable = (AnimationDrawable) loadImage.getBackground();

        mParentLayout = (RelativeLayout) view.findViewById(R.id.playback_list_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = mUnusualView.findViewById(R.id.content_empty_tv);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.playback_list_swipe_fl);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_green, R.color.common_orange);
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);

        mProjectModule = mMyApplication.getProjectModule();
        // The loop stops at the first match, so showProgress stays false when the show list is
        // empty.
        for (int j = 0; j < mProjectModule.getShow_check().size(); j++) {
            if (mProjectModule.getShow_check().get(j).getIm_id() == 126) {
                showProgress = true;
                break;
            }
        }

        // This call replaces the listener set above, so each mode gets the click handler that
        // matches its adapter's list.
        if (!((LiveActivity)getActivity()).myCourse) {
            requestPlayback(subjectId, true, true);
            mListView.setOnItemClickListener(mOnItemClickListener);
        } else {
            requestPlayback2(objectId, true, true);
            mListView.setOnItemClickListener(mOnItemClickListener2);
        }
    }

    /**
     * 条目点击事件
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicks on the footer row, or on rows whose data has not loaded, give a position past
            // the list's end and are ignored.
            if (position >= mCourseSeriesList.size()) {
                return;
            }
            Intent intent = new Intent();
            // A user who is not logged in is sent to login instead of the details screen.
            if (mMyApplication.getUserInfo() == null) {
                intent.setClass(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
                return;
            }

            intent.setClass(getActivity(), CourseSeriesDetailsActivity.class);
            intent.putExtra("certificate_type", certificateType);
            // The details screen receives the fixed course type 2 plus the id, title and total of
            // the clicked series.
            intent.putExtra("course_type", 2);
            intent.putExtra("course_type_id", mCourseSeriesList.get(position).getCourse_type_id());
            intent.putExtra("course_type_title", mCourseSeriesList.get(position).getCourse_type_title());
            intent.putExtra("course_total", mCourseSeriesList.get(position).getCourse_total());

            getActivity().startActivity(intent);
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener2 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Guards against the footer or a stale position, the same way as the first listener.
            if (position >= mMyPlaybackList.size()) {
                return;
            }
            Intent intent = new Intent();
            MyPlayback.MyPlaybackList myPlaybackList = mMyPlaybackList.get(position);

            // A playback with course section 0 cannot be played yet, so a short toast is shown and
            // nothing opens.
            if (myPlaybackList.getCourse_section() == 0) {
                Toast.makeText(getActivity(), "视频上传中", Toast.LENGTH_SHORT).show();
                return;
            }

            intent.setClass(getActivity(), OnlineVideoPlayerActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("course_id", myPlaybackList.getCourse_id());
            intent.putExtra("course_title", myPlaybackList.getCourse_title());
            // The cover image and the subject id both come from the host activity's object, not
            // from the clicked row.
            intent.putExtra("course_image", ((LiveActivity)getActivity()).objectImage);
            intent.putExtra("subject_id", "" + objectId);
            intent.putExtra("is_my_course", true);

            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    };

    /**
     * 下拉刷新监听
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The refresh runs without a loading dialog and without delay, because the swipe
            // spinner already shows progress.
            isRefresh = true;
            if (!((LiveActivity) getActivity()).myCourse) {
                requestPlayback(subjectId, false, false);
            } else {
                requestPlayback2(objectId, false, false);
            }
        }
    };

    /**
     * 按钮点击事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The reload button belongs to the error view that MyCallBack shows, and it
                // re-requests with the loading dialog, just like the first load.
                case R.id.reload:
                    if (!((LiveActivity) getActivity()).myCourse) {
                        requestPlayback(subjectId, true, true);
                    } else {
                        requestPlayback2(objectId, true, true);
                    }
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * It is still empty when initPlayback first calls requestPlayback.
     */
    private String subjectId = "";
    private String classType = "";

    
	private int certificateType;
    private void requestPlayback(String subjectId, final boolean showLoadingDialog, final boolean isDelayed) {
        // The URL holds the user, college type, an empty class level and search type 2;
        // currentPage is not sent, so every call asks for the same data.
        String url = String.format("https://www.learning.example/api/business_school/course_type.php?user_id=%s&project_type=%s&search_class_level=%s&search_type=%s",
                userId, collegeType, "", 2);
        Map<String, String> params = new HashMap<>();
        params.put("action", "all");
        params.put("search_student_type", "" + mMyApplication.getStudentClassify());
        // These extra parameters are sent only when the fragment's own myCourse copy is true.
        if (myCourse) {
        	params.put("login_type", "cj");
        	params.put("search_class_id_bj", majorId);
        	params.put("search_subject_code", ((LiveActivity)getActivity()).subjectCode);
        }
        // MyCallBack gets the parent layout, the empty view and the reload listener, so it can
        // show the error view with a reload button.
        XUtil.Get(url, params, new MyCallBack(getActivity(), mParentLayout, showLoadingDialog,
                true, isDelayed, mUnusualView, "直播回放", mOnClickListener) {

            @Override
            public void onStarted() {
                super.onStarted();
                // Only pages after the first show the loading text and start the footer animation.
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
                // A body of "0" means no content, so the empty view is shown without a reload
                // button and the list is left unchanged.
                if (result.equals("0")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无直播回放内容");
                    mUnusualView.setClickable(false);
                    mUnusualIv.setImageResource(R.drawable.img_content_empty);
                    reload.setVisibility(View.GONE);
                    return;
                }

                mCourseSeries = new Gson().fromJson(result, CourseSeries.class);
                // Clearing before addAll replaces the rows with this response instead of appending
                // it, so a refresh does not duplicate items.
                mCourseSeriesList.clear();
                mCourseSeriesList.addAll(mCourseSeries.getList());

                // The adapter is created once and holds the same list instance, so later responses
                // only need notifyDataSetChanged.
                if (mCourseSeriesAdapter == null) {
                    mCourseSeriesAdapter = new CourseSeriesAdapter(getActivity(), mCourseSeriesList);
                    mListView.setAdapter(mCourseSeriesAdapter);
                } else {
                    mCourseSeriesAdapter.notifyDataSetChanged();
                }

                // 计算总页数并显示或移除尾部加载视图
                if (mCourseSeries.getNum() > perSize) {
                    // maxPageNo is the ceiling of num divided by perSize; for example 250 gives 3,
                    // 200 gives 2, and 80 gives 1 through the else branch.
                    if (mCourseSeries.getNum() % perSize == 0) {
                        maxPageNo = mCourseSeries.getNum() / perSize;
                    } else {
                        maxPageNo = mCourseSeries.getNum() / perSize + 1;
                    }
                } else {
                    maxPageNo = 1;
                }

                // Checking the footer count first stops the footer from being added twice or
                // removed when it is absent.
                if (maxPageNo > 1) {
                    if (mListView.getFooterViewsCount() == 0) {
                        mListView.addFooterView(footerView);
                    }
                } else {
                    if (mListView.getFooterViewsCount() != 0) {
                        mListView.removeFooterView(footerView);
                    }
                }

                // On pages after the first, the loading state is cleared and the footer text shows
                // whether more pages remain.
                if (currentPage > 1) {
                    isLoadingMore = false;
                    loadImage.setVisibility(View.GONE);
                    animationDrawable.stop();

                    if (currentPage < maxPageNo) {
                        loadState.setText("加载更多");
                    } else {
                        loadState.setText("没有更多内容");
                    }
                }

                // The page counter moves on only when there is more than one page, so single-page
                // results stay on page 1.
                if (maxPageNo > 1) {
                    currentPage++;
                }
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
                // Running in onFinished means the spinner stops after success, error and
                // cancellation alike.
                isRefresh = false;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

	private MyPlayback mMyPlayback;
	private List<MyPlayback.MyPlaybackList> mMyPlaybackList;
	private MyPlaybackAdapter mMyPlaybackAdapter;

    private void requestPlayback2(int objectId, final boolean showLoadingDialog, final boolean isDelayed) {
        // The URL is fixed to object type 2, page 1 and size 100, so this mode shows at most one
        // page and never adds the footer.
        String url = String.format("https://www.learning.example/api/my_study/my_live_back.php?user_id=%s&project_type=%s&object_type=%s&object_id=%s&page=%s&page_size=%s",
                userId, collegeType, 2, objectId, 1, 100);
        Map<String, String> params = new HashMap<>();
        XUtil.Get(url, params, new MyCallBack(getActivity(), mParentLayout, showLoadingDialog,
                true, isDelayed, mUnusualView, "直播回放", mOnClickListener) {

            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A "0" body leaves the current list and adapter untouched, and no empty message
                // is set here.
                if (result.equals("0")) {
                    return;
                }

                mMyPlayback = new Gson().fromJson(result, MyPlayback.class);
                mMyPlaybackList.clear();
                mMyPlaybackList.addAll(mMyPlayback.getList());
                // A new adapter is built and set on every success, unlike requestPlayback, which
                // reuses its adapter.
                mMyPlaybackAdapter = new MyPlaybackAdapter(getActivity(), mMyPlaybackList, 2, showProgress);
                mListView.setAdapter(mMyPlaybackAdapter);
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
                // Same cleanup as in requestPlayback, so a swipe in this mode also stops its
                // spinner.
                isRefresh = false;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

}
