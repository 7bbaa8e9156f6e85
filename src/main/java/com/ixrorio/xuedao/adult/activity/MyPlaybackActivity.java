/*
 * Shows the user's live-replay records in a list and opens a tapped record in
 * OnlineVideoPlayerActivity. onCreate reads intent extras and app-level user data and wires the
 * views, then sends one GET whose page and page size come from the paging fields. The callback
 * appends the parsed rows to mMyPlaybackList, which the adapter displays, and recomputes the total
 * page count to decide whether the load-more footer is attached. The overlay mUnusualView is
 * hidden when a request starts and shown for an empty result or a failure; on failure it turns
 * into a tap-to-retry trigger.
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.MyPlaybackAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.MyPlayback;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 我的学习——直播回放Activity
 */

public class MyPlaybackActivity extends BaseActivity {
    /**
     * Read from intent extras, each defaulting to 0; objectType and objectId go into the request
     * URL.
     */
    private int orderId;
    private int objectId;
    private int objectType;

    private ImageButton backBtn;

    private ListView mListView;

    private MyPlayback mMyPlayback;
    private MyPlaybackAdapter mMyPlaybackAdapter;
    /**
     * Backing list shared with the adapter; rows are appended on each success and never cleared
     * here, so each page is added after the previous ones.
     */
    private List<MyPlayback.MyPlaybackList> mMyPlaybackList;


    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // With the footer attached, the footer row's position is just after the last data row,
            // so tapping it hits this guard and does nothing.
            if (position >= mMyPlaybackList.size())
                return;
            Intent intent = new Intent();
            MyPlayback.MyPlaybackList list = mMyPlaybackList.get(position);
            // A course_section of 0 marks a replay with no playable section yet, so the user gets
            // a toast and no player is started.
            if (list.getCourse_section() == 0) {
                Toast.makeText(MyPlaybackActivity.this, "视频上传中", Toast.LENGTH_SHORT).show();
                return;
            }
            intent.setClass(MyPlaybackActivity.this, OnlineVideoPlayerActivity.class);
            Bundle bundle = new Bundle();
            // The player receives the course id, title and image URL as extras.
            intent.putExtra("course_id", list.getCourse_id());
            intent.putExtra("course_title", list.getCourse_title());
            intent.putExtra("course_image", list.getCourse_image_url_cos());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.my_playback_back_btn) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_playback);
        initMyPlayback();
        requestPlayback();
    }

    /**
     * Must run before requestPlayback: it fills userId and collegeType for the URL and creates the
     * list, footer and overlay views that the callback touches.
     */
    private void initMyPlayback() {
        Intent intent = getIntent();
        orderId = intent.getIntExtra("order_id", 0);
        objectId = intent.getIntExtra("object_id", 0);
        objectType = intent.getIntExtra("object_type", 0);

        mMyApplication = (MyApplication) getApplication();
        userId = mMyApplication.getUserInfo().getUser_id();
        collegeType = mMyApplication.getCollegeType();

        mListView = (ListView) findViewById(R.id.my_playback_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mMyPlaybackList = new ArrayList<>();

        // perSize is sent as page_size in the request URL and also drives the page count below.
        currentPage = 1;
        perSize = 100;

        // The footer is inflated once and kept, so later responses add or remove this same
        // instance by reference.
        footerView = View.inflate(this, R.layout.footer_common_list, null);
        loadState = (TextView) footerView.findViewById(R.id.common_list_footer_load_more_tv);
        loadImage = (ImageView) footerView.findViewById(R.id.common_list_footer_load_more_icon);
        // The cast needs the loading icon's background to be an AnimationDrawable; it runs while a
        // later page loads and stops when that page arrives.
        animationDrawable = (AnimationDrawable) loadImage.getBackground();

        mParentLayout = (RelativeLayout) findViewById(R.id.my_playback_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        backBtn = (ImageButton) findViewById(R.id.my_playback_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    private void requestPlayback() {
        // Page and size come from currentPage and perSize.
        String path = String.format("https://www.learning-portal.example/api/my_study/my_live_back.php?user_id=%s&project_type=%s&object_type=%s&object_id=%s&page=%s&page_size=%s",
                userId, collegeType, objectType, objectId, currentPage, perSize);
        XUtil.Get(path, null, new MyCallBack(this, mParentLayout, true) {

            @Override
            public void onStarted() {
                super.onStarted();
                // Only requests past the first page show the footer's loading text and spinner,
                // and they set isLoadingMore; the first page leaves the footer alone.
                if (currentPage > 1) {
                    isLoadingMore = true;
                    loadState.setText("正在加载...");
                    loadImage.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                }
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A response containing any of these markers ends handling without changing the
                // list, footer or overlay.
                if (result.contains("error")) {
                    return;
                }
                if (result.contains("multi") || result.contains("nologin")) {
                    return;
                }
                // A body of exactly 0 means no records: the overlay shows the empty message and is
                // made non-clickable, so a retry listener from an earlier failure cannot fire.
                if (result.equals("0")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无直播回放记录");
                    mUnusualView.setClickable(false);
                    return;
                }
                mMyPlayback = new Gson().fromJson(result, MyPlayback.class);
                // The adapter is created on the first successful response and only notified on
                // later ones.
                mMyPlaybackList.addAll(mMyPlayback.getList());
                if (mMyPlaybackAdapter == null) {
                    mMyPlaybackAdapter = new MyPlaybackAdapter(MyPlaybackActivity.this, mMyPlaybackList, 2, false);
                    mListView.setAdapter(mMyPlaybackAdapter);
                } else {
                    mMyPlaybackAdapter.notifyDataSetChanged();
                }

                // Ceiling division of the total count by perSize: num 250 with perSize 100 gives
                // 250/100+1 = 3 pages, num 200 gives exactly 2, and any num up to 100 gives 1.
                if (mMyPlayback.getNum() > perSize) {
                    if (mMyPlayback.getNum() % perSize == 0) {
                        maxPageNo = mMyPlayback.getNum() / perSize;
                    } else {
                        maxPageNo = mMyPlayback.getNum() / perSize + 1;
                    }
                } else {
                    maxPageNo = 1;
                }

                // The footer is attached only when there is more than one page; checking
                // getFooterViewsCount keeps it from being added twice or removed when absent.
                if (maxPageNo > 1) {
                    if (mListView.getFooterViewsCount() == 0) {
                        mListView.addFooterView(footerView);
                    }
                } else {
                    if (mListView.getFooterViewsCount() != 0) {
                        mListView.removeFooterView(footerView);
                    }
                }

                // Ends the loading state started in onStarted, and sets the footer text by whether
                // pages remain after currentPage.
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

                // After each successful response with more than one page, currentPage moves
                // forward so that the next request asks for the following page.
                if (maxPageNo > 1) {
                    currentPage++;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Any failure shows the overlay, whatever page was requested.
                mUnusualView.setVisibility(View.VISIBLE);
                // Tapping the error view repeats the request for the current page.
                mUnusualTv.setText("加载失败，点击重试");
                mUnusualView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestPlayback();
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
}
