/*
 * Shows the user's points balance and a list of courses that can be bought with points, and opens
 * detail screens from it. onCreate sets up the views and then calls requestCourse. On success,
 * requestCourse parses the JSON with Gson into an IntegralCourse, refills mIntegralCourseInfo from
 * its goods list, builds a new adapter over that list and sets the balance label. A receiver
 * registered during setup reloads the data when an "integral_update" broadcast arrives, and
 * onDestroy unregisters it.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.IntegralCourseAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.IntegralCourse;
import com.ixrorio.xuedao.adult.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;

import org.xutils.common.Callback.CancelledException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyIntegralCenterActivity extends BaseActivity {

	private String userImageUrl;
	private TextView integralDetails,exchangeRecord,myIntegral;
	private View headerView;
	private IntegralCourse mIntegralCourse;
	private IntegralCourseAdapter mIntegralCourseAdapter;
	/**
	 * Created once during setup and refilled in place on each successful request, so the item
	 * click handler always reads the same data the adapter shows.
	 */
	private List<IntegralCourse.IntegralCourseInfo> mIntegralCourseInfo;
	public ImageView userImage;
	
	private ListView integralCourseList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_integral_center);
		StatusBarUtil.setColor(MyIntegralCenterActivity.this,getResources().getColor(R.color.common_green));
		// Setup must run before the request, because requestCourse reads the user id, college
		// type, parent layout and empty view that initMyIntegralCenter assigns.
		initMyIntegralCenter();
		// The first load passes true for both first-load and cache use, while refreshes from the
		// receiver pass false for both.
		requestCourse(true, true);
	}
	
	/**
	 * @Description: 初始化我的积分中心
	 */
	@SuppressWarnings("deprecation")
	private void initMyIntegralCenter() {
		mMyApplication=(MyApplication) getApplication();
		userImageUrl = mMyApplication.getUserInfo().getUser_image();
		collegeType = mMyApplication.getCollegeType();
		if (mMyApplication.getUserInfo()!=null)
			userId = mMyApplication.getUserInfo().getUser_id();
		userImage = (ImageView) findViewById(R.id.my_image);
        ImageLoader.getInstance().displayImage(userImageUrl,userImage,
        		ImageLoaderProperty.setUserImageProperty(), new AnimateFirstDisplayListener());
        integralCourseList = (ListView) findViewById(R.id.integral_course_list);
        integralCourseList.setOnItemClickListener(mOnItemClickListener);
        mIntegralCourseInfo=new ArrayList<IntegralCourse.IntegralCourseInfo>();
        mParentLayout = (RelativeLayout) findViewById(R.id.integral_center_parent_layout);
		mUnusualView = findViewById(R.id.content_empty);
		mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        myIntegral = (TextView) findViewById(R.id.my_integral);
        headerView = View.inflate(MyIntegralCenterActivity.this,
				R.layout.header_integral_course, null);
        // The header takes list position 0, so every data row sits one position later than its
        // index in mIntegralCourseInfo.
        integralCourseList.addHeaderView(headerView);
        integralDetails = (TextView) findViewById(R.id.integral_details);
        integralDetails.setOnClickListener(mOnClickListener);
        exchangeRecord = (TextView) findViewById(R.id.exchange_record);
        exchangeRecord.setOnClickListener(mOnClickListener);
        
        // Registered with this activity as context, and paired with the unregisterReceiver call in
        // onDestroy.
        mReceiver = new UpdateReceiver(this);
        mReceiver.registerAction();
	}
	
	class UpdateReceiver extends BroadcastReceiver {

		private Context context;

		public UpdateReceiver(Context context) {
			this.context = context;
		}

		public void registerAction() {
			IntentFilter filter = new IntentFilter();
			filter.addAction("integral_update");
			context.registerReceiver(this, filter);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// If the intent has a null action this line throws, and the catch logs the trace
				// instead of crashing the receiver.
				if (intent.getAction().equals("integral_update")) {
					requestCourse(false, false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private UpdateReceiver mReceiver;
	
	private View.OnClickListener mOnClickListener=new View.OnClickListener() {
		// One Intent instance is reused for every click, with setClass replacing the target each
		// time; no extras are ever added to it.
		Intent intent =new Intent();
		@Override
		public void onClick(View v) {
			// Clicks on views with any other id do nothing, and MyCallBack also receives this
			// listener.
			switch (v.getId()) {
			case R.id.integral_details:
				intent.setClass(MyIntegralCenterActivity.this, IntegralDetailsActivity.class);
				startActivity(intent);
				break;
			case R.id.exchange_record:
				intent.setClass(MyIntegralCenterActivity.this, ExchangeRecordActivity.class);
				startActivity(intent);
				break;
			}

		}
	};
	private AdapterView.OnItemClickListener mOnItemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position 0 is the list header
			if (position < 1) {
				return;
			}
			// Example: tapping the third visible row gives position 3, which reads item index 2,
			// and each extra copies one field the detail screen needs.
			Intent intent =new Intent();
			intent.putExtra("course_image",
					mIntegralCourseInfo.get(position-1).getObject_image());
			intent.putExtra("course_title",
					mIntegralCourseInfo.get(position-1).getObject_title());
			intent.putExtra("course_id",
					mIntegralCourseInfo.get(position-1).getObject_id());
			intent.putExtra("course_type",
					mIntegralCourseInfo.get(position-1).getObject_type());
			intent.putExtra("course_price",
					mIntegralCourseInfo.get(position-1).getObject_price());
			intent.putExtra("course_integral",
					mIntegralCourseInfo.get(position-1).getObject_score_price());
			intent.putExtra("exchange_status",
					mIntegralCourseInfo.get(position-1).getObject_pay_status());
			
			intent.setClass(MyIntegralCenterActivity.this, IntegralCourseDetailsActivity.class);
			startActivity(intent);

		}
	};
	/**
	 * @Description: 请求推荐课程
	 * @param isFirst
	 * @param isUseCache
	 */
	private void requestCourse(boolean isFirst, boolean isUseCache) {
		// The user id and college type are formatted as integers into the query string. MyCallBack
		// also receives the parent layout, the empty view and the two flags for its own loading
		// and empty-state handling.
		XUtil.Get(String.format("https://www.learning-app.example/api/integral/index.php?user_id=%s&project_type=%s",
				Integer.valueOf(userId), Integer.valueOf(collegeType)), new HashMap<>(), new MyCallBack(MyIntegralCenterActivity.this, mParentLayout,
				isFirst, isUseCache, true, mUnusualView, "课程", mOnClickListener) {

			@Override
			public void onStarted() {
				super.onStarted();
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// A body of exactly "0" counts as no data and leaves the current list and balance
				// unchanged.
				if (result.equals("0")) {

				} else {
					mIntegralCourse = new Gson().fromJson(result,IntegralCourse.class);
					// Clearing and refilling keeps the list object that the click handler indexes,
					// although a new adapter is still created on each success.
					mIntegralCourseInfo.clear();
					mIntegralCourseInfo.addAll(mIntegralCourse.getGoods_list());
					mIntegralCourseAdapter = new IntegralCourseAdapter(
							MyIntegralCenterActivity.this,mIntegralCourseInfo);
					integralCourseList.setAdapter(mIntegralCourseAdapter);
					// The balance number is shown with a unit suffix appended.
					myIntegral.setText(mIntegralCourse.getMy_integral()+"分");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);

			}

			@Override
			public void onCancelled(CancelledException cex) {
				super.onCancelled(cex);
			}

			@Override
			public void onFinished() {
				super.onFinished();
			}
		});

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws for a receiver that is not registered, so the try/catch logs
		// such failures instead of interrupting teardown.
		try {
			if (mReceiver != null) {
				unregisterReceiver(mReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
