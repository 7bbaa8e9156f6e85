/*
 * Runs the degree application screen for the student passed in the launching intent. onCreate
 * binds every view from the StudentDetails extra, then requestApplyRight asks the server whether
 * this student may apply: status "0" shows a notice panel, and status "1" shows the form, which
 * dealRegisterInfo fills from the returned DegreeApply. Photos picked through ImagePicker come
 * back in onActivityResult, and uploadPhoto stores the server's two returned paths in httpUrl and
 * imageUrl under the image's label. The submit button validates the form, asks for confirmation,
 * and postDegreeApply posts the fields together with those stored paths. On success it calls
 * requestApplyRight again so the page shows the new status.
 */
package com.ixrorio.xuedao.adult.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.dialog.CustomAlertDialog;
import com.ixrorio.xuedao.adult.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.adult.domain.DegreeApply;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.helper.GlideImageLoader;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.adult.utils.ImageUtil;
import com.ixrorio.xuedao.adult.utils.TimeUtil;
import com.ixrorio.xuedao.adult.widget.NiftyDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DegreeApplyActivity extends BaseActivity{

	private LinearLayout graduateSchoolTimeLayout,iamgeData3Layout,graduateSchoolYearLayout,graduateSchoolMonthLayout;
	private com.wdullaer.materialdatetimepicker.date.DatePickerDialog mDatePickerDialog;
	/**
	 * yearList and monthList2 feed the graduation year and month pickers. languageList and
	 * subjectList are built in dealRegisterInfo in server list order, so a picker index maps back
	 * to the same position in the server's lists. nationalityList is loaded from a string-array
	 * resource.
	 */
	private String[] yearList,monthList1,monthList2,languageList,subjectList,nationalityList;
	private TextView graduateSchoolYear,graduateSchoolMonth,graduateSchoolTime,foreignLanguageType,degreeSubject,submitBtn,
			majorName,studentIdCard,address,phoneNum,graduateType,graduateSchool,foreignExamProvince,stAsterisk,
	 birthDate,nativePlace,studentNationality,remindWords,startSchoolTime,studentName,studentSex;
	private ImageView studentPhoto;
	private RelativeLayout iamgeViewLayout,iamgeView2Layout,iamgeView3Layout,applyLayout;
	private LinearLayout progressLayout,workUnitLayout,selfAppraisaLayout,nativePlaceLayout;
	public String language,nationality;
	/**
	 * languageIndex holds the foreign-language type id as a string and provinceId holds the exam
	 * province id as a string. postDegreeApply sends both; they are seeded from the saved
	 * application and replaced when the user picks again.
	 */
	private String nationalityId,urlUrl,phototUrl,languageIndex,startYear,startMonth,graduateYear,graduateMonth,nationalityJson,provinceJson,provinceId,cityprovince;
	/**
	 * subjectIndex is the id of the chosen subject category. cityType is 1 when the shared city
	 * picker was opened from the native place field and 2 when it was opened from the exam
	 * province field, and the selection listener uses it to route the result.
	 */
	private int subjectIndex,cityType;
	/**
	 * Both maps are keyed by image label. httpUrl holds the first path the upload server returned
	 * and imageUrl holds the second; uploadPhoto and dealRegisterInfo always fill the two
	 * together. An empty string in httpUrl means the image has not been uploaded yet.
	 */
	private HashMap<String, String> httpUrl,imageUrl;
	private NiftyDialogBuilder niftyDialogBuilder;
	private ImageView iamgeData1,iamgeData2,iamgeData3,progressBar;
	private EditText diploma_num,foreignLanguageScores,selfAppraisa,workUnit,workTime;
	private TextView applyTips,averageScores,thesisScores,diplomaTips,flScoresTips;
	/**
	 * The current upload overlay and its animation, replaced on every addProgressView call;
	 * uploadPhoto copies the current pair into locals so its callbacks keep driving the overlay
	 * they started with.
	 */
	private View uploadingView;
	private LinearLayout phoneNumLayout,addressLayout,flProvinceLayout,startSchoolTimeLayout, degreeSubjectLayout,flTypeLayout;
	private Calendar now;
	private com.ixrorio.xuedao.adult.widget.SelectDialog mSelectDialog;
	private AnimationDrawable uploadingAnim;
	private ImageView uploadingProgressBar;
	private List<String> imageChoice;
	private ScrollView myScroll;
	/**
	 * Taken from the "muke_type" intent extra, 0 when absent, and passed as user_muke_type in the
	 * basic.php lookups.
	 */
	public int mukeType;
	private CityPickerView mCityPickerView;
	/**
	 * Progress dialog shown while the application is submitted; remindWords, progressBar and
	 * animationDrawable are looked up once from its layout in initDegreeApply and reused on every
	 * submit.
	 */
	private Dialog mDialog;
	private ImageView backBtn;
	/**
	 * Result of the most recent image pick; selection is limited to one, so dealPhoto and
	 * uploadPhoto read only index 0.
	 */
	private ArrayList<ImageItem> images = null;
	/**
	 * Null until requestApplyRight's first successful response; the city listener checks for null
	 * before using it.
	 */
	private DegreeApply mDegreeApply;
	private com.ixrorio.xuedao.adult.domain.StudentRegister mStudentRegister;
	private StudentDetails mStudentDetails;
	private AnimationDrawable animationDrawable;
	private StudentDetails.StudentDetailsInfo mStudentDetailsInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_degree_apply);
		// initDegreeApply must run first: requestApplyRight reads mStudentDetailsInfo, and its
		// callback touches views bound there.
		initDegreeApply();
		requestApplyRight(mStudentDetailsInfo);
			}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a completed ImagePicker selection is handled; any other result, such as a cancelled
		// pick, leaves the images and the maps unchanged.
		if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
			if (data != null) {
				images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
				if (images != null) {
					// 100 comes from the personal photo picker and 110 from the diploma picker;
					// the number passed as operType is whatever uploadPhoto forwards to the
					// server. addProgressView must come before uploadPhoto, because uploadPhoto
					// captures the overlay that addProgressView just created.
					if (requestCode == 100) {
						addProgressView(iamgeViewLayout);
						dealPhoto();
                		uploadPhoto(images.get(0).path,images.get(0).name, iamgeData1,"个人照片",13);
					} else if (requestCode == 110) {
						addProgressView(iamgeView2Layout);
						dealPhoto();
                		uploadPhoto(images.get(0).path,images.get(0).name,iamgeData2,"本科毕业证",14);
					} 
					
				}
			}
		}
	}
	
	/**
	 * Tries ImageUtil's compression first and falls back to correctImage2 with the original path
	 * and name only when it returns null. The returned path is used only for that null test; the
	 * upload still sends images.get(0).path.
	 */
	private void dealPhoto() {
		String path=null;
		path=ImageUtil.customCompressImage(this, new File(images.get(0).path));
		if(path==null){
			ImageUtil.correctImage2(this, images.get(0).path, images.get(0).name);
		}
	}
	
	/**
	 * 初始化页面
	 */
	private void initDegreeApply() {
		Intent intent=getIntent();
	mukeType = intent.getIntExtra("muke_type", 0);
		// The "student_details" extra is required, because getExtras() and getExamDO() are
		// dereferenced immediately.
		mStudentDetails=(StudentDetails) intent.getExtras().get("student_details");
		mStudentDetailsInfo=mStudentDetails.getExamDO();
		// mMyApplication, collegeType, mParentLayout, mUnusualView, mUnusualTv and userId are not
		// declared here, so they come from BaseActivity.
		mMyApplication=(MyApplication) getApplication();
		collegeType=mMyApplication.getCollegeType();
		myScroll=(ScrollView) findViewById(R.id.my_scroll);
		studentPhoto = (ImageView) findViewById(R.id.student_image);
		ImageLoader.getInstance().displayImage(mStudentDetailsInfo.getStudentPhotoUrl(), studentPhoto,
				new AnimateFirstDisplayListener());
		studentName = (TextView) findViewById(R.id.student_name);
		studentName.setText("姓名："+mStudentDetailsInfo.getUserName());
		studentSex = (TextView) findViewById(R.id.student_sex);
		// The sex code "0" shows male and any other value shows female; getUser_sex() must be
		// non-null or equals throws.
		if(mStudentDetailsInfo.getUser_sex().equals("0")){
			studentSex.setText("性别：男");
		}else{
			studentSex.setText("性别：女");
		}
		nativePlaceLayout=(LinearLayout) findViewById(R.id.native_place_layout);
		nativePlace=(TextView) findViewById(R.id.native_place);
		nativePlace.setOnClickListener(mOnClickListener);
		birthDate=(TextView) findViewById(R.id.birth_date);
		// The birthday is stored as a numeric string and parsed with Long.parseLong, so a
		// non-numeric value throws NumberFormatException during startup.
		birthDate.setText("出生年月："+TimeUtil.getTime17(Long
				.parseLong(mStudentDetailsInfo.getBirthdayDate())));
		studentIdCard = (TextView) findViewById(R.id.id_card);
		studentIdCard.setText(mStudentDetailsInfo.getIdentityCard());
		addressLayout=(LinearLayout) findViewById(R.id.address_layout);
		address = (TextView) findViewById(R.id.address);
		address.setText(mStudentDetailsInfo.getAddress());
		phoneNumLayout=(LinearLayout) findViewById(R.id.phone_num_layout);
		phoneNum = (TextView) findViewById(R.id.phone_num);
		phoneNum.setText(mStudentDetailsInfo.getUserPhone());
		graduateSchool = (TextView) findViewById(R.id.graduate_school);
		graduateSchool.setText(mStudentDetailsInfo.getFzdwName());
		graduateType = (TextView) findViewById(R.id.graduate_type);
		graduateType.setText(mStudentDetailsInfo.getXslb_type_name());
		majorName = (TextView) findViewById(R.id.major_name);
		majorName.setText(mStudentDetailsInfo.getStudent_major());
		studentNationality=(TextView) findViewById(R.id.student_nationality);
		studentNationality.setText(mStudentDetailsInfo.getMinzuName());
		nationalityList=getResources().getStringArray(R.array.nationality_array);

		foreignExamProvince = (TextView) findViewById(R.id.foreign_language_exam_province);
		flProvinceLayout=(LinearLayout) findViewById(R.id.foreign_language_province_layout);
		foreignExamProvince.setOnClickListener(mOnClickListener);
		/**
		 * 省份选择器
		 */
		mCityPickerView = new CityPickerView();
        mCityPickerView.init(this);
		CityConfig cityConfig=new CityConfig.Builder()
        .title("选择省份")
        .setCityWheelType(CityConfig.WheelType.PRO)
        .confirTextColor("FF00529B")
        .province("海南省")
        .build();
        mCityPickerView.setConfig(cityConfig);
        mCityPickerView.setOnCityItemClickListener(mOnCityItemClickListener);
		startSchoolTimeLayout=(LinearLayout) findViewById(R.id.start_school_time_layout);
		graduateSchoolTimeLayout = (LinearLayout) findViewById(R.id.graduate_school_time_layout);
		graduateSchoolYearLayout = (LinearLayout) findViewById(R.id.graduate_school_year_layout);
		graduateSchoolMonthLayout = (LinearLayout) findViewById(R.id.graduate_school_month_layout);
		stAsterisk=(TextView) findViewById(R.id.start_time_asterisk);
		/**
		 * 毕业年份月份
		 */
		startSchoolTime=(TextView) findViewById(R.id.start_school_time);
		// Graduation years are a fixed list, newest first; the month pickers offer only two fixed
		// values each.
		yearList = new String[]{"2019","2018","2017","2016","2015","2014","2013"};
		monthList1 = new String[]{"03","09"};
		monthList2 = new String[]{"06","12"};
		graduateSchoolTime = (TextView) findViewById(R.id.graduate_school_time);
		graduateSchoolTime.setOnClickListener(mOnClickListener);
		graduateSchoolYear = (TextView) findViewById(R.id.graduate_school_year);
		graduateSchoolYear.setOnClickListener(mOnClickListener);
		graduateSchoolMonth = (TextView) findViewById(R.id.graduate_school_month);
		graduateSchoolMonth.setOnClickListener(mOnClickListener);
		averageScores=(TextView) findViewById(R.id.average_scores);
		thesisScores=(TextView) findViewById(R.id.thesis_scores);
		foreignLanguageType = (TextView) findViewById(R.id.foreign_language_type);
		flTypeLayout=(LinearLayout) findViewById(R.id.foreign_language_type_layout);
		foreignLanguageScores=(EditText) findViewById(R.id.foreign_language_scores);
		degreeSubjectLayout=(LinearLayout) findViewById(R.id.degree_subject_layout);
		
		degreeSubject = (TextView) findViewById(R.id.degree_subject);
		degreeSubject.setOnClickListener(mOnClickListener);
		workUnit=(EditText) findViewById(R.id.work_unit);
		workUnitLayout=(LinearLayout) findViewById(R.id.work_unit_layout);
		selfAppraisa=(EditText) findViewById(R.id.self_appraisa);
		selfAppraisaLayout=(LinearLayout) findViewById(R.id.self_appraisa_layout);
		diploma_num = (EditText) findViewById(R.id.diploma_num);
		flScoresTips=(TextView) findViewById(R.id.foreign_language_scores_tips);
		diplomaTips=(TextView) findViewById(R.id.diploma_tips);
		workTime=(EditText) findViewById(R.id.work_time);
		backBtn = (ImageView) findViewById(R.id.degree_apply_back_btn);
		backBtn.setOnClickListener(mOnClickListener);
		iamgeData1 = (ImageView) findViewById(R.id.iamge_data1);
		iamgeData1.setOnClickListener(mOnClickListener);
		iamgeViewLayout=(RelativeLayout) findViewById(R.id.iamge_view_layout);
		iamgeData2 = (ImageView) findViewById(R.id.iamge_data2);
		iamgeData2.setOnClickListener(mOnClickListener);
		iamgeView2Layout=(RelativeLayout) findViewById(R.id.iamge_view2_layout);
		iamgeData3 = (ImageView) findViewById(R.id.iamge_data3);
		iamgeData3.setOnClickListener(mOnClickListener);
		iamgeView3Layout=(RelativeLayout) findViewById(R.id.iamge_view3_layout);
		iamgeData3Layout=(LinearLayout) findViewById(R.id.iamge_data3_layout);

		// The order matters: position 0 opens the camera and position 1 opens the album in each
		// image SelectDialog listener.
		imageChoice = new ArrayList<String>();
		imageChoice.add("拍照");
		imageChoice.add("相册");

		// ImagePicker is a process-wide singleton, so these settings apply to every picker
		// launched afterwards; the click handlers also reset the select limit to 1 before each
		// launch.
		ImagePicker imagePicker = ImagePicker.getInstance();
		imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
		imagePicker.setShowCamera(false);  //是否显示拍照按钮
		imagePicker.setCrop(false);        //是否允许裁剪（单选才有效）
		imagePicker.setSaveRectangle(true); //是否按矩形区域保存
		imagePicker.setSelectLimit(1);    //选中数量限制
		imagePicker.setStyle(CropImageView.Style.RECTANGLE);   //裁剪框的形状
		imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
		imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
		imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
		imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
		
		// Seeding every label with "" lets the submit checks call equals("") without hitting null
		// for an image that was never uploaded.
		imageUrl= new HashMap<String, String>();
		httpUrl= new HashMap<String, String>();
		imageUrl.put("个人照片", "");
		imageUrl.put("本科毕业证", "");
		imageUrl.put("合格证", "");
		httpUrl.put("个人照片", "");
		httpUrl.put("本科毕业证", "");
		httpUrl.put("合格证", "");
		submitBtn=(TextView) findViewById(R.id.read_btn);
		submitBtn.setOnClickListener(mOnClickListener);
		applyLayout=(RelativeLayout) findViewById(R.id.degree_apply_form_layout);
		progressLayout=(LinearLayout) findViewById(R.id.apply_progress_layout);
		applyTips=(TextView) findViewById(R.id.apply_tips);
		mParentLayout = (RelativeLayout) findViewById(R.id.degree_apply_parent_layout);
		mUnusualView=findViewById(R.id.content_empty);
		mUnusualTv=(TextView) mUnusualView.findViewById(R.id.content_empty_tv);
		mStudentRegister=new com.ixrorio.xuedao.adult.domain.StudentRegister();

		// Created once and reused for every submit, instead of building a new dialog each time.
		mDialog = CustomProgressDialog.createDialogType4(this);
		remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
		progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
		animationDrawable = (AnimationDrawable) progressBar.getBackground();
	}

	private void requestApplyRight(StudentDetails.StudentDetailsInfo studentDetailsInfo) {
		// The permission URL is built from the student id and the fzdwId of the student details.
		String url=String.format(RequestUrl.DEGREE_APPLY_POWER2,studentDetailsInfo.getId(), studentDetailsInfo.getFzdwId
				());
		Map<String, String> params = new HashMap<>();
		// mOnClickListener, whose R.id.reload case calls this method again, is handed to the
		// shared callback together with the parent layout and the empty-content view.
		XUtil.Get(url, params,new MyCallBack(this,mParentLayout,true,true,true,mUnusualView,"",mOnClickListener){
			@Override
			public void onStarted() {
				super.onStarted();
				// The form stays hidden while the request runs; only a status of "1" shows it
				// again, so any other status leaves it hidden.
				applyLayout.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				mDegreeApply= new Gson().fromJson(result,DegreeApply.class);
				// Status "0" shows the progress panel with the server's getWgCurr() text, and
				// status "1" shows and fills the form; scrolling to the top afterwards resets the
				// position when the form is refilled after a submit.
				if(mDegreeApply.getStatus().equals("0")){
					progressLayout.setVisibility(View.VISIBLE);
					applyTips.setText(mDegreeApply.getWgCurr());
					applyLayout.setVisibility(View.GONE);
				}else if(mDegreeApply.getStatus().equals("1")){
					applyLayout.setVisibility(View.VISIBLE);
					dealRegisterInfo();
					myScroll.smoothScrollTo(0, 0);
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
	
	private void postDegreeApply(){
		String url;
		// String.format is called with no arguments here, so the constant is used as the URL as it
		// stands.
		url = String.format(RequestUrl.DEGREE_APPLY_SUBMIT2);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("studentId", mStudentDetailsInfo.getId());
		// The graduation year and month are read from the text views, which dealRegisterInfo fills
		// from the saved record and the pickers overwrite.
		params.put("byYear", graduateSchoolYear.getText().toString());
		params.put("byMonth", graduateSchoolMonth.getText().toString());
		params.put("fzdwId", mStudentDetailsInfo.getFzdwId());
		params.put("xwyycjTypeName", languageIndex);
		// subjectIndex is the id of the saved subject unless the user picked another one.
		params.put("xkml", subjectIndex);
		params.put("cjJobDate", workTime.getText().toString());
		params.put("zwjd", selfAppraisa.getText().toString());
		params.put("mingzuName", studentNationality.getText().toString());
		params.put("xwyycj",foreignLanguageScores.getText().toString());
		params.put("averJc", averageScores.getText().toString());
		params.put("lwjc", thesisScores.getText().toString());
		// The enrolment year and month come from the saved record in mDegreeApply, not from the
		// startSchoolTime text.
		params.put("rxYear", mDegreeApply.getExamXwsqbDO().getRxYear());
		params.put("rxMonth", mDegreeApply.getExamXwsqbDO().getRxMonth());
		params.put("ywbIds", diploma_num.getText().toString());
		params.put("kssf", provinceId);
		// Each image is sent as a pair: the first upload path from httpUrl and the second from
		// imageUrl, under the same label.
		params.put("xwsqPhotoUrl", httpUrl.get("个人照片"));
		params.put("xwsqPhotoSrc",imageUrl.get("个人照片"));
		params.put("xwsqbkCertificateUrl", httpUrl.get("本科毕业证"));
		params.put("xwsqbkCertificateSrc", imageUrl.get("本科毕业证"));
		XUtil.Post(url,params,new MyCallBack() {
			@Override
			public void onStarted() {
				super.onStarted();
				// The shared dialog's text and animation are reset on each submit, because the
				// same dialog instance is reused.
				mDialog.show();
				remindWords.setText("正在提交，请稍后...");
				progressBar.setVisibility(View.VISIBLE);
				animationDrawable.start();
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				mDialog.dismiss();
				animationDrawable.stop();
				try {
					JSONObject jsonObject=new JSONObject(result);
					// Only a "status" of "1" counts as accepted; any other value or unparseable
					// JSON shows the failure toast and keeps the form as it is.
					if (jsonObject.getString("status").equals("1")) {
						Toast.makeText(DegreeApplyActivity.this, "学位申请已提交", Toast.LENGTH_LONG).show();
						// Re-requesting the permission status lets the server decide whether the
						// page now shows the notice panel or the refreshed form.
						requestApplyRight(mStudentDetailsInfo);
					} else {
						Toast.makeText(DegreeApplyActivity.this, "提交失败", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(DegreeApplyActivity.this, "提交失败", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				mDialog.dismiss();
				animationDrawable.stop();
				// On a network or callback error the message from the exception is appended to the
				// failure toast.
				Toast.makeText(DegreeApplyActivity.this, "提交失败"+ex.getMessage(), Toast.LENGTH_LONG)
						.show();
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
	
	/**
	 * 判断字段是否可编辑,请求到申请信息后处理
	 */
	private void dealRegisterInfo() {
		//不可编辑的就禁用控件，可编辑的就设置可编辑状态
		if(mDegreeApply.getIsEditXwyy()==0){
			foreignLanguageType.setClickable(false);
			foreignLanguageType.setCompoundDrawables(null, null, null, null);
			foreignLanguageScores.setHint("");
			foreignLanguageScores.setEnabled(false);
		}else {
			foreignLanguageType.setClickable(true);
			foreignLanguageType.setOnClickListener(mOnClickListener);
			foreignLanguageScores.setHint("请输入");
			foreignLanguageScores.setEnabled(true);
		}


		// The native place is filled from the student's getSourceMode value, not from the
		// application record.
		nativePlace.setText(mStudentDetailsInfo.getSourceMode());

		workUnit.setText(mDegreeApply.getUnit());
		// The enrolment time is shown as the year, then the 年 character, then the month, then the
		// 月 character.
		startSchoolTime.setText(mDegreeApply.getRxYear()+"年"+mDegreeApply.getRxMonth()+"月");
		graduateSchoolYear.setText(mDegreeApply.getExamXwsqbDO().getByYear());
		graduateSchoolMonth.setText(mDegreeApply.getExamXwsqbDO().getByMonth());
		averageScores.setText(mDegreeApply.getAverJc());
		thesisScores.setText(mDegreeApply.getLwcj());
		foreignLanguageScores.setText(mDegreeApply.getXwyycj());
		selfAppraisa.setText(mDegreeApply.getExamXwsqbDO().getZwjd());
		diploma_num.setText(mDegreeApply.getExamXwsqbDO().getYwbIds());
		workTime.setText(mDegreeApply.getExamXwsqbDO().getCjJobDate());
		degreeSubject.setText(mDegreeApply.getExamXwsqbDO().getXkmlName());

		// Seeding languageIndex with the saved type id means the submit sends the saved type
		// unless the user picks another one.
		languageIndex=mDegreeApply.getXwyycjTypeName();
		List<String> unallocatNames=new ArrayList();
		List<String> languageLists=new ArrayList();
		// Names are collected in getXkmlDOList order, so picker position i maps back to
		// getXkmlDOList().get(i). For example, with entries A (id 3) and B (id 7) and a saved name
		// of "B", subjectList becomes {"A","B"} and subjectIndex becomes 7. If no name matches,
		// subjectIndex keeps its earlier value.
		for(DegreeApply.DegreeFields fields:mDegreeApply.getXkmlDOList()){
			unallocatNames.add(fields.getXkml());
			// subjectIndex takes the id of the entry whose name matches the shown getXkmlName().
			if(TextUtils.equals(fields.getXkml(), mDegreeApply.getExamXwsqbDO().getXkmlName())){
				subjectIndex=fields.getId();
			}
		}
		subjectList=unallocatNames.toArray(new String[unallocatNames.size()]);

		for(DegreeApply.Province province:mDegreeApply.getProvince()){
			// The saved kssf is compared as a string with each province id; for example, kssf "5"
			// matches the province with id 5, which sets both the shown name and provinceId to
			// "5".
			if(mDegreeApply.getExamXwsqbDO().getKssf().equals(province.getId()+"")) {
				foreignExamProvince.setText(province.getName());
				provinceId=province.getId()+"";
			}
		}

		// The language names are collected in getXwyycjTypeNameList order, matching the index the
		// type picker uses to look up the id. The displayed type is the entry whose id string
		// equals the saved getXwyycjTypeName().
		for(DegreeApply.ForeignType type:mDegreeApply.getXwyycjTypeNameList()){
			languageLists.add(type.getName());
			if (mDegreeApply.getXwyycjTypeName().equals(type.getId() + "")) {
				foreignLanguageType.setText(type.getName());
			}
			// Rebuilt on every pass of the loop, so after the last pass it holds every name.
			languageList=languageLists.toArray(new String[languageLists.size()]);
		}
		// An image that was already uploaded is shown, and both maps are filled, so the submit
		// check does not ask for it again; a null or empty URL leaves the map entries at "".
		if(mDegreeApply.getExamXwsqbDO().getXwsqPhotoUrl()==null||mDegreeApply.getExamXwsqbDO().getXwsqPhotoUrl().length()==0){
		}else {
			ImageLoader.getInstance().displayImage(mDegreeApply.getExamXwsqbDO().getXwsqPhotoUrl(), iamgeData1, new AnimateFirstDisplayListener());
			httpUrl.put("个人照片", mDegreeApply.getExamXwsqbDO().getXwsqPhotoUrl());
			imageUrl.put("个人照片", mDegreeApply.getExamXwsqbDO().getXwsqPhotoSrc());
		}
		if(mDegreeApply.getExamXwsqbDO().getXwsqbkCertificateUrl()==null||mDegreeApply.getExamXwsqbDO().getXwsqbkCertificateUrl().length()==0){
		}else {
			ImageLoader.getInstance().displayImage(mDegreeApply.getExamXwsqbDO().getXwsqbkCertificateUrl(), iamgeData2, new AnimateFirstDisplayListener());
			httpUrl.put("本科毕业证", mDegreeApply.getExamXwsqbDO().getXwsqbkCertificateUrl());
			imageUrl.put("本科毕业证", mDegreeApply.getExamXwsqbDO().getXwsqbkCertificateSrc());
		}
	}

	private void uploadPhoto(String filePath,String fileName,final ImageView imageView,final String imageType,int operType) {
		String url;
		// The upload URL is formatted with the userId inherited from BaseActivity; the student's
		// identity card number and operType go in the multipart parameters with the file.
		url = String.format(RequestUrl.UPLOAD_FILE2, userId);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("fileName", fileName);
		params.put("idcard", mStudentDetailsInfo.getIdentityCard());
		params.put("operType", operType);
		params.put("file", new File(filePath));
		// Copied into locals because the next addProgressView replaces the fields; onFinished then
		// hides the overlay this upload showed, even if another pick has started since.
		final ImageView progressView=uploadingProgressBar;
		final AnimationDrawable progressAnim=uploadingAnim;
		final String pickedPath=filePath;
		XUtil.UpLoadFile(url,params,new MyCallBack() {
			@Override
			public void onStarted() {
				super.onStarted();
				progressView.setVisibility(View.VISIBLE);
				progressAnim.start();
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// Bodies containing "error", or exactly "0", are dropped without a toast and leave
				// the maps unchanged; onFinished still hides the overlay.
				if(result.contains("error")){
					return;
				}
				if(result.equals("0")){return;}
				try {
					JSONObject jsonObject=new JSONObject(result);
					// On status 1, filePath[0] goes to httpUrl and filePath[1] goes to imageUrl
					// under the image's label. For example, {"status":1,"filePath":["a","b"]}
					// stores "a" and "b". Any other status or a parse failure shows a toast and
					// keeps the previous paths.
					if(jsonObject.getInt("status")==1){
						JSONArray jsonArray=jsonObject.getJSONArray("filePath");
						String httpPath=jsonArray.getString(0);
						String srcPath=jsonArray.getString(1);
						// This shows the local file that was uploaded, not the uploaded copy.
						ImagePicker.getInstance().getImageLoader().displayImage(DegreeApplyActivity.this, pickedPath, imageView, 0, 0);
						imageUrl.put(imageType, srcPath);
						httpUrl.put(imageType, httpPath);
					}else {
						Toast.makeText(DegreeApplyActivity.this,"图片上传失败" , Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(DegreeApplyActivity.this,"图片上传失败" , Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				Toast.makeText(DegreeApplyActivity.this,"图片上传失败" , Toast.LENGTH_LONG).show();
			}

			@Override
			public void onCancelled(CancelledException cex) {
				super.onCancelled(cex);
			}

			@Override
			public void onFinished() {
				super.onFinished();
				// Runs after success, error and cancel alike, so the overlay is always hidden; it
				// is set to GONE and stays in the layout.
				progressView.setVisibility(View.GONE);
				progressAnim.stop();
			}

			// Upload progress is not shown as a percentage; only the looping animation shows
			// activity.
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
		});
	}

	/**
	 * The confirm button submits and then dismisses the dialog, and the cancel button only
	 * dismisses it; postDegreeApply is reached only through this dialog.
	 */
	private void submitConfirm() {
		niftyDialogBuilder=CustomAlertDialog.niftyDialogType1(this, "确认提交学位申请？", "提交", "确定", "取消", false, true);
		Button ensureBtn=(Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_ensure);
		ensureBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				postDegreeApply();
				niftyDialogBuilder.dismiss();
			}
		});
		Button cancleBtn=(Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_cancle);
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				niftyDialogBuilder.dismiss();
			}
		});
	}
	
	
	private void addProgressView(RelativeLayout relativeLayout){
		// Each call inflates a new overlay, centres it in the given image container, and adds it
		// on top of what is already there.
		uploadingView=View.inflate(this, R.layout.view_uploading, null);
		uploadingProgressBar=(ImageView) uploadingView.findViewById(R.id.uploading_progressbar);
		uploadingAnim = (AnimationDrawable) uploadingProgressBar.getBackground();
		RelativeLayout.LayoutParams viewParams=new RelativeLayout.LayoutParams(
        		   LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        viewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        uploadingView.setLayoutParams(viewParams);
		relativeLayout.addView(uploadingView);
	}
	
	/**
	 * A new SelectDialog is built on every call and stored in mSelectDialog; it is shown only
	 * while the activity is not finishing, because showing a dialog on a finishing activity can
	 * fail. The dialog is returned either way.
	 */
	private com.ixrorio.xuedao.adult.widget.SelectDialog showDialog(com.ixrorio.xuedao.adult.widget.SelectDialog.SelectDialogListener listener, List<String> names) {
		mSelectDialog = new com.ixrorio.xuedao.adult.widget.SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names, true);
		if (!this.isFinishing()) {
			mSelectDialog.show();
		}
		return mSelectDialog;
	}

	/**
	 * One listener serves every clickable view and dispatches on the view id; it also handles
	 * R.id.reload for the retry view handed to MyCallBack.
	 */
	private View.OnClickListener mOnClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.degree_apply_back_btn:
				finish();
				break;
				case R.id.native_place:
					// Setting cityType before opening the shared picker makes the selection go to
					// the native place field.
					cityType = 1;
					mCityPickerView.showCityPicker();
					break;
			case R.id.start_school_time:
				now=Calendar.getInstance();
				DatePickerDialog datePickerDialog1=new DatePickerDialog(DegreeApplyActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,
										  int dayOfMonth) {
						// DatePicker months are zero-based, hence the +1. Dividing by 1000 and
						// multiplying back drops any sub-second part of the parsed time before it
						// is formatted.
						String date=year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
						Long millionSeconds=TimeUtil.getStringToDate(date)/1000;
						startSchoolTime.setText(TimeUtil.getTime1(millionSeconds*1000));
					}
				}, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
				datePickerDialog1.show();
				break;
			case R.id.graduate_school_time:
				now=Calendar.getInstance();
				DatePickerDialog datePickerDialog2=new DatePickerDialog(DegreeApplyActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,
										  int dayOfMonth) {
						String date=year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
						Long millionSeconds=TimeUtil.getStringToDate(date)/1000;
						graduateSchoolTime.setText(TimeUtil.getTime1(millionSeconds*1000));
					}
				}, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
				datePickerDialog2.show();
				break;
			case R.id.graduate_school_year:
				new MaterialDialog.Builder(DegreeApplyActivity.this)
						.title("请选择毕业年份")
						.items(yearList)
						.itemsCallback(new MaterialDialog.ListCallback() {
							@Override
							public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
								// Both the text and graduateYear are updated, but postDegreeApply
								// reads the text view.
								graduateSchoolYear.setText(yearList[which]);
								graduateYear=yearList[which];
							}
						})
						.show();
				break;
			case R.id.graduate_school_month:
				// Graduation months come from monthList2; monthList1 is not offered here.
				new MaterialDialog.Builder(DegreeApplyActivity.this)
						.title("请选择毕业月份")
						.items(monthList2)
						.itemsCallback(new MaterialDialog.ListCallback() {
							@Override
							public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
								graduateSchoolMonth.setText(monthList2[which]);
								graduateMonth=monthList2[which];
							}
						})
						.show();
				break;
				case R.id.foreign_language_exam_province:
					// cityType 2 routes the next picker selection to the exam province field and
					// its provinceId lookup.
					cityType = 2;
					mCityPickerView.showCityPicker();
					break;
			case R.id.foreign_language_type:
				new MaterialDialog.Builder(DegreeApplyActivity.this)
						.title("请选择外国语考试类型")
						.items(languageList)
						.itemsCallback(new MaterialDialog.ListCallback() {
							@Override
							public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
								// The picker index is looked up in getXwyycjTypeNameList, which
								// has the same order as languageList, to turn the chosen name back
								// into its id.
								languageIndex=mDegreeApply.getXwyycjTypeNameList().get(which).getId()+"";
								foreignLanguageType.setText(mDegreeApply.getXwyycjTypeNameList().get(which).getName());
							}
						})
						.show();
				break;
			case R.id.degree_subject:
				new MaterialDialog.Builder(DegreeApplyActivity.this)
						.title("请选择学位学科门类")
						.items(subjectList)
						.itemsCallback(new MaterialDialog.ListCallback() {
							@Override
							public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
								degreeSubject.setText(subjectList[which]);
								// The picker index maps into getXkmlDOList because subjectList was
								// built from that list in the same order.
								subjectIndex=mDegreeApply.getXkmlDOList().get(which).getId();
							}
						})
						.show();
				break;
			case R.id.student_nationality:
				new MaterialDialog.Builder(DegreeApplyActivity.this)
						.title("请选择民族")
						.items(nationalityList)
						.itemsCallback(new MaterialDialog.ListCallback() {
							@Override
							public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
								nationality=nationalityList[which];
								studentNationality.setText(nationality);
								try {
									// nationalityJson is read as an object that maps ids to names.
									// Every key whose value equals the chosen name is visited, so
									// the last matching key is kept as nationalityId.
									JSONObject jsonObject=new JSONObject(nationalityJson);
									Iterator<String> keys=jsonObject.keys();
									while (keys.hasNext()) {
										String key=keys.next();
										if(jsonObject.getString(key).equals(nationality)){
											nationalityId=key;
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						})
						.show();
				break;
			case R.id.iamge_data1:
				showDialog(new com.ixrorio.xuedao.adult.widget.SelectDialog.SelectDialogListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// Position 0 opens the camera directly and position 1 opens the album;
						// both use request code 100, which onActivityResult maps to the personal
						// photo.
						switch (position) {
						case 0: // 直接调起相机
							//本次允许选择的数量
							ImagePicker.getInstance().setSelectLimit(1);
							Intent intent1 = new Intent(DegreeApplyActivity.this, ImageGridActivity.class);
							intent1.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
							startActivityForResult(intent1, 100);
							break;
						case 1:
							//打开选择,本次允许选择的数量
							ImagePicker.getInstance().setSelectLimit(1);
							Intent intent = new Intent(DegreeApplyActivity.this, ImageGridActivity.class);
							startActivityForResult(intent, 100);
							break;
						
						case 2:
							break;
						default:
							break;
						}
					}
				},imageChoice);
				break;
			case R.id.iamge_data2:
				showDialog(new com.ixrorio.xuedao.adult.widget.SelectDialog.SelectDialogListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// Same camera and album choice as the first image, but request code 110
						// routes the result to the diploma upload.
						switch (position) {
						case 0: // 直接调起相机
							//本次允许选择的数量
							ImagePicker.getInstance().setSelectLimit(1);
							Intent intent1 = new Intent(DegreeApplyActivity.this, ImageGridActivity.class);
							intent1.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
							startActivityForResult(intent1, 110);
							break;
						case 1:
							//打开选择,本次允许选择的数量
							ImagePicker.getInstance().setSelectLimit(1);
							Intent intent = new Intent(DegreeApplyActivity.this, ImageGridActivity.class);
							startActivityForResult(intent, 110);
							break;
						
						case 2:
							break;
						default:
							break;
						}
					}
				},imageChoice);
				break;
			case R.id.iamge_data3:
				showDialog(new com.ixrorio.xuedao.adult.widget.SelectDialog.SelectDialogListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// Same choice again, launched with request code 120.
						switch (position) {
						case 0: // 直接调起相机
							//本次允许选择的数量
							ImagePicker.getInstance().setSelectLimit(1);
							Intent intent1 = new Intent(DegreeApplyActivity.this, ImageGridActivity.class);
							intent1.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
							startActivityForResult(intent1, 120);
							break;
						case 1:
							//打开选择,本次允许选择的数量
							ImagePicker.getInstance().setSelectLimit(1);
							Intent intent = new Intent(DegreeApplyActivity.this, ImageGridActivity.class);
							startActivityForResult(intent, 120);
							break;
						
						case 2:
							break;
						default:
							break;
						}
					}
				}, imageChoice);
				break;
				
			case R.id.read_btn:
				// Checks run in order and stop at the first empty field with a toast; only when
				// all of them pass is the confirm dialog opened.
				if(graduateSchoolYear.getText().toString().length()==0){
					Toast.makeText(DegreeApplyActivity.this,"请填写毕业年份",Toast.LENGTH_LONG).show();
					return;
				}
				if(graduateSchoolMonth.getText().toString().length()==0){
					Toast.makeText(DegreeApplyActivity.this,"请填写毕业月份",Toast.LENGTH_LONG).show();
					return;
				}
				if(degreeSubject.getText().toString().length()==0){
					Toast.makeText(DegreeApplyActivity.this,"请选择学位学科门类",Toast.LENGTH_LONG).show();
					return;
				}

				if(foreignExamProvince.getText().toString().length()==0){
					Toast.makeText(DegreeApplyActivity.this,"请选择外国语考试省份",Toast.LENGTH_LONG).show();
					return;
				}

				if(workTime.getText().toString().length()==0){
					Toast.makeText(DegreeApplyActivity.this,"请填写何时参加工作",Toast.LENGTH_LONG).show();
					return;
				}
				if(selfAppraisa.getText().toString().length()==0){
					Toast.makeText(DegreeApplyActivity.this,"请填写毕业鉴定",Toast.LENGTH_LONG).show();
					return;
				}

				if(diploma_num.getText().toString().length()==0){
					Toast.makeText(DegreeApplyActivity.this,"请填写自考本科毕业证书编号",Toast.LENGTH_LONG).show();
					return;
				}
				// The photo checks depend on the "" seeding in initDegreeApply: a label stays ""
				// until an upload succeeds or a saved URL is loaded.
				if(httpUrl.get("个人照片").equals("")){
					Toast.makeText(DegreeApplyActivity.this,"请上传个人照片",Toast.LENGTH_LONG).show();
					return;
				}
				if(httpUrl.get("本科毕业证").equals("")){
					Toast.makeText(DegreeApplyActivity.this,"请上传本科毕业证",Toast.LENGTH_LONG).show();
					return;
				}
				submitConfirm();
				
				break;
				//点击重新请求
				case R.id.reload:
					requestApplyRight(mStudentDetailsInfo);
					break;
			default:
				break;
			}
		}

	};

    private void requestProvince(){
    	// Fetches an id-to-name JSON object from basic.php for the given type and mukeType. Bodies
    	// containing "error:" or equal to "0" are ignored; otherwise the raw body is kept in
    	// provinceJson and the name stored under mStudentRegister's province id is shown as the
    	// native place.
    	String url=String.format("https://www.school-portal.example/api/muke/study/basic.php?type=%s&user_muke_type=%s", 9,mukeType);
		XUtil.Get(url, null,new MyCallBack(){

			@Override
			public void onStarted() {
				super.onStarted();
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if(result.contains("error:")){
					return;
				}
				if(result.equals("0")){return;}
				provinceJson=result;
				try {
					JSONObject jsonObject=new JSONObject(result);
					// The province id is turned into a string key; if the key is missing,
					// getString throws JSONException, which is caught, and the field stays
					// unchanged.
					cityprovince=jsonObject.getString(""+mStudentRegister.getProvinceId());
					nativePlace.setText(cityprovince);
				} catch (JSONException e) {
					e.printStackTrace();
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

    private void requestNationality(){
    	// Same lookup pattern with a different type argument. The name stored under the student's
    	// getMingzu() key becomes nationality and is shown in the nationality field.
    	String url=String.format("https://www.school-portal.example/api/muke/study/basic.php?type=%s&user_muke_type=%s", 5,mukeType);
		XUtil.Get(url, null,new MyCallBack(){

			@Override
			public void onStarted() {
				super.onStarted();
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if(result.contains("error:")){
					return;
				}
				if(result.equals("0")){return;}
				try {
					JSONObject jsonObject=new JSONObject(result);
					nationality=jsonObject.getString(mStudentDetailsInfo.getMingzu());
					studentNationality.setText(nationality);
				} catch (JSONException e) {
					e.printStackTrace();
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
    
    /**
	 * 城市选择
	 */
	private OnCityItemClickListener mOnCityItemClickListener=new OnCityItemClickListener() {
	    @Override
	    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
			// A pick for the native place only sets the province name; no id is kept for it.
			if (cityType == 1) {
				nativePlace.setText(province.getName());
				return;
			}
			//申请信息未加载时提示稍后重试
			if (mDegreeApply==null||mDegreeApply.getProvince().size()==0){
				Toast.makeText(DegreeApplyActivity.this,"请稍后重试",Toast.LENGTH_LONG).show();
				return;
			}
			String citySelected = province.getName();
				// The chosen name is shown first; provinceId changes only if a server province
				// matches.
				foreignExamProvince.setText(citySelected);
				//按省份名称匹配省份id
				for(DegreeApply.Province province1:mDegreeApply.getProvince()){
					// The picked name is stripped of 市 and 省 and tested as a substring of each
					// server name, and the last match wins. For example, a pick of "海南省" becomes
					// "海南", which matches a list entry named "海南", and that entry's id is stored.
					if(province1.getName().contains(citySelected.replace("市","").replace("省",""))){
						provinceId=province1.getId()+"";
					}
				}
	    }

	    @Override
	    public void onCancel() {

	    }
	};
    
   
}
