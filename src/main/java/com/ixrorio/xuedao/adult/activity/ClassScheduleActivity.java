/*
 * Shows a student's class arrangements for the day picked in a week calendar, tracks the device
 * position on an AMap map, and posts a sign-in with the current coordinates for a chosen class.
 * Picking a date runs getTimeLimit, whose response sets needVeriface; its onFinished then always
 * chains requestClassSchedule, which rebuilds the list adapter. The first such load attaches the
 * activity as the map's location source, so the map calls activate and the AMap location client
 * starts. Each fix in onLocationChanged updates latitude and longitude and starts a reverse
 * geocode, whose onRegeocodeSearched writes the address on screen and into the confirm dialog once
 * that dialog exists. The public methods startVeriface and signinAffirm record classIndex and
 * classScheduleId, which the shared click listener and the face-check callbacks read back; a
 * passed face check leads to signinAffirm, whose confirm button calls postSignin.
 */
package com.ixrorio.xuedao.adult.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.necer.ncalendar.calendar.WeekCalendar;
import com.necer.ncalendar.listener.OnWeekCalendarChangedListener;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.ClassScheduleAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.adult.domain.ClassSchedule;
import com.ixrorio.xuedao.adult.domain.Curriculum;
import com.ixrorio.xuedao.adult.domain.ProjectModule;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.domain.UserInfo;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.WifiSwitch;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.myinterface.AliVeriLiveLisenter;
import com.ixrorio.xuedao.adult.utils.GpsUtil;
import com.ixrorio.xuedao.adult.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;

/**
 * 上课安排界面
 */
