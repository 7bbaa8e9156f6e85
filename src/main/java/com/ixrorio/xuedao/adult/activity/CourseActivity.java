/*
 * Shows a paged list of courses loaded from the server and opens the video player for a tapped
 * course. requestCourse GETs one page using currentPage and perSize, parses it with Gson, appends
 * the rows to mPlaybackListInfo and advances currentPage. The first successful page creates the
 * adapter and sets maxPageNo. LoadMoreListView calls onLoadMore, which requests the next page
 * while currentPage is at most maxPageNo. The reload button and updateData restart from page 1.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.PlaybackAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.PlaybackList;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.myinterface.PowerLisenter;
import com.ixrorio.xuedao.adult.utils.PageUtil;
import com.ixrorio.xuedao.adult.widget.LoadMoreListView;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功  能：课程页（视频）
 */
public class CourseActivity extends BaseActivity implements LoadMoreListView.OnLoadMoreListener {
    //回退按钮
    private ImageButton backBtn;
    //视频列表
    private LoadMoreListView mListView;
    //适配器
    private PlaybackAdapter mPlaybackAdapter;
    //视频实体类列表
    private PlaybackList mPlaybackList;
    //视频信息列表
    private List<PlaybackList.PlaybackListInfo> mPlaybackListInfo;
    //界面标题文字
    private String title;
    //由启动方传入的 admin_user
    public int adminUser;
    //界面标题
    private TextView courseTitle;
    //点击的是第几条
    private int needPosition;
    //列表点击事件
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // The position is saved before the footer check so that toLearn, whether called here
            // or from powerLisenter, reads the tapped row. With 10 rows loaded, the footer sits at
            // position 10, which equals the list size and is ignored.
            needPosition = position;
            //点击的是底部加载栏
            if(mListView.getFooterViewsCount() >= 1 && position == mPlaybackListInfo.size()){
                return;
            }
            // With no user info the login screen opens instead, and nothing is played.
            if (mMyApplication.getUserInfo() == null) {
                intent.setClass(CourseActivity.this, LoginActivity.class);
                startActivity(intent);
            } else {
                toLearn();
            }

        }
    };
    /**
     * 接口回调
     */
    private PowerLisenter powerLisenter = new PowerLisenter() {
        @Override
        public void onPowerSuccess(boolean success) {
            // A successful result opens the player for the row last stored in needPosition; a
            // failure does nothing.
            if (success) {
                toLearn();
            }
        }

        @Override
        public void onPowerFailure() {
        }

    };

    //点击事件：后退或重新加载
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.course_back_btn:
                    finish();
                    break;
                case R.id.reload:
                    // The page counter is reset and the rows are cleared before the request, so
                    // the first page is not appended after the old rows.
                    currentPage = 1;
                    mPlaybackListInfo.clear();
                    requestCourse(true, true);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        initCourse();
    }

    //初始化
    private void initCourse() {
        Intent intent = getIntent();
        // admin_user defaults to 0, and a missing title falls back to the default text below.
        adminUser = intent.getIntExtra("admin_user", 0);
        title = intent.getStringExtra("title");
        if (title == null) {
            title = "视频";
        }
        mMyApplication = (MyApplication) getApplication();
        collegeType = mMyApplication.getCollegeType();
        studentCollege = mMyApplication.getStudentCollege();
        // userId is only set when a user is logged in; otherwise it keeps its current value.
        if (mMyApplication.getUserInfo() != null)
            userId = mMyApplication.getUserInfo().getUser_id();
        currentPage = 1;//第一页
        // Ten rows per page, used both in the request URL and for computing maxPageNo.
        perSize = 10;
        mListView = (LoadMoreListView) findViewById(R.id.course_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnLoadMoreListener(this);
        mPlaybackListInfo = new ArrayList<>();
        footerView = View.inflate(CourseActivity.this, R.layout.footer_common_list, null);
        loadState = (TextView) footerView.findViewById(R.id.common_list_footer_load_more_tv);
        loadImage = (ImageView) footerView.findViewById(R.id.common_list_footer_load_more_icon);
        animationDrawable = (AnimationDrawable) loadImage.getBackground();
        mParentLayout = (RelativeLayout) findViewById(R.id.course_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        //请求课程列表
        requestCourse(true, true);
        backBtn = (ImageButton) findViewById(R.id.course_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        courseTitle = (TextView) findViewById(R.id.course_title);
        courseTitle.setText(title);
    }

    private void requestCourse(final boolean isRefresh, final boolean showDialog) {
        // Every filter in the query is fixed, including empty subject and class filters; only page
        // and page_size change between requests.
        String url = String.format("https://www.study-portal.example/api/business_school/course_list.php?user_id=%s&project_type=%s&search_type=%s&search_free=%s&search_subject_id=%s&search_class_level=%s&search_class_id=%s&page=%s&page_size=%s",
                userId, collegeType, 1002, "2", "", "", "",
                currentPage, perSize);
        Map<String, String> params = new HashMap<>();
        //全部课程
        params.put("action", "all");
        // The parent layout, the two flags, the empty-content view and mOnClickListener are handed
        // to MyCallBack; that listener's reload case restarts loading from page 1.
        XUtil.Get(url, params, new MyCallBack(CourseActivity.this, mParentLayout, isRefresh, showDialog, true, mUnusualView, "课程", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of "0" is not parsed and currentPage does not advance, though onFinished
                // still runs.
                if (result.equals("0")) {
                    return;
                }
                mPlaybackList = new Gson().fromJson(result, PlaybackList.class);
                mPlaybackListInfo.addAll(mPlaybackList.getList());
                // maxPageNo is computed from the server's total and perSize only when the adapter
                // is first created; later pages only refresh the adapter.
                if (mPlaybackAdapter == null) {
                    mPlaybackAdapter = new PlaybackAdapter(CourseActivity.this,
                            mPlaybackListInfo);
                    mListView.setAdapter(mPlaybackAdapter);
                    maxPageNo = PageUtil.getPage(mPlaybackList.getNum(), perSize);
                } else {
                    mPlaybackAdapter.notifyDataSetChanged();
                }
                // The counter only advances after rows are appended, so a failed page is requested
                // again by the next load-more.
                currentPage++;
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
                // Runs after success and failure alike, giving the list the current page and the
                // last page.
                mListView.onLoadMoreComplete(currentPage, maxPageNo);
            }
        });
    }

    //重置数据
    public void updateData() {
        // The rows, the user id and currentPage are reset, then the first page is requested again.
        // maxPageNo is left as it is.
        currentPage = 1;
        mPlaybackListInfo.clear();
        if (mPlaybackAdapter != null) {
            mPlaybackAdapter.notifyDataSetChanged();
        }
        if (mMyApplication.getUserInfo() != null) {
            userId = mMyApplication.getUserInfo().getUser_id();
        }
        requestCourse(true, true);
    }

    /**
     * 去学习
     */
    private void toLearn() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(CourseActivity.this, OnlineVideoPlayerActivity.class);
        // Reads the row at needPosition, which must still be inside the list. Key fields go in as
        // separate extras, and the whole row is also passed as a Serializable.
        intent.putExtra("course_id", mPlaybackListInfo.get(needPosition).getCourse_id());
        intent.putExtra("course_title", mPlaybackListInfo.get(needPosition).getCourse_title());
        intent.putExtra("course_image", mPlaybackListInfo.get(needPosition).getCourse_image_cos());
        intent.putExtra("course_free", mPlaybackListInfo.get(needPosition).getCost_type());
        bundle.putSerializable("course_details", mPlaybackListInfo.get(needPosition));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //加载更多
    @Override
    public void onLoadMore() {
        // Example: with maxPageNo 3, after pages 1 to 3 have loaded currentPage is 4, so no more
        // requests are made. Further pages load without refreshing the list and without a dialog.
        if (currentPage <= maxPageNo) {
            mListView.onLoadMoreStart();
            requestCourse(false, false);
        }

    }
}
