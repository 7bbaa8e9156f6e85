/*
 * Fetches the user's interactive live sessions for one object and lists them, using the shared
 * empty view for the no-record and retry states. initIMyLive reads the object id and type from the
 * intent, takes the user id and college type from MyApplication, and sets the inherited paging
 * fields. requestMyILive builds the URL from these values, parses the response with Gson and binds
 * a new adapter. A failed fetch can be retried by tapping the empty view.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.MyILiveAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.ILiveList;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的平台-直播模块
 */

public class MyILiveActivity extends BaseActivity {
	private ListView mListView;
	private MyILiveAdapter mMyILiveAdapter;
	private List<ILiveList.ILiveListInfo> mILiveListInfo;
	private ILiveList mILiveList;
	private ImageButton backBtn;
	private int orderId;
	private int objectId;
	private int objectType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_ilive);
		initIMyLive();
		requestMyILive();
	}

	/**
	 * 初始化我的平台-直播界面
	 */
	private void initIMyLive() {
		//接收传递的数据
		Intent intent = getIntent();
		orderId = intent.getIntExtra("order_id", 0);
		objectId = intent.getIntExtra("object_id", 0);
		objectType = intent.getIntExtra("object_type", 0);
		//用户id
		mMyApplication = (MyApplication) getApplication();
		collegeType = mMyApplication.getCollegeType();
		userId = mMyApplication.getUserInfo().getUser_id();
		//分页参数
		currentPage = 1;
		perSize = 100;
		//初始化列表
		mListView = (ListView) findViewById(R.id.my_ilive_list);
		mILiveListInfo = new ArrayList<>();
		//初始化变量
		mParentLayout = (RelativeLayout) findViewById(R.id.my_ilive_parent_layout);
		mUnusualView = findViewById(R.id.content_empty);
		mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
		mUnusualView.setOnClickListener(mOnClickListener);
		//初始化按钮
		backBtn = (ImageButton) findViewById(R.id.my_ilive_back_btn);
		backBtn.setOnClickListener(mOnClickListener);
	}

	/**
	 * 网络请求我的直播接口
	 */
	private void requestMyILive() {
		// The URL takes the user id, college type, object type and object id in that order.
		XUtil.Get(String.format("https://www.learning.example/api/my_study/my_interactive_live.php?user_id=%s&project_type=%s&object_type=%s&object_id=%s", userId, collegeType, objectType, objectId), null, new MyCallBack(this, mParentLayout, true) {
			@Override
			public void onStarted() {
				super.onStarted();
				// The loading-footer state is touched only when currentPage exceeds 1; with the
				// value 1 set at init, the first request skips it.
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
				//判断是否有异常
				if (result.contains("error")) {
					return;
				}
				if (result.contains("multi")) {
					return;
				}
				if (result.contains("nologin")) {
					return;
				}
				// Only the exact body "0" is treated as no records, and the message is made
				// non-tappable so tapping it does not refetch.
				if (result.equals("0")) {
					mUnusualView.setVisibility(View.VISIBLE);
					mUnusualTv.setText("暂无面试记录");
					mUnusualView.setClickable(false);
					return;
				}

				Gson gson = new Gson();
				mILiveList = gson.fromJson(result, ILiveList.class);
				// Items are appended to the list kept across requests, and a new adapter is bound
				// over the whole list each time.
				mILiveListInfo.addAll(mILiveList.getList());
				//默认将第一个item的is_review设为1
				mILiveListInfo.get(0).setIs_review(1);

				mMyILiveAdapter = new MyILiveAdapter(MyILiveActivity.this, mILiveListInfo);
				mListView.setAdapter(mMyILiveAdapter);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// Failure turns the empty view into a clickable retry prompt whose
				// R.id.content_empty case calls requestMyILive again.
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

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.my_ilive_back_btn:
					finish();
					break;
				case R.id.content_empty:
					requestMyILive();
					break;
			}
		}
	};
}
