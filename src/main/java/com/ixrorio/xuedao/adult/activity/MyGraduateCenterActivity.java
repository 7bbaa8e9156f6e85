/*
 * Presents a graduation center grid with two entries, graduation apply and degree apply, each
 * opening its own activity with the student's details. initMyGraduateCenter builds parallel title
 * and background lists for the grid adapter and reads the StudentDetails and type extras. The item
 * listener later forwards both values to the chosen screen.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.MyExamCenterEventAdapter;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.widget.GridViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 毕业中心模块
 */

public class MyGraduateCenterActivity extends BaseActivity {
	private GridViewForScrollView applyEvent;
	private MyExamCenterEventAdapter mEventAdapter;
	private List<String> eventTitle;
	private List<Integer> eventIcon;
	private List<Integer> eventBg;
	private ImageButton backBtn;
	private StudentDetails mStudentDetails;
	public int mukeType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_graduate_center);
		initMyGraduateCenter();
	}

	/**
	 * 初始化毕业中心界面
	 */
	private void initMyGraduateCenter() {
		//学籍信息
		Intent intent = getIntent();
		mStudentDetails = (StudentDetails) intent.getExtras().get("student_details");
		// Read under "student_type" with a default of 0, then forwarded to the next screens under
		// the key "muke_type".
		mukeType = intent.getIntExtra("student_type", 0);
		//事件
		applyEvent = (GridViewForScrollView) findViewById(R.id.graduate_event);
		applyEvent.setOnItemClickListener(mOnItemClickListener);
		eventTitle = new ArrayList<>();
		eventBg = new ArrayList<>();
		eventIcon = new ArrayList<>();
		eventTitle.add("毕业申请");
		eventTitle.add("学位申请");
		eventBg.add(R.drawable.event_graduate_bg);
		eventBg.add(R.drawable.event_degree_bg);
		// Titles and backgrounds each hold two entries, aligned by grid position; eventIcon is
		// passed in empty.
		mEventAdapter = new MyExamCenterEventAdapter(this, eventTitle, eventIcon, eventBg);
		applyEvent.setAdapter(mEventAdapter);
		//返回按钮
		backBtn = (ImageButton) findViewById(R.id.graduate_back_btn);
		backBtn.setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.graduate_back_btn:
					finish();
					break;
			}
		}
	};

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			String title = eventTitle.get(position);
			// Dispatch is by title text, so the case labels must match the strings added to
			// eventTitle during init; a title with no matching case does nothing.
			switch (title){
				case "毕业申请":
					// Both branches put the same StudentDetails under "student_details" and differ
					// only in the target class.
					bundle.putSerializable("student_details", mStudentDetails);
					intent.putExtra("muke_type",mukeType);
					intent.setClass(MyGraduateCenterActivity.this, GraduateApplyActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case "学位申请":
					bundle.putSerializable("student_details", mStudentDetails);
					intent.putExtra("muke_type",mukeType);
					intent.setClass(MyGraduateCenterActivity.this, DegreeApplyActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
			}
		}
	};
}
