/*
 * Loads the current user's homework for one order and lists it, or shows an empty or retry message
 * in the shared empty view. initMyHomework reads the user id and college type from MyApplication
 * and the order id from the intent. requestHomework then fetches and parses the list. A failed
 * request turns the empty view into a retry prompt, and tapping it runs requestHomework again
 * through mOnClickListener.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.ClassCourseHomeworkAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.HomeworkList;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 *  我的作业模块
 */

public class MyHomeworkActivity extends BaseActivity {
	private ListView mListView;
	private HomeworkList mHomeworkList;
	private List<HomeworkList.HomeworkListInfo> mHomeworkListInfo;
	private ClassCourseHomeworkAdapter mClassCourseHomeworkAdapter;
	private ImageButton backBtn;
	private int orderId;
	private int objectId;
	private int objectType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_homework);
		initMyHomework();
		requestHomework();
	}

	/**
	 * 初始化我的作业界面
	 */
	private void initMyHomework() {
		mMyApplication= (MyApplication) getApplication();
		collegeType = mMyApplication.getCollegeType();
		userId = mMyApplication.getUserInfo().getUser_id();
		//接收传递的数据
		Intent intent = getIntent();
		orderId = intent.getIntExtra("order_id", 0);
		objectId = intent.getIntExtra("object_id", 0);
		objectType = intent.getIntExtra("object_type", 0);
		//初始化listView
		mListView = (ListView) findViewById(R.id.my_homework_list);
		mHomeworkListInfo = new ArrayList<>();
		//footer
		footerView = View.inflate(this, R.layout.footer_common_list, null);
		loadState = (TextView) footerView.findViewById(R.id.common_list_footer_load_more_tv);
		loadImage = (ImageView) footerView.findViewById(R.id.common_list_footer_load_more_icon);
		animationDrawable = (AnimationDrawable) loadImage.getBackground();
		//初始化变量
		mParentLayout = (RelativeLayout) findViewById(R.id.my_homework_parent_layout);
		mUnusualView = findViewById(R.id.content_empty);
		mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
		// The empty view doubles as the retry control; its R.id.content_empty case in
		// mOnClickListener repeats the request.
		mUnusualView.setOnClickListener(mOnClickListener);
		//初始化按钮
		backBtn = (ImageButton) findViewById(R.id.my_homework_back_btn);
		backBtn.setOnClickListener(mOnClickListener);
	}

	/**
	 * 网络请求我的作业接口
	 */
	private void requestHomework() {
		// The URL carries the user id, the college type and the order id, in that order.
		XUtil.Get(String.format("https://www.learning.example/api/my_study/my_homework.php?user_id=%s&project_type=%s&order_id=%s", userId, collegeType, orderId), null, new MyCallBack(this, mParentLayout, true) {
			@Override
			public void onStarted() {
				super.onStarted();
				// Hiding the empty view at start clears a previous error or empty message before a
				// retry.
				mUnusualView.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// Any body containing one of these markers is dropped after the base handler runs,
				// leaving the list and the empty view unchanged.
				if (result.contains("error:")) {
					return;
				}
				if (result.contains("multi")) {
					return;
				}
				if (result.contains("nologin")) {
					return;
				}

				// "0" or an empty body means no homework; the empty view is made non-clickable so
				// tapping the message does not trigger a refetch.
				if (result.equals("0") || result.equals("")) {
					mUnusualView.setVisibility(View.VISIBLE);
					mUnusualTv.setText("暂无作业");
					mUnusualView.setClickable(false);
					return;
				}
				Gson gson = new Gson();
				mHomeworkList = gson.fromJson(result, HomeworkList.class);
				// Parsed items are appended without clearing, and a fresh adapter is set over the
				// accumulated list each time.
				mHomeworkListInfo.addAll(mHomeworkList.getList());

				mClassCourseHomeworkAdapter = new ClassCourseHomeworkAdapter(MyHomeworkActivity.this, mHomeworkListInfo);
				mListView.setAdapter(mClassCourseHomeworkAdapter);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// Failure makes the empty view clickable again so the tap reaches the retry case.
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
				case R.id.my_homework_back_btn:
					finish();
					break;
				case R.id.content_empty:
					requestHomework();
					break;
			}
		}
	};
}
