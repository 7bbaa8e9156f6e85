/*
 * Shows the interactive live sessions for the current user and college type. Pull-to-refresh and
 * updateData send the same single request again, and each successful response replaces the list
 * contents and the adapter. Before it opens a session, the item handler checks the login state,
 * the start and end times, and whether the user's id is in the session's comma-separated user
 * list. If all checks pass it starts the preparation screen with the session's id, intro and
 * title. onFinished stops the refresh spinner after every request, whether it succeeded or failed.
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

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.ILiveListAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.ILiveList;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播
 */

public class IliveActivity extends BaseActivity {

    private ListView mListView;
    /**
     * The list that backs the adapter. It is cleared and refilled in place, so positions from item
     * clicks index into it directly.
     */
    private List<ILiveList.ILiveListInfo> mILiveListInfo;
    private ILiveListAdapter mILiveListAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private boolean isRefresh;
    private ILiveList mILiveList;
    private ImageButton backBtn;

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            isRefresh = true;
            // Passes false as isFirst, which is only forwarded to MyCallBack and to the error
            // retry.
            requestILive(false);
        }


    };
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // Checked before any list data is read, so a logged-out user goes to login whatever
            // the session's state.
            if (mMyApplication.getUserInfo() == null) {
                intent.setClass(IliveActivity.this, LoginActivity.class);
                startActivity(intent);
                return;
            }
            // Begin and end times are parsed as seconds and multiplied by 1000 to compare with the
            // clock in milliseconds. For example, "1700000000" becomes 1700000000000 ms. A value
            // that is not numeric throws NumberFormatException.
            if(System.currentTimeMillis() < Long.parseLong(mILiveListInfo.get(position).getInteractive_live_begin_time()) * 1000){
                Toast.makeText(IliveActivity.this,"直播未开始", Toast.LENGTH_SHORT).show();
                return ;

            }
            if (System.currentTimeMillis() > Long.parseLong(mILiveListInfo.get(position).getInteractive_live_end_time()) * 1000) {
                Toast.makeText(IliveActivity.this,"直播已结束", Toast.LENGTH_SHORT).show();
                return ;

            }
            // Authorization is an exact string match against each comma-separated id. For example,
            // "12,34,56" matches user 34, but " 34" with a leading space would not.
            String[] data = mILiveListInfo.get(position).getUser_id().split(",");
            boolean isLabel = false;
            for (int i = 0;i < data.length;i ++){
                if (data[i].equals(""+userId)){
                    isLabel = true;
                    break;

                }
            }

            //判断当前用户id是否有这样课程，无则不能学习
            if (!isLabel){
                Toast.makeText(IliveActivity.this,"你没有权限，请购买后再学习~",Toast.LENGTH_SHORT).show();
                return ;
            }else {

                if (mILiveListInfo.get(position).getInteractive_live_intro() == null
                        || mILiveListInfo.get(position).getInteractive_live_intro().length() == 0){
                    intent.setClass(IliveActivity.this, PrepareInteractiveLiveActivity.class);
                }
                intent.setClass(IliveActivity.this, PrepareInteractiveLiveActivity.class);
                Bundle bundle = new Bundle();
                // The extras are set on the intent itself, so the empty bundle added after them
                // carries nothing extra.
                intent.putExtra("live_id", mILiveListInfo.get(position).getInteractive_live_id());
                intent.putExtra("live_intro", mILiveListInfo.get(position).getInteractive_live_intro());
                intent.putExtra("live_title", mILiveListInfo.get(position).getInteractive_live_title());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    };
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.ilive_back_btn){
                IliveActivity.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ilive);

        initILive();
        requestILive(true);

    }

    /**
     * 实例化基本view
     */
    private void initILive() {
        // The user id is read only if someone is logged in. Otherwise userId keeps whatever value
        // it already had when the request URL is built.
        mMyApplication = (MyApplication)getApplication();
        collegeType = mMyApplication.getCollegeType();
        if (mMyApplication.getUserInfo() != null ){
            userId = mMyApplication.getUserInfo().getUser_id();
        }
        mListView = (ListView) findViewById(R.id.ilive_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        currentPage = 1;
        perSize = 100;
        mILiveListInfo = new ArrayList<>();
        footerView = View.inflate(this, R.layout.footer_common_list, null);
        loadState = (TextView) footerView.findViewById(R.id.common_list_footer_load_more_tv);
        loadImage = (ImageView) footerView.findViewById(R.id.common_list_footer_load_more_icon);
        animationDrawable = (AnimationDrawable) loadImage.getBackground();
        mParentLayout = (RelativeLayout) findViewById(R.id.ilive_list_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView)mUnusualView.findViewById(R.id.content_empty_tv);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.ilive_list_swipe_fl);
        // The two colour resources are cycled by the refresh spinner.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_green, R.color.common_orange);
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        backBtn = (ImageButton)findViewById(R.id.ilive_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    /**
     * 直播
     * @param isFirst
     */
    private void requestILive(final boolean isFirst) {

        // Both the user id and the college type are placed in the query string. The whole list is
        // fetched in one request, without paging parameters.
        XUtil.Get(String.format("https://www.learning-app.example/api/course/interactive_live_list.php?user_id=%s&project_type=%s",
                Integer.valueOf(userId), Integer.valueOf(collegeType)), null, new MyCallBack(IliveActivity.this, mParentLayout, isFirst) {
            @Override
            public void onStarted() {
                super.onStarted();
                mUnusualView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // These are substring checks on the raw body, done before parsing. A response
                // containing "error", "multi" or "nologin" returns with the old list unchanged and
                // the empty view still hidden from onStarted.
                if(result.contains("error")){
                    return ;
                }else if(result.contains("multi")){

                    return ;
                }else if(result.contains("nologin")){

                    return ;
                }else if (result.equals("0")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无面试内容");
                    mUnusualView.setClickable(false);
                }
                else {
                    mILiveList = new Gson().fromJson(result, ILiveList.class);
                    mILiveListInfo.clear();
                    mILiveListInfo.addAll(mILiveList.getList());
                    // A fresh adapter is attached each time instead of notifying the existing one,
                    // so scroll position resets after every load.
                    mILiveListAdapter = new ILiveListAdapter(IliveActivity.this, mILiveListInfo);
                    mListView.setAdapter(mILiveListAdapter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                // Each error installs a new listener that captures this request's isFirst, so a
                // retry repeats the same kind of load.
                mUnusualView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestILive(isFirst);
                    }
                });
                mUnusualView.setClickable(true);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success, error or cancellation, so the spinner never stays on after a
                // request ends.
                isRefresh = false;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }
    /**
     * Clearing the list and notifying the adapter first removes the stale sessions at once. The
     * user id is then read again so that a login since creation is reflected in the new request.
     */
    public void updateData() {
        //先清空数据列表
        mILiveListInfo.clear();
        if (mILiveListAdapter != null) {
            mILiveListAdapter.notifyDataSetChanged();
        }
        if (mMyApplication.getUserInfo() != null) {
            userId = mMyApplication.getUserInfo().getUser_id();
        }
        //重新请求第一页数据
        requestILive(true);
    }
}
