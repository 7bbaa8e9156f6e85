/*
 * Lists the live and recorded sessions for the class or subject opened in ClassDetailsActivity,
 * and opens the player for a tapped session. onCreateView binds the views and copies the ids from
 * the host, then requestLiveContent fetches up to 100 items and rebuilds the adapter on success. A
 * tap opens the login screen when no user is logged in; a paid item (cost type 2) first goes
 * through PowerManager, whose callback may call toLearn later. choosePosition links the tap to
 * that later toLearn call.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.ClassDetailsActivity;
import com.ixrorio.xuedao.adult.activity.LoginActivity;
import com.ixrorio.xuedao.adult.activity.OnlineVideoPlayerActivity;
import com.ixrorio.xuedao.adult.adapter.ClassCourseLiveAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.LivingList;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.PowerManager;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.myinterface.PowerLisenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class ClassCourseLiveFragment extends BaseForScrollableFragment {
    public int learnType;//学习形式
    private int certificateType;

    private ClassCourseLiveAdapter mClassCourseLiveAdapter;
    private LivingList mLivingList;
    private List<LivingList.LivingListInfo> mLivingListInfo;
    private ListView mListView;
    private String classId;
    /**
     * Index of the last tapped row, kept so toLearn can still find the item when it runs from the
     * asynchronous permission callback.
     */
    private int choosePosition;
    private String subjectId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_course_live, container, false);
        initClassCourseLive(view);
        requestLiveContent();
        return view;
    }


    /**
     * Fixes paging at page 1 with 100 items; learnType, copied from the activity, decides whether
     * requestLiveContent filters on classId or subjectId.
     */
    private void initClassCourseLive(View view) {
        mMyApplication = (MyApplication) getActivity().getApplication();
        collegeType = mMyApplication.getCollegeType();
        studentCollege = mMyApplication.getStudentCollege();
        if (mMyApplication.getUserInfo() != null) {
            userId = mMyApplication.getUserInfo().getUser_id();
        }
        currentPage = 1;
        perSize = 100;
        learnType = ((ClassDetailsActivity) getActivity()).learnType;
        mListView = view.findViewById(R.id.class_course_live_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        classId = ((ClassDetailsActivity) getActivity()).classId;
        subjectId = ((ClassDetailsActivity) getActivity()).subjectId;
        mLivingListInfo = new ArrayList<>();
        mParentLayout = view.findViewById(R.id.class_course_live_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = mUnusualView.findViewById(R.id.content_empty_tv);
    }

    private void requestLiveContent() {
        String url;
        // learnType 1 filters by classId with an empty subject id; any other value filters by
        // subjectId with an empty class id. Both send order_by 1, an empty is_over, and
        // certificateType as search_class_level.
        if (learnType == 1) {
             url = String.format("https://www.study-platform.example/api/business_school/live_list.php?user_id=%s&project_type=%s&search_class_id=%s&search_subject_id=%s&is_over=%s&order_by=%s&search_class_level=%s&page=%s&page_size=%s",
                     userId, collegeType, classId, "", "", 1, certificateType, currentPage, perSize);
        }else {
             url = String.format("https://www.study-platform.example/api/business_school/live_list.php?user_id=%s&project_type=%s&search_class_id=%s&search_subject_id=%s&is_over=%s&order_by=%s&search_class_level=%s&page=%s&page_size=%s",
                     userId, collegeType, "", subjectId, "", 1, certificateType, currentPage, perSize);
        }
        // Every request sends the action header with the value all.
        Map<String, String> headMap = new HashMap<>();
        headMap.put("action", "all");
        // mUnusualView, the label 直播 and mOnClickListener go to MyCallBack; a click on the reload
        // view sends this request again.
        XUtil.Get(url, headMap, new MyCallBack(getActivity(), mParentLayout, true, true, true, mUnusualView, "直播", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of 0 leaves the current list as it is; when the fragment has no activity,
                // no adapter can be built, so the result is dropped.
                if (result.equals("0")) {
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                mLivingList = new Gson().fromJson(result, LivingList.class);
                mLivingListInfo.clear();
                mLivingListInfo.addAll(mLivingList.getList());
                // Each success creates a new adapter, passing the host's isFree flag.
                mClassCourseLiveAdapter = new ClassCourseLiveAdapter(getActivity(), mLivingListInfo, ((ClassDetailsActivity) getActivity()).isFree);
                mListView.setAdapter(mClassCourseLiveAdapter);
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

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.reload) {
                requestLiveContent();
            }
        }
    };

    /**
     * Empties the list and redraws at once, picks up a user who has logged in since the last load,
     * then requests the list again.
     */
    public void updateData() {
        mLivingListInfo.clear();
        if (mClassCourseLiveAdapter != null) {
            mClassCourseLiveAdapter.notifyDataSetChanged();
        }
        if (mMyApplication.getUserInfo() != null) {
            userId = mMyApplication.getUserInfo().getUser_id();
        }
        requestLiveContent();
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            choosePosition = position;
            // A tap while logged out opens the login screen and does not play anything.
            if (mMyApplication.getUserInfo() == null) {
                intent.setClass(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
            } else {
                // For cost type 2, requestPower(4, playback id) returning false stops here;
                // playback can then still start from onPowerSuccess once the check answers true.
                if (mLivingListInfo.get(position).getCost_type() == 2 && !(new PowerManager(getActivity(), powerLisenter)).requestPower(4, mLivingListInfo.get(position).getCourse_playback_id())) {
                    return;
                }
                toLearn();
            }
        }
    };

    private PowerLisenter powerLisenter = new PowerLisenter() {

        @Override
        public void onPowerSuccess(boolean equals) {
            // Only a true result goes on to toLearn, which reads the row stored in choosePosition.
            if (equals) {
                toLearn();
            }
        }

        @Override
        public void onPowerFailure() {

        }
    };

    /**
     * course_begin_time is in seconds, so it is multiplied by 1000 before being compared with the
     * clock; for example, "100" becomes 100000 ms. A start time in the future shows 直播未开始, and a
     * null playback id shows 视频上传中.
     */
    private void toLearn() {
        Intent intent = new Intent();
        if (System.currentTimeMillis() < Long.parseLong(mLivingListInfo.get(choosePosition).getCourse_begin_time()) * 1000) {
            Toast.makeText(getActivity(), "直播未开始", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mLivingListInfo.get(choosePosition).getCourse_playback_id() == null) {
            Toast.makeText(getActivity(), "视频上传中", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.setClass(getActivity(), OnlineVideoPlayerActivity.class);
        // The player gets the playback id parsed as an int, not the session's own id.
        intent.putExtra("course_id", Integer.parseInt(mLivingListInfo.get(choosePosition).getCourse_playback_id()));
        intent.putExtra("course_title", mLivingListInfo.get(choosePosition).getCourse_title());
        intent.putExtra("course_image", mLivingListInfo.get(choosePosition).getCourse_img_cos());
        intent.putExtra("course_free", mLivingListInfo.get(choosePosition).getCost_type());
        getActivity().startActivity(intent);
    }


    @Override
    public boolean canScrollVertically(int i) {
        return mListView != null && mListView.canScrollVertically(i);
    }
}
