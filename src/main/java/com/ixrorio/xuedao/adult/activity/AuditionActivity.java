/*
 * Lists free public courses in a ListView, loading the first page on create and a further page
 * each time the footer row is tapped. The paging state (currentPage, perSize, maxPageNo,
 * isLoadingMore) and the footer and empty views are fields from BaseActivity, set up in
 * initAudition before requestAudition first runs. Each successful reply is appended to
 * mPlaybackListInfo, the list the adapter shares, so later pages extend the same rows. Tapping a
 * course opens LoginActivity when no user is signed in; otherwise it opens
 * OnlineVideoPlayerActivity with the course's id, title and image and the type "audition".
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.AuditionAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.PlaybackList;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * 公开课
 */
public class AuditionActivity extends BaseActivity{
    /**
     * The same list instance is handed to AuditionAdapter, so appending to it and calling
     * notifyDataSetChanged updates the rows.
     */
    private List<PlaybackList.PlaybackListInfo> mPlaybackListInfo;
    private ListView mListView;
    private AuditionAdapter mAuditionAdapter;
    private ImageButton backBtn;
    private PlaybackList mPlaybackList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audition);

        initAudition();
        requestAudition();
    }

    /**
     * 初始化公开课界面
     */
    private void initAudition(){
        mMyApplication = (MyApplication) getApplication();
        collegeType = mMyApplication.getCollegeType();

        //公开课列表
        mListView = (ListView) findViewById(R.id.audition_list);
        // This listener also receives taps on the footer row, which onItemClick tells apart by
        // position.
        mListView.setOnItemClickListener(mOnItemClickListener);

        //设置下拉加载更多的初始页面
        currentPage = 1;
        //每页的数量
        perSize = 100;
        //初始化集合
        mPlaybackListInfo = new ArrayList<>();

        //初始化底部的加载更多视图
        footerView = View.inflate(this, R.layout.footer_common_list, null);
        // The footer is inflated once here. requestAudition adds or removes it depending on how
        // many pages the reply reports.
        loadState = (TextView) footerView.findViewById(R.id.common_list_footer_load_more_tv);
        loadImage = (ImageView) footerView.findViewById(R.id.common_list_footer_load_more_icon);
        animationDrawable = (AnimationDrawable) loadImage.getBackground();

        //父布局
        mParentLayout = (RelativeLayout) findViewById(R.id.audition_parent_layout);

        //返回按钮
        backBtn = (ImageButton) findViewById(R.id.audition_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        //没有数据（异常情况）的视图
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        // Tapping the empty view retries the request, but it is made clickable only by onError.
        // That way the "暂无课程" state cannot be retried.
        mUnusualView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAudition();
            }
        });
        mUnusualView.setClickable(false);
    }

    /**
     *
     * 请求课程列表
     */
    private void requestAudition(){
        // Requests courses with search_type 1002 and search_free "1", with the subject, level and
        // class filters empty. The page number comes from currentPage and the page size from
        // perSize (page 1, 100 per page at first).
        XUtil.Get(String.format("https://www.learning-portal.example/api/business_school/course_list.php?user_id=%s&project_type=%s&search_type=%s&search_free=%s&search_subject_id=%s&search_class_level=%s&search_class_id=%s&page=%s&page_size=%s",userId,collegeType,1002,"1","","","",currentPage,perSize), null, new MyCallBack(AuditionActivity.this,mParentLayout,true) {
            @Override
            public void onStarted() {
                super.onStarted();
                // The footer's loading text and animation are shown only for pages after the
                // first; the first load has no footer yet.
                if (currentPage > 1) {
                    isLoadingMore = true;
                    loadState.setText("正在加载...");
                    loadImage.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                }
                // The empty view is hidden at the start of each request and shown again only if
                // this reply is "0" or fails.
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Replies containing "error", "multi" or "nologin" return without touching the
                // list or the views.
                if (result.contains("error")) {
                    return;
                } else if (result.contains("multi")) {
                    return;
                } else if (result.contains("nologin")) {
                    return;
                } else if (result.equals("0")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无课程");
                    mUnusualView.setClickable(false);
                    return;
                } else {
                    Gson gson = new Gson();
                    mPlaybackList = gson.fromJson(result, PlaybackList.class);

                    // New rows are appended rather than replacing the list, so earlier pages stay
                    // visible.
                    mPlaybackListInfo.addAll(mPlaybackList.getList());

                    // The adapter is created on the first successful reply; later replies only
                    // notify it.
                    if (mAuditionAdapter == null) {
                        mAuditionAdapter = new AuditionAdapter(AuditionActivity.this, mPlaybackListInfo);
                        mListView.setAdapter(mAuditionAdapter);
                    } else {
                        mAuditionAdapter.notifyDataSetChanged();
                    }

                    //计算最多页数
                    if (mPlaybackList.getNum() > perSize) {
                        if (mPlaybackList.getNum() % perSize == 0) {
                            maxPageNo = mPlaybackList.getNum() / perSize;
                        } else {
                            maxPageNo = mPlaybackList.getNum() / perSize + 1;
                        }
                    } else {
                        maxPageNo = 1;
                    }

                    // The footer is attached only when there is more than one page, and
                    // getFooterViewsCount prevents adding it twice.
                    if (maxPageNo > 1) {
                        if (mListView.getFooterViewsCount() == 0) {
                            mListView.addFooterView(footerView);
                        }
                    } else {
                        if (mListView.getFooterViewsCount() != 0) {
                            mListView.removeFooterView(footerView);
                        }
                    }
                    //下拉加载更多
                    if (currentPage > 1) {
                        isLoadingMore = false;

                        loadImage.setVisibility(View.GONE);
                        animationDrawable.stop();

                        // This compares the page just loaded with the last page. With 3 pages,
                        // loading page 2 shows "加载更多" and loading page 3 shows "没有更多内容".
                        if (currentPage < maxPageNo) {
                            loadState.setText("加载更多");
                        } else {
                            loadState.setText("没有更多内容");
                        }
                    }
                    // Advances currentPage to the next page to fetch. After the last of 3 pages it
                    // becomes 4, which fails the currentPage <= maxPageNo check in onItemClick, so
                    // no further request is made.
                    if (maxPageNo > 1) {
                        currentPage++;
                    }
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                super.onError(e, isOnCallback);
                // A failed request shows a tappable retry message in the empty view.
                mUnusualView.setVisibility(View.VISIBLE);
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
            }
        });
    }

    /**
     * 课程列表条目点击事件，未登录跳转到登录界面，否则跳转到视频播放界面
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //点击底部加载更多视图
            if (position >= mPlaybackListInfo.size()) {
                // The footer is ignored while a page is still loading or once every page has been
                // fetched.
                if (!isLoadingMore && currentPage <= maxPageNo) {
                    requestAudition();
                }
                return;
            }
            Intent intent = new Intent();
            //若用户未登录，则跳转到登录界面
            if (mMyApplication.getUserInfo() == null) {
                intent.setClass(AuditionActivity.this, LoginActivity.class);
                startActivity(intent);
            } else {
                //否则学员已登录，传递课程信息并跳转到视频播放界面
                intent.setClass(AuditionActivity.this, OnlineVideoPlayerActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("course_id", mPlaybackListInfo.get(position).getCourse_id());
                intent.putExtra("course_title", mPlaybackListInfo.get(position).getCourse_title());
                intent.putExtra("course_image", mPlaybackListInfo.get(position).getCourse_image());
                intent.putExtra("course_type", "audition");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    };

    /**
     * 界面点击事件处理
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the back button uses this listener, so any click closes the screen.
            finish();
        }
    };
}
