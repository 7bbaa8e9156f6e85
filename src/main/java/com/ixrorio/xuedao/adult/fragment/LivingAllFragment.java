/*
 * Fetches the live-course list from a server, drops empty groups and shows the rest as an
 * expandable list whose groups are all open and cannot be collapsed. onCreateView reads the user,
 * college, student type and the LiveActivity's myCourse and objectId into fields, then requests
 * the list at once. Pull-to-refresh, updateData and the reload view each call requestLiving again.
 * Tapping a child checks login, then access, and toLearn checks the time window before opening the
 * play screen. choosedLiving carries the tapped entry from the click, through the asynchronous
 * access callback, to toLearn.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.LiveActivity;
import com.ixrorio.xuedao.adult.activity.LiveCourseOnlinePlayActivity;
import com.ixrorio.xuedao.adult.activity.LoginActivity;
import com.ixrorio.xuedao.adult.adapter.LivingAdapter;
import com.ixrorio.xuedao.adult.adapter.LivingExpandableAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.LivingList;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.PowerManager;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.myinterface.PowerLisenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class LivingAllFragment extends BaseFragment {

    private List<LivingList> mLivingList;
    private List<LivingList.LivingListInfo> mLivingListInfo;
    private ListView mListView;
    private ExpandableListView mExpandableListView;
    private LivingAdapter mLivingAdapter;
    private LivingExpandableAdapter mExpandableAdapter;
    private String classType = "";
    private String subjectId = "";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private int certificateType, mukeType;
    /**
     * Set when pull-to-refresh starts and cleared in onFinished.
     */
    private boolean isRefresh;
    public boolean myCourse;
    /**
     * Sent as object_id, and only when myCourse is set.
     */
    public int objectId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_living_all, container, false);
        initLiving(view);
        requestLiving(subjectId, true, true);
        return view;
    }

    /**
     * 初始化直播
     *
     * @param view
     */
    private void initLiving(View view) {
        mMyApplication = (MyApplication) getActivity().getApplication();
        collegeType = mMyApplication.getCollegeType();
        majorId = mMyApplication.getMajorId();
        // The host activity must be a LiveActivity, or these casts throw ClassCastException.
        myCourse = ((LiveActivity) getActivity()).myCourse;
        objectId = ((LiveActivity) getActivity()).objectId;
        // userId is only assigned for a logged-in user; otherwise it keeps whatever value
        // BaseFragment gave it.
        if (mMyApplication.getUserInfo() != null) {
            userId = mMyApplication.getUserInfo().getUser_id();
        }
        mukeType = mMyApplication.getStudentType();
        // currentPage starts at 1, so the load-more footer branch in onStarted (currentPage > 1)
        // does not run for these requests.
        currentPage = 1;
        perSize = 100;
        mListView = view.findViewById(R.id.living_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mExpandableListView = view.findViewById(R.id.living_expandable_list);
        mExpandableListView.setOnGroupClickListener(mGroupClickListener);
        mExpandableListView.setOnChildClickListener(mOnChildClickListener);
        mLivingList = new ArrayList<>();
        mLivingListInfo = new ArrayList<>();
        footerView = View.inflate(getActivity(), R.layout.footer_common_list, null);
        loadState = (TextView) footerView.findViewById(R.id.common_list_footer_load_more_tv);
        loadImage = (ImageView) footerView.findViewById(R.id.common_list_footer_load_more_icon);
        // The footer icon's background in the layout must be an AnimationDrawable, or this cast
        // throws.
        animationDrawable = (AnimationDrawable) loadImage.getBackground();
        mParentLayout = (RelativeLayout) view.findViewById(R.id.living_list_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = mUnusualView.findViewById(R.id.content_empty_tv);
        // A click on the empty view goes to mOnClickListener, which only acts on a view whose id
        // is R.id.reload.
        mUnusualView.setOnClickListener(mOnClickListener);
        mSwipeRefreshLayout = view.findViewById(R.id.living_list_swipe_fl);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_green, R.color.common_orange);
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
    }

    /**
     * 请求直播列表
     */
    public void requestLiving(final String subjectId, boolean isRefresh, final boolean showUI) {
        // User, project type and class level go in the query string, and the other filters go in
        // params; e.g. userId 12, collegeType 3, mukeType 1 give
        // ...user_id=12&project_type=3&search_class_level=1.
        String url = String.format("https://www.school-app.example/api/business_school/live_list2.php?user_id=%s&project_type=%s&search_class_level=%s",
                Integer.valueOf(userId), Integer.valueOf(collegeType), Integer.valueOf(mukeType));
        Map<String, String> params = new HashMap<>();
        params.put("search_student_type",""+mMyApplication.getStudentClassify());
        params.put("action","all");
        // Course mode adds four filters that tie the list to the class and object chosen in
        // LiveActivity.
        if (myCourse) {
            params.put("login_type", "cj");
            params.put("search_class_id_bj", majorId);
            params.put("object_id", "" + objectId);
            params.put("object_type", "2");
        }
        XUtil.Get(url, params, new MyCallBack(getActivity(), mParentLayout, isRefresh, true, showUI, mUnusualView, "直播", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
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
                // A body of "0" returns early, so the list and adapter from any earlier load stay
                // on screen; onFinished still stops the refresh spinner.
                if (result.equals("0")) {
                    return;
                }
                // This replaces mLivingList, which the child click handler indexes by
                // groupPosition, so the two must stay the same list the adapter was built from.
                mLivingList = new Gson().fromJson(result, new TypeToken<List<LivingList>>() {
                }.getType());
                // 去掉没有直播的分组
                Iterator<LivingList> dateIterator = mLivingList.iterator();
                LivingList livingList;
                // Removing through the iterator avoids ConcurrentModificationException; e.g.
                // groups holding 3, 0 and 2 entries leave two groups, and the third becomes index
                // 1.
                while (dateIterator.hasNext()) {
                    livingList = dateIterator.next();
                    if (livingList.getList().size() == 0) {
                        dateIterator.remove();
                    }
                }
                // When every group was empty, the empty view shows a no-live message, is made
                // unclickable and hides the reload button.
                if (mLivingList.size() == 0) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无直播内容");
                    mUnusualView.setClickable(false);
                    mUnusualIv.setImageResource(R.drawable.img_content_empty);
                    reload.setVisibility(View.GONE);
                    return;
                }
                mExpandableAdapter = new LivingExpandableAdapter(getActivity(), mLivingList, mLivingListInfo);
                mExpandableListView.setAdapter(mExpandableAdapter);
                // Every group is opened here; mGroupClickListener stops the user from collapsing
                // them.
                for (int i = 0; i < mLivingList.size(); i++) {
                    mExpandableListView.expandGroup(i);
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
                // The qualifier is needed because requestLiving's isRefresh parameter shadows the
                // field.
                LivingAllFragment.this.isRefresh = false;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    public void updateData() {
        requestLiving(subjectId, false, true);
    }

    /**
     * Refresh reloads with an empty subject and passes false for isRefresh and showUI to
     * MyCallBack.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            isRefresh = true;
            requestLiving("", false, false);
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        }
    };

    /**
     * Returning true consumes the group click, so the list never toggles a group and all groups
     * stay expanded.
     */
    private ExpandableListView.OnGroupClickListener mGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
            return true;
        }
    };

    /**
     * Holds the tapped entry so toLearn can still read it when the access check answers later
     * through powerLisenter.
     */
    private LivingList.LivingListInfo choosedLiving;

    ExpandableListView.OnChildClickListener mOnChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
            Intent intent = new Intent();
            // A user who is not logged in is sent to the login screen and nothing else happens.
            if (mMyApplication.getUserInfo() == null) {
                intent.setClass(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
                return false;
            }
            choosedLiving = mLivingList.get(groupPosition).getList().get(childPosition);
            // The checks short-circuit: in course mode, or when cost_type is not 2, toLearn runs
            // at once. Otherwise PowerManager is asked with 5 and the course id; a true result
            // opens at once, and a later answer may arrive through powerLisenter.
            if (myCourse || choosedLiving.getCost_type() != 2 || (new PowerManager(getActivity(), powerLisenter)).requestPower(5, "" + choosedLiving.getCourse_id())) {
                toLearn();
            }
            // Returning false leaves the child click unconsumed, so the list's default handling
            // still runs.
            return false;
        }
    };

    private PowerLisenter powerLisenter = new PowerLisenter() {
        @Override
        public void onPowerSuccess(boolean isCheck) {
            // Only a passed check opens the course; a failure does nothing.
            if (isCheck) {
                toLearn();
            }
        }

        @Override
        public void onPowerFailure() {

        }
    };


    private void toLearn() {
        Intent intent = new Intent();
        // Begin and end times are seconds in strings, multiplied by 1000 to compare with
        // milliseconds; e.g. begin "100" means 100000 ms. The comparisons are strict, so the exact
        // begin and end instants still open the course, and a non-numeric time throws
        // NumberFormatException.
        if (System.currentTimeMillis() < Long.parseLong(choosedLiving.getCourse_begin_time()) * 1000) {
            Toast.makeText(getActivity(), "直播未开始", Toast.LENGTH_SHORT).show();
            return;
        }
        if (System.currentTimeMillis() > Long.parseLong(choosedLiving.getCourse_end_time()) * 1000) {
            Toast.makeText(getActivity(), "直播已结束", Toast.LENGTH_SHORT).show();
            return;
        }
        // The course fields go straight on the intent, and the entry and teacher fields go in a
        // bundle that putExtras merges into the same extras.
        intent.setClass(getActivity(), LiveCourseOnlinePlayActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("course_id", choosedLiving.getCourse_id());
        intent.putExtra("course_title", choosedLiving.getCourse_title());
        intent.putExtra("course_image", choosedLiving.getCourse_img_cos());
        intent.putExtra("subject_id", subjectId);
        bundle.putSerializable("living_details", choosedLiving);
        bundle.putString("group_id", choosedLiving.getGroup_id());
        bundle.putString("teacher_name", choosedLiving.getTeacher_name());
        bundle.putString("teacher_image", choosedLiving.getTeacher_photo_url_cos());
        bundle.putInt("teacher_id", choosedLiving.getTeacher_id());
        bundle.putInt("live_id",choosedLiving.getLive_id());
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the reload button starts a new request, with isRefresh and showUI both true, as
            // on first load.
            if (view.getId() == R.id.reload) {
                requestLiving(subjectId, true, true);
            }
        }
    };

}
