/*
 * Shows a student's exam registrations for one exam period, with a popup for switching period.
 * onCreate builds the views from the StudentDetails extra, then requestMyExam fetches records for
 * currentPeriod. A successful response fills both the record list and the period list that the
 * popup shares. Picking a period in the popup stores it in currentPeriod, relabels the filter text
 * and calls requestMyExam again, so the chosen period drives every later fetch. The gray overlay
 * is shown when the popup opens and hidden by the popup's dismiss listener.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.ExamPlanPeriodsAdapter;
import com.ixrorio.xuedao.adult.adapter.MyExamRegisterAdapter;
import com.ixrorio.xuedao.adult.adapter.RegisterPeriodsAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.dialog.CustomPopup;
import com.ixrorio.xuedao.adult.domain.MyExamRegister;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.utils.DensityUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的报考模块
 */

public class MyExamRegisterActivity extends BaseActivity {
	private MyExamRegisterAdapter mExamRegisterAdapter;
	private ListView mExamList;
	private TextView examNum;
	private MyExamRegister mMyExamRegister;
	private List<MyExamRegister.MyExamRegisterList> mMyExamRegisterList;
	private ImageButton backBtn;
	private ExamPlanPeriodsAdapter mExamPlanAdapter;
	private CustomPopup mCustomPopup;
	private ListView mPeriodsListView;
	public View grayLayout;
	private TextView filtrate;
	private RegisterPeriodsAdapter mRegisterPeriodsAdapter;
	private List<MyExamRegister.ExamPeriods> mPeriodsList;
	/**
	 * Period code sent as the second URL argument; it starts empty and is replaced only by a
	 * choice in the period popup.
	 */
	private String currentPeriod = "";
	private StudentDetails mStudentDetails;
	private StudentDetails.StudentDetailsInfo mStudentDetailsInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_exam_register);

		initMyExamRegister();
		requestMyExam();
	}

	/**
	 * 初始化报考信息界面
	 */
	private void initMyExamRegister() {
		//学籍信息
		Intent intent = getIntent();
		// The starting intent must carry a StudentDetails under "student_details"; its exam info
		// supplies the id and FzdwId used in every request URL.
		mStudentDetails = (StudentDetails) intent.getExtras().get("student_details");
		mStudentDetailsInfo = mStudentDetails.getExamDO();
		//listView
		mExamList = (ListView) findViewById(R.id.exam_register_list);
		mMyExamRegisterList = new ArrayList<>();
		mPeriodsList = new ArrayList<>();
		//学习平台
		mMyApplication = (MyApplication) getApplication();
		collegeType = mMyApplication.getCollegeType();
		majorId = mMyApplication.getMajorId();
		mParentLayout = (RelativeLayout) findViewById(R.id.exam_register_parent_layout);
		//异常布局
		mUnusualView = findViewById(R.id.content_empty);
		mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        /*初始化控件*/
		backBtn = (ImageButton) findViewById(R.id.exam_register_back_btn);
		backBtn.setOnClickListener(mOnClickListener);

		View popupView = View.inflate(this, R.layout.popup_old_exam_year, null);
		mCustomPopup = new CustomPopup(this, popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPeriodsListView = (ListView) popupView.findViewById(R.id.old_exam_year_list);
		mPeriodsListView.setOnItemClickListener(mPeriodsOnItemClickListener);
		filtrate = (TextView) findViewById(R.id.filtrate);
		filtrate.setOnClickListener(mOnClickListener);
		grayLayout = findViewById(R.id.gray_layout);
		// Opening the popup shows grayLayout; hiding it here on every dismissal keeps the overlay
		// in step, including the dismissal after a period choice.
		mCustomPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				grayLayout.setVisibility(View.GONE);
			}
		});
		examNum = (TextView) findViewById(R.id.exam_num);
	}

	/**
	 * 网络请求我的报考信息
	 */
	public void requestMyExam() {
		// ENG_EXAM_REGISTER is filled with the student id, the current period and FzdwId in that
		// order; mOnClickListener is handed to MyCallBack, and its R.id.reload case repeats this
		// request with the same period.
		XUtil.Get(String.format(RequestUrl.ENG_EXAM_REGISTER, mStudentDetailsInfo.getId(), currentPeriod, mStudentDetailsInfo.getFzdwId()), new HashMap<String, String>(), new MyCallBack(this, mParentLayout, true, true, true, mUnusualView, "报考信息", mOnClickListener) {
			@Override
			public void onStarted() {
				super.onStarted();
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// "0" or "{}" means no records. The previous records and count text are cleared
				// before returning; the period list is kept for the popup.
				if (result.equals("0") || result.equals("{}")) {
					mMyExamRegisterList.clear();
					mExamList.setAdapter(null);
					examNum.setText("共0个报考信息");
					mUnusualView.setVisibility(View.VISIBLE);
					mUnusualTv.setText("本期没有报考信息");
					mUnusualView.setClickable(false);
					mUnusualIv.setImageResource(R.drawable.img_content_empty);
					reload.setVisibility(View.GONE);
					return;
				}
				Gson gson = new Gson();
				mMyExamRegister = gson.fromJson(result, MyExamRegister.class);

				// Both lists are cleared before refilling because the adapters are built over
				// these same list objects, so a period switch replaces the records instead of
				// appending to them.
				mMyExamRegisterList.clear();
				mPeriodsList.clear();

				mMyExamRegisterList.addAll(mMyExamRegister.getExamInfoDOList());
				mPeriodsList.addAll(mMyExamRegister.getKjNamelist());

				examNum.setText("共" + mMyExamRegisterList.size() + "个报考信息");

				if (mMyExamRegisterList.size() == 0) {
					mUnusualView.setVisibility(View.VISIBLE);
					mUnusualTv.setText("本期没有报考信息");
					mUnusualView.setClickable(false);
					mUnusualIv.setImageResource(R.drawable.img_content_empty);
					reload.setVisibility(View.GONE);
				} else {
					mExamRegisterAdapter = new MyExamRegisterAdapter(MyExamRegisterActivity.this, mMyExamRegisterList);
					mExamList.setAdapter(mExamRegisterAdapter);

					// The popup is rebound to mPeriodsList only when records exist, which is why
					// position in the popup indexes this list directly.
					mRegisterPeriodsAdapter = new RegisterPeriodsAdapter(MyExamRegisterActivity.this, mPeriodsList);
					mPeriodsListView.setAdapter(mRegisterPeriodsAdapter);

					if (mMyExamRegisterList.size() != 0) {
						filtrate.setVisibility(View.VISIBLE);
					}
					// The label is filled from the first period only while it is still empty, so a
					// label set by a popup choice survives later reloads; e.g. a first load with
					// periods [A, B] yields "A考期", and choosing B afterwards keeps "B考期".
					if (filtrate.getText().toString().length() == 0) {
						filtrate.setText(mPeriodsList.get(0).getBkNdm() + "考期");
					}
				}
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
			switch (v.getId()) {
				case R.id.reload:
					requestMyExam();
					break;
				case R.id.exam_register_back_btn:
					finish();
					break;
				case R.id.filtrate:
					// mPeriodsList is filled only by a parsed response, so before any such
					// response, or when the server sent no periods, a toast is shown instead of
					// the popup.
					if (mPeriodsList.size() == 0) {
						Toast.makeText(MyExamRegisterActivity.this, "没有更多考期", Toast.LENGTH_SHORT).show();
						return;
					}
					// The popup drops below the filter text with a 1dp vertical gap converted to
					// pixels, and the overlay is shown to dim the page behind it.
					mCustomPopup.showAsDropDown(v, 0, DensityUtil.dip2px(MyExamRegisterActivity.this, 1));
					grayLayout.setVisibility(View.VISIBLE);
					break;
			}
		}
	};

	private AdapterView.OnItemClickListener mPeriodsOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			currentPeriod = mPeriodsList.get(position).getBkNdm();
			filtrate.setText(currentPeriod + "考期");
			// The request starts before dismiss; dismissing then hides the gray overlay through
			// the listener set at init.
			requestMyExam();
			mCustomPopup.dismiss();
		}
	};
}