public class ClassScheduleActivity extends BaseActivity implements AMap.OnMyLocationChangeListener, GeocodeSearch.OnGeocodeSearchListener,
        LocationSource, AMapLocationListener, WifiSwitch.WifiSwitch_Interface, WifiSwitch.GpsSwitch_Interface {
    /**
     * Every lifecycle call below (onCreate, onResume, onPause, onSaveInstanceState, onDestroy) is
     * forwarded to this view, as the AMap map view requires to draw and release itself.
     */
    private MapView mapView; //地图控件
    private ImageView backBtn; //返回按钮
    private AMap aMap;
    private Calendar calendar;
    private GeocodeSearch geocoderSearch;
    private MyLocationStyle myLocationStyle;
    /**
     * Rebuilt on each fix and used only as the point of the next reverse-geocode query.
     */
    private LatLonPoint latLonPoint;
    private TextView locationAddress;
    /**
     * Stays null until signinAffirm first builds the confirm dialog; the location and geocode
     * callbacks check it for null before writing, and reassign nothing here.
     */
    private TextView affirmAddress; //签到确认页的地址
    private TextView resetLocation;
    /**
     * Assigned in signinAffirm together with affirmAddress, so the callbacks that null-check
     * affirmAddress write to this view without checking it again.
     */
    private TextView accuracy; //签到确认页的定位精度
    /**
     * Handed in by the map in activate and cleared in deactivate; onLocationChanged passes fixes
     * to the map only while this is non-null.
     */
    private LocationSource.OnLocationChangedListener mOnLocationChangedListener;
    private LinearLayout mapLayout;
    //声明mLocationOption对象
    private AMapLocationClientOption mLocationOption = null;
    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient = null;

    /**
     * Last fix that arrived with error code 0; its accuracy is shown in the confirm dialog and
     * written to the debug log.
     */
    private AMapLocation mAMapLocation;
    /**
     * Progress dialog shared by relocating (startLocation) and by posting a sign-in; mDialog2
     * below is the one shown while courses load.
     */
    private Dialog mDialog;
    private Dialog mDialog2;
    private ImageView progressBar;
    private ImageView progressBar2;
    private AnimationDrawable animationDrawable;
    private AnimationDrawable animationDrawable2;
    private TextView remindWords;
    private TextView remindWords2;
    /**
     * False until the first location callback arrives; requestClassSchedule's onFinished reads it
     * to choose between attaching the location source (first load) and just revealing the views.
     */
    private boolean isFirstLoad;
    private WeekCalendar weekCalendar;

    private UserInfo mUserInfo;
    /**
     * True only from a startLocation call until the next location callback, so only a user-started
     * relocate closes mDialog in onLocationChanged.
     */
    private boolean isLocating; //是否是重新定位
    private LinearLayout locationLayout;
    private ListView mListView;
    private RelativeLayout mListViewLayout;
    private MaterialDialog mAffirmMaterialDialog;
    private MaterialDialog mVerifaceMaterialDialog; //人脸识别验证

    private ClassScheduleAdapter mClassScheduleAdapter;
    private List<ClassSchedule> mClassSchedule;
    private Curriculum mCurriculum;
    private List<Curriculum.CurriculumList> mCurriculumList;

    /**
     * Row index and class-schedule id of the class being signed in; written by signinAffirm and
     * startVeriface and read later by the click handlers, onActivityResult and the Ali live-check
     * listener.
     */
    private int classIndex;
    private int classScheduleId;

    /**
     * Last formatted address from a successful reverse geocode; null until one arrives.
     */
    private String address;
    /**
     * Both coordinates stay at 0.0 until the first fix, and postSignin sends whatever values they
     * hold at that moment.
     */
    private double latitude; //纬度
    private double longitude; //经度

    private StudentDetails mStudentDetails;
    private List<StudentDetails.StudentDetailsInfo> mStudentDetailsInfo;
    private String times;
    private SharedPreferences mShared;
    private String studentIdcard;
    private TextView todayDate;
    private String majorCode;
    /**
     * Stored under "student_type" as a long and narrowed to int when read; 0 when the key is
     * absent.
     */
    public int mukeType;
    private String subjeCode;
    private WifiManager wifiManager;
    /**
     * 1 when Wi-Fi was found enabled, 2 when disabled; stays 0 if at start the state was neither
     * (for example while switching).
     */
    public int wifiOpen;
    /**
     * 1 for GPS on, 2 for off, set in onCreate and then kept current by gpsSwitchState.
     */
    public int gpsOpen;
    private MaterialDialog mWifiMaterialDialog;
    private MaterialDialog mGPSMaterialDialog;

    private WifiSwitch mWifiSwitch;
    private ProjectModule mProjectModule;

    /**
     * Starts true and is overwritten by getTimeLimit when its response parses; the adapter
     * receives the value held when requestClassSchedule builds it, and signinAffirm reads it to
     * show the face-check-done label.
     */
    private boolean needVeriface = true;

    /**
     * Set in onCreate when any face_check entry has im_id 191 and never cleared; it picks the Ali
     * live check over the camera activity after the face-verification dialog.
     */
    private boolean needAliLiveCheck; //是否需要阿里云人脸识别

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        // One listener serves the back button and every dialog button in this activity, dispatched
        // by view id; each dialog field it dismisses is non-null by then, because the listener is
        // attached only while that dialog is built.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.class_schedule_back_btn: //返回按钮
                    finish();
                    break;
                case R.id.cancel_gps_btn://以后再说
                    mGPSMaterialDialog.dismiss();
                    break;
                case R.id.setting_gps_btn://打开设置
                    goGPSMainager();
                    mGPSMaterialDialog.dismiss();
                    break;
                case R.id.cancel_btn://以后再说
                    mWifiMaterialDialog.dismiss();
                    break;
                case R.id.setting_wifi_btn://打开设置
                    goWIFIMainager();
                    mWifiMaterialDialog.dismiss();
                    break;
                // Both relocate buttons call startLocation, which needs mLocationClient, so they
                // work only after activate has created the client.
                case R.id.reset_location: //重新定位
                    startLocation();
                    break;
                case R.id.reset_location_affirm: //重新定位
                    startLocation();
                    break;
                case R.id.signin_close:
                    mAffirmMaterialDialog.dismiss();
                    break;
                case R.id.signin_btn://确定签到
                    // The confirm dialog is closed before posting so the sign-in progress dialog
                    // is not covered; postSignin sends the coordinates of the latest fix.
                    mAffirmMaterialDialog.dismiss();

                    //签到
                    postSignin(classIndex, classScheduleId);
                    break;

                case R.id.veriface_cancel_btn://未通过人脸验证框取消按钮
                    mVerifaceMaterialDialog.dismiss();

                    break;
                // Ali check success calls signinAffirm through mAliVeriLiveLisenter; the camera
                // path returns through onActivityResult, which reacts only to result code 0x20.
                case R.id.veriface_btn://未通过人脸验证框确定按钮

                    mVerifaceMaterialDialog.dismiss();

                    if (needAliLiveCheck) {
                        new AliFaceCheckActivity(ClassScheduleActivity.this, mAliVeriLiveLisenter
                                , mMyApplication.getUserInfo().getUser_id()
                                , mMyApplication.getUserInfo().getUser_image()).requestLiveCheck();

                        Toast.makeText(ClassScheduleActivity.this, "正在进入人脸识别", Toast.LENGTH_LONG).show();
                    } else {

                        Intent intent = new Intent();
                        intent.putExtra("identify_type", 9);
                        // Uses the curriculum at classIndex, so the list must still hold that row;
                        // a date change clears mCurriculumList.
                        intent.putExtra("object_id", mCurriculumList.get(classIndex).getId());
                        intent.setClass(ClassScheduleActivity.this, MyCameraActivity.class);
                        startActivityForResult(intent, 0x78);
                    }

                    break;


            }
        }
    };

    /**
     * Called with the date picked in the week calendar; it formats the date without zero padding,
     * so month 5, day 3 of year Y becomes "Y-5-3", and sends it as arrangeDate.
     */
    private OnWeekCalendarChangedListener mOnWeekCalendarChangedListener = new OnWeekCalendarChangedListener() {
        @Override
        public void onWeekCalendarChanged(LocalDate date) {

            times = date.getYear() + "-" + date.getMonthOfYear() + "-" + date.getDayOfMonth();

            // The old rows are cleared at once so they do not stay visible while the new date
            // loads; the guard exists because the adapter is built only after the first schedule
            // load.
            if (mClassScheduleAdapter != null) {
                mCurriculumList.clear();
                mClassScheduleAdapter.notifyDataSetChanged();
            }
            // Starts the two-request chain: the time-limit request always hands over to
            // requestClassSchedule in its onFinished.
            getTimeLimit(times);

        }
    };

    /**
     * Registered on the week calendar with all three callbacks left empty, so page swipes trigger
     * nothing here.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Only success acts; cancel, failure and error from the live check leave the screen as it is.
     */
    private AliVeriLiveLisenter mAliVeriLiveLisenter = new AliVeriLiveLisenter() {
        @Override
        public void onVeriLiveSuccess() { //阿里云人脸识别通过

            // A passed live check opens the confirm dialog rather than posting the sign-in
            // directly.
            signinAffirm(classIndex, classScheduleId);
        }

        @Override
        public void onVeriLiveCancel() {

        }

        @Override
        public void onVeriLiveFailure() {

        }

        @Override
        public void onGetVeriError() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mapView.onCreate runs before initClassSchedule because that method calls getMap and
        // configures the map.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_schedule);
        //获取地图控件引用
        mapView = (MapView) findViewById(R.id.signin_map);
        mapView.onCreate(savedInstanceState);

        initClassSchedule();
        //判断GPS是否开启
        if (!GpsUtil.isOPen(this)) {
            gpsOpen = 2;
            mGPSMaterialDialog = new MaterialDialog.Builder(this)
                    .customView(R.layout.dialog_open_gps, false)
                    .cancelable(false)
                    .backgroundColor(Color.parseColor("#00ffffff"))
                    .build();

            final View customView = mGPSMaterialDialog.getCustomView();
            TextView cancel_gps_btn = (TextView) customView.findViewById(R.id.cancel_gps_btn);//以后再说
            TextView setting_gps_btn = (TextView) customView.findViewById(R.id.setting_gps_btn);//打开设置
            cancel_gps_btn.setOnClickListener(mOnClickListener);
            setting_gps_btn.setOnClickListener(mOnClickListener);

            mGPSMaterialDialog.show();
        } else {
            gpsOpen = 1;
        }


        //判断WIFI是否开启，获取WifiManager
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Only DISABLED and ENABLED are handled; any other Wi-Fi state leaves wifiOpen at 0 and
        // shows no prompt.
        if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) { //wifi已关闭
            wifiOpen = 2;

            mWifiMaterialDialog = new MaterialDialog.Builder(this)
                    .customView(R.layout.dialog_open_wifi, false)
                    .cancelable(false)
                    .backgroundColor(Color.parseColor("#00ffffff"))
                    .build();

            final View customView = mWifiMaterialDialog.getCustomView();
            TextView cancel_btn = (TextView) customView.findViewById(R.id.cancel_btn);//以后再说
            TextView setting_wifi_btn = (TextView) customView.findViewById(R.id.setting_wifi_btn);//打开设置
            cancel_btn.setOnClickListener(mOnClickListener);
            setting_wifi_btn.setOnClickListener(mOnClickListener);

            mWifiMaterialDialog.show();

        } else if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {                //wifi已开启
            wifiOpen = 1;
        }
        //监听系统的网络状态,包括wifi开关状态
        mWifiSwitch = new WifiSwitch(this, ClassScheduleActivity.this, ClassScheduleActivity.this);

        mProjectModule = mMyApplication.getProjectModule();
        // Scans every face_check entry; one match with im_id 191 is enough and later entries
        // cannot reset the flag.
        for (int i = 0; i < mProjectModule.getFace_check().size(); i++) {
            if (mProjectModule.getFace_check().get(i).getIm_id() == 191) {

                needAliLiveCheck = true;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code, so any started activity returning
        // 0x20 opens the confirm dialog for the stored classIndex and classScheduleId.
        if (resultCode == 0x20) { //成功验证人脸身份

            signinAffirm(classIndex, classScheduleId);
        }
    }


    /**
     * Requires intent extras holding a StudentDetails under "student_details"; a missing
     * "user_info" only leaves mUserInfo null. Also wires the views, map style, geocoder, both
     * progress dialogs, stored preferences and the week calendar.
     */
    private void initClassSchedule() {
        //初始化数据
        Intent intent = getIntent();
        mMyApplication = (MyApplication) getApplication();

        mStudentDetails = (StudentDetails) intent.getExtras().get("student_details");
        mStudentDetailsInfo = mStudentDetails.getList();
        // userId is set only when the application holds user info; postSignin builds its URL from
        // it.
        if (mMyApplication.getUserInfo() != null) {
            userId = mMyApplication.getUserInfo().getUser_id();

        }
        mUserInfo = (UserInfo) intent.getExtras().getSerializable("user_info");

        collegeType = mMyApplication.getCollegeType();
        mCurriculumList = new ArrayList<>();
        mListView = (ListView) findViewById(R.id.class_schedule_list);
        mListViewLayout = (RelativeLayout) findViewById(R.id.class_schedule_list_layout);
        mClassSchedule = new ArrayList<>();


        mParentLayout = (RelativeLayout) findViewById(R.id.class_schedule_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);


        //初始化控件
        backBtn = (ImageView) findViewById(R.id.class_schedule_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        locationAddress = (TextView) findViewById(R.id.location_address);

        //初始化map对象
        if (aMap == null) {

            aMap = mapView.getMap();
        }

        aMap.getUiSettings().setZoomControlsEnabled(false); //去掉放大缩小按钮
        // A negative bottom margin moves the map logo below the visible edge.
        aMap.getUiSettings().setLogoBottomMargin(-50);

        //定位蓝点的设置
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(5000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        // Alpha 0 on both stroke and fill makes the accuracy circle around the blue dot invisible.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);

        aMap.showIndoorMap(true); //允许显示室内地图
        // Zoom level 19 starts the map at street scale before any fix.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(19)); //地图初始显示大小

        //初始化逆地理编码
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        // Each dialog's label, spinner image and animation are cached once so later callbacks can
        // change the text and start or stop the animation without lookups.
        mDialog = CustomProgressDialog.createDialogType4(this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();

        mDialog2 = CustomProgressDialog.createDialogType5(this);
        remindWords2 = (TextView) mDialog2.findViewById(R.id.progress_dialog_type2_content);
        progressBar2 = (ImageView) mDialog2.findViewById(R.id.progress_dialog_type2_progressbar);
        animationDrawable2 = (AnimationDrawable) progressBar2.getBackground();

        resetLocation = (TextView) findViewById(R.id.reset_location);
        resetLocation.setOnClickListener(mOnClickListener);
        locationLayout = (LinearLayout) findViewById(R.id.location_layout);
        mapLayout = (LinearLayout) findViewById(R.id.map_layout);


        //获取当前日期
        calendar = Calendar.getInstance();
        todayDate = (TextView) findViewById(R.id.today_date);
        // Label shows today's date and weekday, formatted by TimeUtil from the current time.
        todayDate.setText(TimeUtil.getTime9(System.currentTimeMillis()) + " " + TimeUtil.getWeek(calendar));

        //取出存储的信息
        mShared = getSharedPreferences("permission", Context.MODE_PRIVATE);
        studentIdcard = mShared.getString("student_id_card", "");
        majorCode = mShared.getString("user_major_code", "");
        mukeType = (int) mShared.getLong("student_type", 0L);

        //日历
        weekCalendar = (WeekCalendar) findViewById(R.id.weekCalendar);
        weekCalendar.setOnWeekCalendarChangedListener(mOnWeekCalendarChangedListener);
        weekCalendar.addOnPageChangeListener(mOnPageChangeListener);

    }

    //上课安排
    public void requestClassSchedule(String times) {
        // The class id from the student's exam record fills the format placeholder of the schedule
        // URL.
        String REQUEST_URL = String.format(RequestUrl.SUPER_SCHEDULE, mStudentDetails.getExamDO().getClassId());


        Map<String, String> map = new HashMap<>();
        // arrangeDate is the unpadded date string built in onWeekCalendarChanged.
        map.put("dateSort", "1");
        map.put("arrangeDate", times);

        // mDialog2 opens in onStarted and is closed by showMyView, which onFinished calls directly
        // on later loads but only through the first location callback on the first load.
        XUtil.Get(REQUEST_URL, map, new MyCallBack(this, mParentLayout, false) {
            @Override
            public void onStarted() {
                super.onStarted();
                mDialog2.show();
                remindWords2.setText("正在加载课程");
                progressBar2.setVisibility(View.VISIBLE);
                animationDrawable2.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The response is parsed into Curriculum; its plist becomes the displayed rows.
                mCurriculum = new Gson().fromJson(result, Curriculum.class);

                // Refilling the same list object keeps it the one onWeekCalendarChanged clears and
                // the click handler indexes.
                mCurriculumList.clear();
                mCurriculumList.addAll(mCurriculum.getPlist());
                // An empty result shows the empty view; a non-empty one does not hide it here,
                // getTimeLimit's onStarted does that before each load.
                if (mCurriculumList.size() == 0) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无上课安排");
                    mUnusualView.setClickable(false);
                }
                // A new adapter is built on each load so it carries the current needVeriface
                // value.
                mClassScheduleAdapter = new ClassScheduleAdapter(ClassScheduleActivity.this, mCurriculumList, needVeriface);
                mListView.setAdapter(mClassScheduleAdapter);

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
                // 是否已经定位和上课安排加载成功

                if (!isFirstLoad) {
                    aMap.setLocationSource(ClassScheduleActivity.this);// 设置定位监听
                    aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
                } else {

                    showMyView();
                }
            }
        });
    }

    //获取当前签到时间限制
    private void getTimeLimit(final String times) {
        // The fzdw id from the exam record fills the time-limit URL; no query parameters are sent.
        String REQUEST_URL = String.format(RequestUrl.TIME_LIMIT, mStudentDetails.getExamDO().getFzdwId());


        XUtil.Get(REQUEST_URL, null, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
                mDialog2.show();
                remindWords2.setText("正在加载课程");
                progressBar2.setVisibility(View.VISIBLE);
                animationDrawable2.start();
                mUnusualView.setVisibility(View.GONE);

            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Any response containing "error" returns before parsing, leaving needVeriface
                // unchanged.
                if (result.contains("error")) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing or non-integer rlsbSwitch throws JSONException, which is caught
                    // and also leaves needVeriface unchanged; 1 gives true, any other integer such
                    // as 0 gives false.
                    int rlsbSwitch = jsonObject.getInt("rlsbSwitch");
                    if (rlsbSwitch == 1) {// rlsbSwitch人脸识别开关,1=强制执行
                        needVeriface = true;
                    } else {
                        needVeriface = false;
                    }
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
                // Chained in onFinished, which xUtils runs after success, error or cancel alike,
                // so the schedule is requested whatever happened to this call.
                requestClassSchedule(times);
            }
        });
    }

    //签到
    public void postSignin(int position, int classScheduleId) {

        // user_id and project_type are filled from userId and collegeType; the remaining fields go
        // in the POST body.
        String REQUEST_SIGNIN_URL = String.format("https://www.school.example/api/user_sign/user_sign.php?user_id=%s&project_type=%s",
                userId, collegeType);


        Map<String, Object> map = new HashMap<>();
        // Sends the coordinates from the last fix or onMyLocationChange update, and the student's
        // id and name from the exam record.
        map.put("sc_id", classScheduleId);
        map.put("longitude", longitude); //经度
        map.put("latitude", latitude); //纬度
        map.put("project_classify", 1); //项目类型
        map.put("student_id", mStudentDetails.getExamDO().getId());
        map.put("student_name", mStudentDetails.getExamDO().getUserName());

        XUtil.Post(REQUEST_SIGNIN_URL, map, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();

                mDialog.show();
                remindWords.setText("正在签到，请稍后...");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                // substring(6) drops the first six characters, the length of "error:", so a
                // response "error:closed" is shown as "closed".
                if (result.contains("error:")) {
                    Toast.makeText(ClassScheduleActivity.this, result.substring(6), Toast.LENGTH_LONG).show();
                } else if (result.contains("SUCCESS")) {
                    Toast.makeText(ClassScheduleActivity.this, "签到成功", Toast.LENGTH_LONG).show();
                    // Redraws the rows from the current mCurriculumList; no new data is fetched
                    // here.
                    mClassScheduleAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(ClassScheduleActivity.this, "签到失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(ClassScheduleActivity.this, "签到失败" + ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Closing here covers success, failure and cancel, so the sign-in progress dialog
                // never stays open.
                mDialog.dismiss();
                animationDrawable.stop();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The null checks matter because deactivate may already have destroyed the location client
        // and released the Wi-Fi/GPS watcher and set them to null.
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
        if (null != mWifiSwitch) {
            mWifiSwitch.onDestroy();
            mWifiSwitch = null;
        }

    }

    /**
     * Updates the coordinates and reverse-geocodes them within a 30 m radius; unlike
     * onLocationChanged it does not update mAMapLocation.
     */
    @Override
    public void onMyLocationChange(Location location) {
        // 定位回调监听
        if (location != null) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            latLonPoint = new LatLonPoint(latitude, longitude);
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 30, GeocodeSearch.AMAP);
            geocoderSearch.getFromLocationAsyn(query);
            Log.e("amap", "onMyLocationChange 定位成功， lat: " + location.getLatitude() + " lon: " + location.getLongitude());
        }

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // 1000 is the AMap search success code; any other code is shown in the address text and,
        // if it exists, the confirm dialog.
        if (i == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                // A non-null but empty address falls into the failure text that asks the user to
                // check location permission and network.
                if (regeocodeResult.getRegeocodeAddress().getFormatAddress() != null && regeocodeResult.getRegeocodeAddress().getFormatAddress().length() != 0) {
                    locationAddress.setText("当前定位：" + address + "附近");
                    if (affirmAddress != null) {
                        affirmAddress.setText("当前定位地址：" + address + "附近");
                        // mAMapLocation is read here without a null check, relying on the fix that
                        // started this query having been stored in onLocationChanged.
                        accuracy.setText("当前定位精度：" + mAMapLocation.getAccuracy() + "米");
                    }

                    Log.e("ffff", address + "附近" + mAMapLocation.getLocationType() + " "
                            + mAMapLocation.getLocationQualityReport().isWifiAble()
                            + mAMapLocation.getAccuracy() + mAMapLocation.getLocationQualityReport().getNetworkType());

                } else {
                    locationAddress.setText("当前定位失败，请点击权限设置或在手机设置中检查是否开启位置定位权限以及网络是否正常");
                }

            }

        } else {
            locationAddress.setText("解析地址失败,（错误码：" + i + "）");
            if (affirmAddress != null) {
                affirmAddress.setText("解析地址失败,（错误码：" + i + "）");
                accuracy.setText("当前定位精度：--");
            }
        }
    }

    // 激活定位
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mOnLocationChangedListener = onLocationChangedListener;
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mLocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //是否开启缓存
            mLocationOption.setLocationCacheEnable(false);
            //签到场景，推荐使用签到定位模式，可自动打开GPS和开启辅助定位。
            mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);

            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
            // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
            // 在定位结束后，在合适的生命周期调用onDestroy()方法
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            mLocationClient.startLocation();
        }

    }

    @Override
    public void deactivate() {
        mOnLocationChangedListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
        // The Wi-Fi and GPS switch watcher is stopped here together with location, or in
        // onDestroy if location never started.
        if (mWifiSwitch != null) {
            mWifiSwitch.onDestroy();
            mWifiSwitch = null;
        }
    }

    @Override
    public void onLocationChanged(final AMapLocation amapLocation) {
        // Fixes reach the map only while it holds a listener; a non-zero error code puts the code
        // in the address line and, if the confirm dialog exists, a retry hint.
        if (mOnLocationChangedListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mAMapLocation = amapLocation;

                // Passing the fix to the map's listener moves the blue location dot.
                mOnLocationChangedListener.onLocationChanged(amapLocation);// 显示系统小蓝点

                longitude = amapLocation.getLongitude();
                latitude = amapLocation.getLatitude();
                latLonPoint = new LatLonPoint(latitude, longitude);

                // This query uses a 20 m radius, tighter than the 30 m one in onMyLocationChange.
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 20, GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);

                Toast.makeText(ClassScheduleActivity.this, "定位完成", Toast.LENGTH_SHORT).show();

            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);

                locationAddress.setText("定位失败，（错误码：" + amapLocation.getErrorCode() + "）");
                if (affirmAddress != null) {
                    affirmAddress.setText("当前定位失败,请尝试重新定位");
                    accuracy.setText("当前定位精度：--");
                }
            }
        }

        // Runs on every callback, failed fixes and a null listener included, so the first one
        // always reveals the list and map and closes the loading dialog.
        if (!isFirstLoad) {
            showMyView();
            isFirstLoad = true;
        }

        // Only a user-started relocate opens mDialog, so only that case closes it here.
        if (isLocating) {
            mDialog.dismiss();
            animationDrawable.stop();
            isLocating = false;
        }
    }

    //开始定位
    public void startLocation() {
        // Needs mLocationClient to exist, that is after activate and before deactivate; the
        // progress dialog stays open until the next location callback clears isLocating.
        mDialog.show();
        remindWords.setText("正在定位，请稍后...");
        progressBar.setVisibility(View.VISIBLE);
        animationDrawable.start();
        isLocating = true;
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * Closes the course-loading dialog and reveals the list, location bar and map that stay hidden
     * until then.
     */
    private void showMyView() {
        mDialog2.dismiss();
        animationDrawable2.stop();
        mListViewLayout.setVisibility(View.VISIBLE);
        locationLayout.setVisibility(View.VISIBLE);
        mapView.setVisibility(View.VISIBLE);
        mapLayout.setVisibility(View.VISIBLE);


    }

    //签到信息确认
    public void signinAffirm(int position, int classScheduleId1) {
        classIndex = position;
        classScheduleId = classScheduleId1;

        mAffirmMaterialDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_signin_affirm, false)
                .cancelable(false)
                .backgroundColor(Color.parseColor("#00ffffff"))
                .build();

        final View customView = mAffirmMaterialDialog.getCustomView();
        TextView mReset_location = (TextView) customView.findViewById(R.id.reset_location_affirm);
        TextView mSigninBtn = (TextView) customView.findViewById(R.id.signin_btn);
        ImageButton mSigninClose = (ImageButton) customView.findViewById(R.id.signin_close);
        TextView mVerifaceFinish = (TextView) customView.findViewById(R.id.veriface_finish);

        // The face-check-done label is only ever made visible; each call builds a fresh dialog, so
        // a false needVeriface leaves it at its layout default.
        if (needVeriface) {
            mVerifaceFinish.setVisibility(View.VISIBLE);
        }
        // Reassigning these fields points the location and geocode callbacks at this newest
        // dialog's views.
        affirmAddress = (TextView) customView.findViewById(R.id.location_address_affirm);
        affirmAddress.setText("当前定位地址：" + address + "附近");
        accuracy = (TextView) customView.findViewById(R.id.location_accuracy_affirm);
        // mAMapLocation is set only by a successful fix in onLocationChanged and stays null
        // until one arrives.
        accuracy.setText(mAMapLocation != null ? "当前定位精度：" + mAMapLocation.getAccuracy() + "米" : "当前定位精度：--");
        mReset_location.setOnClickListener(mOnClickListener);
        mSigninBtn.setOnClickListener(mOnClickListener);
        mSigninClose.setOnClickListener(mOnClickListener);


        mAffirmMaterialDialog.show();
        // Started after show so the locating progress dialog appears over the confirm dialog.
        startLocation();
    }

    //人脸识别
    public void startVeriface(int position, int classScheduleId1) {
        classIndex = position;
        classScheduleId = classScheduleId1;

        mVerifaceMaterialDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_signin_veriface, false)
                .cancelable(false)
                .backgroundColor(Color.parseColor("#00ffffff"))
                .build();

        final View customView = mVerifaceMaterialDialog.getCustomView();
        TextView veriface_btn = (TextView) customView.findViewById(R.id.veriface_btn);
        TextView veriface_cancel_btn = (TextView) customView.findViewById(R.id.veriface_cancel_btn);


        veriface_btn.setOnClickListener(mOnClickListener);
        veriface_cancel_btn.setOnClickListener(mOnClickListener);


        mVerifaceMaterialDialog.show();
    }


    @Override
    public void wifiSwitchState(int state) {
        switch (state) {
            case 3: //提示打开wifi

                if (mWifiMaterialDialog != null && mWifiMaterialDialog.isShowing()) {
                    return;
                }
                wifiOpen = 2;
                mWifiMaterialDialog = new MaterialDialog.Builder(this)
                        .customView(R.layout.dialog_open_wifi, false)
                        .cancelable(false)
                        .backgroundColor(Color.parseColor("#00ffffff"))
                        .build();

                final View customView = mWifiMaterialDialog.getCustomView();
                TextView cancel_btn = (TextView) customView.findViewById(R.id.cancel_btn);//以后再说
                TextView setting_wifi_btn = (TextView) customView.findViewById(R.id.setting_wifi_btn);//打开设置
                cancel_btn.setOnClickListener(mOnClickListener);
                setting_wifi_btn.setOnClickListener(mOnClickListener);

                mWifiMaterialDialog.show();
                break;
            case 1: //wifi已开启
                wifiOpen = 1;
                break;
            default:
                break;
        }
    }

    //判断GPS是否开启
    @Override
    public void gpsSwitchState(int state) {
        switch (state) {
            case 1: // GPS开
                gpsOpen = 1;
                break;
            case 2:// GPS关
                gpsOpen = 2;
                break;
            default:

                break;
        }
    }


    // 跳转到GPS设置页面
    private void goGPSMainager() {
        try {
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1110);
        } catch (Exception ex) {
            ex.printStackTrace();
            goIntentSetting();
        }
    }

    //跳转到WIFI设置页面
    private void goWIFIMainager() {

        // Request code 1111, with the same fallback to the app details screen on failure.
        try {
            startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 1111);
        } catch (Exception ex) {
            ex.printStackTrace();
            goIntentSetting();
        }
    }

    /**
     * 跳转到应用程序信息详情界面
     */
    private void goIntentSetting() {

        // The "package" scheme URI with this app's package name opens this app's own details page;
        // a failure to start it is logged and ignored.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));

        try {
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
