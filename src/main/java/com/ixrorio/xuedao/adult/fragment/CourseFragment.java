/*
 * Lists video courses page by page in a LoadMoreListView and opens a tapped course in
 * OnlineVideoPlayerActivity, sending logged-out users to login instead. requestCourse fetches page
 * currentPage, appends its items, recomputes maxPageNo from the server total and advances
 * currentPage. onLoadMore requests another page only while currentPage is within maxPageNo.
 * updateData, which the reload view also triggers, restarts from page one with a cleared list.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.LoginActivity;
import com.ixrorio.xuedao.adult.activity.OnlineVideoPlayerActivity;
import com.ixrorio.xuedao.adult.adapter.PlaybackAdapter;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.domain.PlaybackList;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.utils.PageUtil;
import com.ixrorio.xuedao.adult.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功  能：课程（视频）列表页，分页加载
 */
public class CourseFragment extends BaseFragment implements LoadMoreListView.OnLoadMoreListener {
    private LoadMoreListView mListView;
    private PlaybackAdapter mPlaybackAdapter;
    private List<PlaybackList.PlaybackListInfo> mPlaybackListInfo;

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //点击的是底部加载栏
            if (position >= mPlaybackListInfo.size()) {
                return;
            }
            Intent intent = new Intent();
            if (mMyApplication.getUserInfo() == null) {
                intent.setClass(getActivity(), LoginActivity.class);
                startActivity(intent);
                return;
            }
            PlaybackList.PlaybackListInfo item = mPlaybackListInfo.get(position);
            intent.setClass(getActivity(), OnlineVideoPlayerActivity.class);
            intent.putExtra("course_id", item.getCourse_id());
            intent.putExtra("course_title", item.getCourse_title());
            intent.putExtra("course_image", item.getCourse_image_cos());
            intent.putExtra("course_free", item.getCost_type());
            Bundle bundle = new Bundle();
            bundle.putSerializable("course_details", item);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * This listener is passed into MyCallBack as the retry handler, and only the reload view
     * triggers a refresh.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.reload) {
                updateData();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course, container, false);
        mListView = (LoadMoreListView) view.findViewById(R.id.course_fragment_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnLoadMoreListener(this);
        mParentLayout = (RelativeLayout) view.findViewById(R.id.course_fragment_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        // Paging state is reset here because the fragment's fields survive when only its view is
        // recreated.
        mPlaybackListInfo = new ArrayList<>();
        currentPage = 1;
        perSize = 10;
        requestCourse(true);
        return view;
    }

    private void requestCourse(boolean showDialog) {
        // currentPage and perSize fill the last two placeholders, and the other arguments are
        // fixed.
        String url = String.format(RequestUrl.PLAYBACK_LIST, userId, collegeType, 1002, "2", "", "", "", currentPage, perSize);
        Map<String, String> params = new HashMap<>();
        params.put("action", "all");
        XUtil.Get(url, params, new MyCallBack(getActivity(), mParentLayout, showDialog, true, true, mUnusualView, "课程", mOnClickListener) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of "0" means this page has no items. The empty view shows only if nothing
                // was loaded before, and currentPage is not advanced.
                if (result.equals("0")) {
                    if (mPlaybackListInfo.isEmpty()) {
                        mUnusualView.setVisibility(View.VISIBLE);
                        mUnusualTv.setText("暂无课程");
                        mUnusualView.setClickable(false);
                    }
                    return;
                }
                PlaybackList playbackList = new Gson().fromJson(result, PlaybackList.class);
                // Items are appended, so the list grows by one page per call, and updateData
                // clears it to start over.
                mPlaybackListInfo.addAll(playbackList.getList());
                maxPageNo = PageUtil.getPage(playbackList.getNum(), perSize);
                // The adapter is created once and reused, and later pages only notify it of the
                // new rows.
                if (mPlaybackAdapter == null) {
                    mPlaybackAdapter = new PlaybackAdapter(getActivity(), mPlaybackListInfo);
                    mListView.setAdapter(mPlaybackAdapter);
                } else {
                    mPlaybackAdapter.notifyDataSetChanged();
                }
                // currentPage is advanced only after a parsed page, so a failed request retries
                // the same page on the next load-more.
                currentPage++;
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // After each request the list receives the current page and the last page number.
                mListView.onLoadMoreComplete(currentPage, maxPageNo);
            }
        });
    }

    //重新加载第一页
    public void updateData() {
        currentPage = 1;
        mPlaybackListInfo.clear();
        // Notifying before the request clears the visible rows at once instead of leaving old
        // items up until the response arrives.
        if (mPlaybackAdapter != null) {
            mPlaybackAdapter.notifyDataSetChanged();
        }
        if (mMyApplication.getUserInfo() != null) {
            userId = mMyApplication.getUserInfo().getUser_id();
        }
        requestCourse(true);
    }

    @Override
    public void onLoadMore() {
        // For example, with maxPageNo 3, pages 1 to 3 are requested, and once currentPage reaches
        // 4 further scrolls request nothing.
        if (currentPage <= maxPageNo) {
            mListView.onLoadMoreStart();
            requestCourse(false);
        }
    }
}
