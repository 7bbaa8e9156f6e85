/*
 * Loads the mock exams for one subject from a server endpoint, lists them with a count, and opens
 * a chosen exam either as a new paper or as the report of a finished attempt. The launch Intent
 * supplies the subject and the course and verification flags, while the user id and college type
 * come from the application object. Paid exams outside the user's own course first go through a
 * permission check, and its async callback resumes the open step using the remembered row. A
 * receiver registered in init and unregistered in onDestroy reloads the list on the exam_update or
 * finish_activity broadcasts.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.HandBookAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.HandBook;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.PowerManager;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.myinterface.PowerLisenter;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//----- 模拟考试 -----//
public class MockExaminationActivity extends BaseActivity {

	private ListView mListView;// ListView
	private HandBook mHandBook;
	private List<HandBook.HandBookListInfo> mHandBookListInfo;// 模拟考试list
	private ImageButton backBtn;// 返回Id
	private int subjectId;// 科目id
	private int isPay = 0;// 是否支付
	private int isFree = 0;// 是否免费试学
	private boolean isMyCourse;// 是否我的课程
	/**
	 * The row index is stored before the permission check so that the async powerLisenter callback
	 * can open the same row later.
	 */
	private int choosePosition;// 选择position
	private HandBookAdapter mHandBookAdapter;
	private TextView examNum;
	private LinearLayout filtrateLayout;
	private boolean isNeedVerify;
	private UpdateReceiver mReceiver;// 用于更新数据广播


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mock_exam);
		initMockExam();
		// Init must run first, because the request reads userId, collegeType, mParentLayout and
		// the empty-state views that initMockExam sets up.
		requestMockExam();
	}

	private void initMockExam() {

		Intent intent = getIntent();
		subjectId = intent.getIntExtra("subject_id", 0);
		isPay = intent.getIntExtra("is_pay", 0);
		isFree = intent.getIntExtra("is_free", 0);
		isNeedVerify = intent.getBooleanExtra("is_need_verify", false);
		isMyCourse = intent.getBooleanExtra("is_my_course", false);

		mMyApplication = (MyApplication) getApplication();
		userId = mMyApplication.getUserInfo().getUser_id();
		collegeType = mMyApplication.getCollegeType();

		mListView = (ListView) findViewById(R.id.mock_exam_list);
		mListView.setOnItemClickListener(mOnItemClickListener);

		// This one list instance is handed to the adapter and later cleared and refilled in place,
		// so notifyDataSetChanged is enough to show new data.
		mHandBookListInfo = new ArrayList<>();
		currentPage = 1;
		// One request fetches page 1 with up to 100 exams.
		perSize = 100;
		footerView = View.inflate(this, R.layout.footer_common_list, null);
		loadState = (TextView) footerView.findViewById(R.id.common_list_footer_load_more_tv);
		loadImage = (ImageView) footerView.findViewById(R.id.common_list_footer_load_more_icon);
		animationDrawable = (AnimationDrawable) loadImage.getBackground();

		mParentLayout = (RelativeLayout) findViewById(R.id.mock_exam_patent_layout);
		mUnusualView = findViewById(R.id.content_empty);
		mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

		examNum = (TextView) findViewById(R.id.exam_num);

		backBtn = (ImageButton) findViewById(R.id.mock_exam_back_btn);
		backBtn.setOnClickListener(mOnClickListener);
		// The empty-state view doubles as a retry button, and onSuccess and onError toggle whether
		// it is clickable.
		mUnusualView.setOnClickListener(mOnClickListener);

		filtrateLayout = (LinearLayout) findViewById(R.id.filtrate_layout);

		// Registration here is paired with unregisterReceiver in onDestroy.
		mReceiver = new UpdateReceiver(this);
		mReceiver.registerAction();
	}

	/**
	 * 请求模拟考试
	 */
	private void requestMockExam() {

		// Each %s receives the string form of its value, so the int ids appear as plain decimal
		// numbers.
		String url = String.format("https://www.learning.example/api/college/exam_bank/exam2_list.php?user_id=%s&project_type=%s&subject_id=%s&page=%s&page_size=%s",
				userId,
				collegeType,
				subjectId,
				currentPage,
				perSize);

		Map<String, String> postMap = new HashMap<>();
		postMap.put("action", "all");

		XUtil.Get(url, postMap, new MyCallBack(this, mParentLayout, true) {

			@Override
			public void onStarted() {
				super.onStarted();
				// Each request, including a retry, first hides any earlier empty or error message.
				mUnusualView.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);

				// The server sends the literal "0" when there are no exams, so the list is
				// emptied, the filter is hidden, and the count reads 0; the view is made
				// unclickable because retrying would not help.
				if (result.equals("0")) {
					mUnusualView.setVisibility(View.VISIBLE);
					mUnusualTv.setText("暂无模拟试题");
					mUnusualView.setClickable(false);
					mHandBookListInfo.clear();
					if (mHandBookAdapter != null) {
						mHandBookAdapter.notifyDataSetChanged();
					}
					filtrateLayout.setVisibility(View.GONE);
					examNum.setText("共0套模拟试题");
				} else {
					// Any other body is parsed as a HandBook and replaces the list contents; the
					// adapter is created on the first load and only notified afterwards, and five
					// exams, for example, produce "共5套模拟试题".
					mHandBook = new Gson().fromJson(result, HandBook.class);
					mHandBookListInfo.clear();
					mHandBookListInfo.addAll(mHandBook.getList());

					filtrateLayout.setVisibility(View.VISIBLE);

					if (mHandBookAdapter == null) {
						mHandBookAdapter = new HandBookAdapter(MockExaminationActivity.this, mHandBookListInfo);
						mListView.setAdapter(mHandBookAdapter);
					} else {
						mHandBookAdapter.notifyDataSetChanged();
					}
					examNum.setText("共" + mHandBookListInfo.size() + "套模拟试题");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// On failure, the rows already shown are left in place, and a clickable message
				// lets a tap call requestMockExam again.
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
	 * Item点击事件
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The condition short-circuits: exams in the user's own course, or with any cost_type
			// other than 2, open at once. Otherwise requestPower decides: true opens the exam now,
			// false returns and leaves the decision to powerLisenter.
			choosePosition = position;
			// 非我的课程且收费的试题需先验证权限
			if (!isMyCourse &&
					mHandBookListInfo.get(position).getCost_type() == 2
					&& !new PowerManager(MockExaminationActivity.this, powerLisenter).requestPower(9, mHandBookListInfo.get(position).getObject_id() + "")) {
				return;
			}
			enterLearn(position);
		}
	};

	/**
	 * 验证权限回调
	 */
	private PowerLisenter powerLisenter = new PowerLisenter() {
		@Override
		public void onPowerSuccess(boolean result) {
			// The exam opens only on a positive result; onPowerFailure does nothing, so the user
			// stays on the list.
			if (result) {
				enterLearn(choosePosition);
			}
		}

		@Override
		public void onPowerFailure() {

		}
	};

	/**
	 * 用户点击事件
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
				case R.id.mock_exam_back_btn:// 返回
					MockExaminationActivity.this.finish();
					break;
				// This is the retry tap, which only works while onError has left the empty view
				// clickable.
				case R.id.content_empty:// 重试
					requestMockExam();
					break;
			}
		}
	};

	/**
	 * 跳转Activity
	 */
	private void enterLearn(int position) {
		Intent intent = new Intent();
		// An exam_result_id of 0 means no finished attempt, so a new paper opens; any other value
		// opens the report of that result.
		if (mHandBookListInfo.get(position).getExam_result_id() == 0) {
			intent.setClass(MockExaminationActivity.this, ChapterPracticePaperActivity.class);
			intent.putExtra("subject_id", subjectId);
			intent.putExtra("chapter_title", mHandBookListInfo.get(position).getExam_title());
			intent.putExtra("object_title", mHandBookListInfo.get(position).getExam_title());
			intent.putExtra("exam_type", mHandBookListInfo.get(position).getObject_type());
			intent.putExtra("exam_id", mHandBookListInfo.get(position).getExam_id());
			intent.putExtra("exam2_id", mHandBookListInfo.get(position).getExam2_id());
			intent.putExtra("paper_model", 1);
			intent.putExtra("practice_mode", 2);
			intent.putExtra("group_question_id", "0");
			intent.putExtra("group_module_id", "0");
			// The cast applies before the multiplication, so the product is a long; 90 minutes,
			// for example, becomes 5400 seconds.
			intent.putExtra("time_limit", (long) mHandBookListInfo.get(position).getExam_minute() * 60);
			intent.putExtra("object_id", mHandBookListInfo.get(position).getObject_id());
			intent.putExtra("object_type", mHandBookListInfo.get(position).getObject_type());
			intent.putExtra("is_need_verify", isNeedVerify);
		} else {
			intent.setClass(this, QuestionReportActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("exam_id", mHandBookListInfo.get(position).getExam_id());
			bundle.putInt("exam2_id", mHandBookListInfo.get(position).getExam2_id());
			bundle.putInt("course_id", subjectId);
			// The key is spelled "exam_tltle", and the report screen must read it by exactly that
			// spelling.
			bundle.putString("exam_tltle", mHandBookListInfo.get(position).getExam_title());
			bundle.putInt("exam_result_id", mHandBookListInfo.get(position).getExam_result_id());
			// The report always receives exam_type 2, while the paper branch passes the item's
			// object type instead.
			bundle.putInt("exam_type", 2);
			bundle.putLong("time_limit", (long) mHandBookListInfo.get(position).getExam_minute() * 60);
			bundle.putBoolean("is_need_verify", isNeedVerify);
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}


	/**
	 * 用于更新数据广播
	 */
	class UpdateReceiver extends BroadcastReceiver {
		/**
		 * This is the context the receiver registers itself on, which is the activity passed in
		 * from initMockExam.
		 */
		private Context context;// 上下文

		public UpdateReceiver(Context context) {
			this.context = context;
		}

		public void registerAction() {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("exam_update");
			intentFilter.addAction("finish_activity");
			context.registerReceiver(this, intentFilter);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// A broadcast with no action makes getAction return null, and the resulting
				// NullPointerException is caught below; both listed actions simply reload the
				// list.
				if (intent.getAction().equals("exam_update")
						|| intent.getAction().equals("finish_activity")) {
					requestMockExam();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, which this catch absorbs.
		try {
			if (mReceiver != null) {
				this.unregisterReceiver(mReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
