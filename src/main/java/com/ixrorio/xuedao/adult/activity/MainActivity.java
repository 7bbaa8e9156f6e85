/*
 * Main screen that hosts three paged tabs (home, learning centre, my) and loads the signed-in
 * student's data into them through a chain of network calls. Loading starts in onCreate with
 * requestMoudule; on success it calls requestUserInfo, which then calls requestDetailsInfo and
 * requestMajor, and requestDetailsInfo in turn calls requestNotification. Each step fills activity
 * fields and pushes results into the fragments. In parallel, onResume checks for a newer app
 * version and may drive a download dialog whose progress arrives as broadcasts. The same
 * UpdateReceiver broadcasts also restart the loading chain after login, payment, logout or
 * password changes. Results are persisted in the "user_base_data" and "update" SharedPreferences.
 */
package com.ixrorio.xuedao.adult.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.yanzhenjie.permission.runtime.Permission;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.adapter.CommonPagerAdapter;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.db.LoginDao;
import com.ixrorio.xuedao.adult.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.adult.domain.ClassListInfo;
import com.ixrorio.xuedao.adult.domain.ClassSubject;
import com.ixrorio.xuedao.adult.domain.MyMajor;
import com.ixrorio.xuedao.adult.domain.NoticeList;
import com.ixrorio.xuedao.adult.domain.ProjectModule;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.domain.UserInfo;
import com.ixrorio.xuedao.adult.domain.Version;
import com.ixrorio.xuedao.adult.fragment.ClassFragment;
import com.ixrorio.xuedao.adult.fragment.CourseFragment;
import com.ixrorio.xuedao.adult.fragment.HomePageFragment;
import com.ixrorio.xuedao.adult.fragment.LiveFragment;
import com.ixrorio.xuedao.adult.fragment.MyFragment;
import com.ixrorio.xuedao.adult.fragment.MyLearningFragment;
import com.ixrorio.xuedao.adult.fragment.MyStudyFragment;
import com.ixrorio.xuedao.adult.fragment.QuestionBankFragment;
import com.ixrorio.xuedao.adult.fragment.SubjectFragment;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.MyHandler;
import com.ixrorio.xuedao.adult.helper.PermissionRequest;
import com.ixrorio.xuedao.adult.helper.VerifaceManager;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.myinterface.VerifaceLisenter;
import com.ixrorio.xuedao.adult.utils.AESUtils;
import com.ixrorio.xuedao.adult.utils.ActivityCollector;
import com.ixrorio.xuedao.adult.utils.PermissExplainUtils;
import com.ixrorio.xuedao.adult.utils.StringUtils;
import com.ixrorio.xuedao.adult.utils.TokenUtils;
import com.ixrorio.xuedao.adult.utils.VersionUtil;
import com.ixrorio.xuedao.adult.widget.NiftyDialogBuilder;
import com.ixrorio.xuedao.adult.widget.NoScrollViewPager;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面
 */
public class MainActivity extends BaseHeaderActivity {
    /**
     * Registered in initViewPager and unregistered in onDestroy; it reloads data, updates download
     * progress and reacts to password changes.
     */
    private UpdateReceiver mReceiver;
    public RadioGroup mRadioGroup;
    private RadioButton mCourseRadio;

    /**
     * Holds only three pages (home, learning, my) even though more fragment instances are created
     * below.
     */
    public NoScrollViewPager mViewPager;
    private List<Fragment> mFragments;
    private CommonPagerAdapter mPagerAdapter;
    public HomePageFragment mHomePageFragment;
    public MyStudyFragment mMyStudyFragment;
    public CourseFragment mCourseFragment;
    private QuestionBankFragment mQuestionBankFragment;
    private LiveFragment mLiveFragment;
    public SubjectFragment mSubjectFragment;
    public MyLearningFragment mMyLearningFragment;
    public ClassFragment mClassFragment;
    public MyFragment mMyFragment;

    /**
     * mShared is the "update" file holding update_time; mBaseShared is "user_base_data", which
     * keeps the student's ID card, college, protocol version and project module between launches.
     */
    private SharedPreferences mShared, mBaseShared;
    public RelativeLayout titleBar;
    /**
     * 标题
     */
    public TextView title;
    public String collegeTitle;
    public String liveNotice = null;
    public int resultCod = 0;

    private ImageView myLogo, myImage;
    public View grayLayout;

    private LoginDao mLoginDao;

    public UserInfo mUserInfo;
    public UserInfo.StudentInfo mStudentInfo;

    public StudentDetails mStudentDetails;
    public StudentDetails.StudentDetailsInfo mStudentDetailsInfo;

    private List<ClassListInfo> mClassListInfo;
    public List<ClassSubject> mClassSubject;
    private NoticeList mNoticeList;
    private List<NoticeList.NoticeListInfo> mNoticeListInfo;

    /**
     * isLogin is true right after a login and is cleared in requestDetailsInfo's onFinished, so
     * the fragments see it only on the first load after signing in; contentUnusual is copied in
     * requestMoudule's onFinished and read by the tab listener.
     */
    public boolean isLogin, contentUnusual;
    private LinearLayout checkInfo;

    private List<String> mouduleList;
    private ProjectModule mProjectModule;

    private MyMajor mMyMajor;
    /**
     * Public and cleared and refilled in place by requestMajor, so any holder of this list sees
     * the new majors without reassignment.
     */
    public List<MyMajor.MyMajorList> mMajorList;

    private View mCustomView;
    private NiftyDialogBuilder updateNiftyDialogBuilder;

    /**
     * Installed version code read once in initUpdate and compared with the server's version_code
     * in requestUpdate.
     */
    private float currentVersionCode;
    private VersionUtil versionUtil;
    private Version mVersion;
    private MyHandler mMyHandler;
    /**
     * Last byte counts received from a "forced_update" broadcast; fileSize is the total and
     * currentSize the amount downloaded so far.
     */
    private int fileSize, currentSize;
    /**
     * mUpdateDialog offers the update and is rebuilt on each updateChoose call; mProtocolDialog
     * asks the user to accept a changed user protocol.
     */
    private MaterialDialog mUpdateDialog, mProtocolDialog;
    private MaterialDialog mSwitcMaterialDialog;

    /**
     * 升级标识
     */
    private int upgrade;
    /**
     * Progress dialog with an animated image shown while switching majors; it is shown in
     * requestMoudule's onStarted and hidden when the chain ends or fails.
     */
    private Dialog mDialog;
    private AnimationDrawable animationDrawable;
    private TextView remindWords;
    private ImageView progressBar;
    public int adminUser;
    private int faceidCheck;
    private boolean isClickRead;

    private MaterialDialog mSetPasswordDialog;

    /**
     * Static handle to the live instance; onDestroy clears it only if it still points to this
     * instance, so destroying an older copy never wipes a newer one.
     */
    public static MainActivity mMainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.common_green), 0);
        // initUpdate must run before initViewPager because it creates mBaseShared and mLoginDao,
        // which initViewPager and the callbacks read.
        initUpdate();
        initViewPager();
        mMainActivity = this;
        // Only builds mPermissionRequest; checkLocationPermission and checkCameraPermission need
        // it, so they can be called only after onCreate.
        checkPermissions();

        // Starts the load chain with the full-page loading state, no major-switch dialog and no
        // college update.
        requestMoudule(true, false, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRestart() {
        // isRestart stays true from a restart until the next onPause.
        super.onRestart();
        isRestart = true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the version check while an update offer is on screen or while the app reports a
        // download in progress, so returning to the screen does not stack a second update dialog.
        if ((mUpdateDialog == null || !mUpdateDialog.isShowing()) && !MyApplication.isUpdatting) {
            requestUpdate();
        }

    }

    private void initUpdate() {
        // Messages from mMyHandler are routed to mHandlerMessage.
        mMyHandler = new MyHandler(mHandlerMessage);

        versionUtil = new VersionUtil(this);
        currentVersionCode = versionUtil.getVersionCode();

        mShared = getSharedPreferences("update", MODE_PRIVATE);
        mBaseShared = getSharedPreferences("user_base_data", MODE_PRIVATE);
        mLoginDao = new LoginDao(this);
        permissions = new ArrayList<>();

        // Non-cancelable progress dialog used only during a forced update; its bar and labels are
        // driven by "forced_update" broadcasts.
        mMaterialDialog = new MaterialDialog.Builder(this)
                .title("版本升级")
                .customView(R.layout.update_content_layout, false)
                .cancelable(false)
                .build();
        mCustomView = mMaterialDialog.getCustomView();
        mProgressBar = (ProgressBar) mCustomView.findViewById(R.id.update_progress);
        // A max of 0 marks the bar as not yet sized; the first progress broadcast sets the real
        // total.
        mProgressBar.setMax(0);   //设置进度条最大值

        mPercentage = (TextView) mCustomView.findViewById(R.id.update_percentage);
        mFileSize = (TextView) mCustomView.findViewById(R.id.update_filesize);

    }

    private void initViewPager() {
        // The student type is stored as a long in preferences and narrowed to int here.
        mukeType = (int) mBaseShared.getLong("student_type", 0);
        mMyApplication = (MyApplication) this.getApplication();
        collegeType = mMyApplication.getCollegeType();
        // userId stays unset when no user is logged in.
        if (mMyApplication.getUserInfo() != null) userId = mMyApplication.getUserInfo().getUser_id();

        Intent intent = getIntent();
        // A non-null "live" extra selects the live tab once and is then cleared; "is_login" marks
        // a launch that follows a fresh login.
        liveNotice = intent.getStringExtra("live");
        isLogin = intent.getBooleanExtra("is_login", false);
        collegeTitle = mBaseShared.getString("college_title", "");
        upgrade = mBaseShared.getInt("upgrade", 0);

        myImage = (ImageView) this.findViewById(R.id.my_image);

        mouduleList = new ArrayList<>();
        mMajorList = new ArrayList<>();

        mRadioGroup = (RadioGroup) findViewById(R.id.main_menu_tab);
        mRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mCourseRadio = (RadioButton) mRadioGroup.findViewById(R.id.course_radiobtn);
        // Home, learning and my fragments are the pager's pages in that order; the study, live and
        // subject fragments are only created here.
        mFragments = new ArrayList<>();
        mHomePageFragment = new HomePageFragment();
        mMyStudyFragment = new MyStudyFragment();
        mLiveFragment = new LiveFragment();
        mSubjectFragment = new SubjectFragment();
        mMyLearningFragment = new MyLearningFragment();
        mMyFragment = new MyFragment();

        mFragments.add(mHomePageFragment);
        mFragments.add(mMyLearningFragment);
        mFragments.add(mMyFragment);

        mViewPager = (NoScrollViewPager) findViewById(R.id.main_menu_viewpager);
        mPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mPagerAdapter);
        // With three pages, a limit of 3 keeps every page alive after it is built, so the activity
        // can keep calling into all three fragments.
        mViewPager.setOffscreenPageLimit(3);

        title = (TextView) findViewById(R.id.title);
        titleBar = (RelativeLayout) findViewById(R.id.main_menu_tab_title_bar);

        myLogo = (ImageView) this.findViewById(R.id.my_logo);

        mNoticeListInfo = new ArrayList<>();
        mUserInfo = new UserInfo();
        mReceiver = new UpdateReceiver(this);
        // Registered here, after the fragments exist, because onReceive calls straight into them.
        mReceiver.registerAction();

        if (liveNotice != null) {
            RadioButton liveBtn = (RadioButton) mRadioGroup.findViewById(R.id.live_radiobtn);
            liveBtn.setChecked(true);
            liveNotice = null;
        }

        mClassListInfo = new ArrayList<>();
        int noticeId = intent.getIntExtra("notice_id", 0);
        int noticeType = intent.getIntExtra("notice_type", 0);
        // A notification launch passes notice_id; any non-zero id opens its details screen on top
        // of this one, with notice_type passed along.
        if (noticeId != 0) {
            Intent noticeIntent = new Intent();
            noticeIntent.setClass(this, NoticeDetailsActivity.class);
            noticeIntent.putExtra("notice_id", noticeId);
            noticeIntent.putExtra("notice_type", noticeType);
            startActivity(noticeIntent);
        }

        mParentLayout = (RelativeLayout) findViewById(R.id.activity_main);
        mUnusualView = this.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        checkInfo = (LinearLayout) findViewById(R.id.check_info_layout);
        checkInfo.setOnClickListener(mOnClickListener);
        // Routes face-verification events to mVerifaceLisenter.
        VerifaceManager.getInstance().setEventListener(mVerifaceLisenter);

        // The dialog's content text, image and the image's background animation are looked up once
        // so requestMoudule can show it as a major-switch indicator.
        mDialog = CustomProgressDialog.createDialogType5(this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();

        // Any non-zero current_page opens the learning page (index 1) and checks its tab so the
        // tab bar and pager agree.
        int currentPage = intent.getIntExtra("current_page", 0);
        if (currentPage != 0) {
            mViewPager.setCurrentItem(1);
            mRadioGroup.check(R.id.learning_radiobtn);
        }
    }

    private boolean canShowCheckInfo;

    /**
     * 请求个人信息 *
     */
    public void requestUserInfo(final boolean isShowDialog, final boolean isSwitch, final boolean isUpdate) {
        // With no logged-in user the fragments are loaded from the current mStudentDetailsInfo,
        // which is null until requestDetailsInfo has succeeded. With a user, the login endpoint is
        // called with the AES-encrypted ID card from preferences, and a successful answer drives
        // the rest of the chain.
        if (mMyApplication.getUserInfo() == null) {
            mHomePageFragment.requestData(mStudentDetailsInfo, isShowDialog, false);
            mMyLearningFragment.requestData(isShowDialog);
            mMyFragment.updateData(mStudentDetailsInfo, isLogin);
        } else {
            long token = mBaseShared.getLong("user_permission", 0);

            String url = String.format("https://www.study-portal.example/api/user_login_v2.php");
            Map<String, String> maps = new HashMap<>();
            maps.put("port", "2");
            maps.put("login_type", "cj");
            maps.put("ID_card", AESUtils.encrypt(mBaseShared.getString("student_id_card", "")));
            maps.put("get_info", "1");
            maps.put("is_encrypt", "2");
            maps.put("_token", TokenUtils.getToken());
            XUtil.Get(url, maps, new MyCallBack(MainActivity.this, mParentLayout, isShowDialog) {
                @Override
                public void onStarted() {
                    super.onStarted();
                }

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    // Any reply containing "error:" or equal to "0" counts as no data; the
                    // empty-state text is then shown only when this load was meant to show loading
                    // UI.
                    if (!result.contains("error:") && !result.equals("0")) {
                        mUserInfo = new Gson().fromJson(result, UserInfo.class);

                        shutoffFunction = mUserInfo.getShutoff_function();

                        // One editor is used for every write in this callback, so the college
                        // values put in the isUpdate branch are saved by the second commit further
                        // down.
                        SharedPreferences.Editor edit = mBaseShared.edit();
                        edit.putLong("student_college", mUserInfo.getUser_project_type());
                        edit.putString("student_id_card", mUserInfo.getUser_id_card());
                        edit.putFloat("face_check_scale", mUserInfo.getFace_check_scale());
                        edit.putFloat("face_check_living", mUserInfo.getFace_check_living());
                        edit.putString("user_image", mUserInfo.getUser_image());
                        edit.putString("user_true_name", mUserInfo.getUser_true_name());
                        edit.putInt("student_classify", mUserInfo.getStudent_type());
                        edit.putString("major_id", mUserInfo.getMajor_id());
                        edit.putInt("admin_user", mUserInfo.getUser_is_admin());
                        edit.commit();

                        // Keeps the application's user object, the local login record, and the
                        // app-wide college, classify and major values in step with the server.
                        mMyApplication.getUserInfo().setUser_id(mUserInfo.getUser_id());
                        mLoginDao.updateUserId(MainActivity.this, mUserInfo.getUser_id(), "true");

                        mMyApplication.setStudentCollege(mUserInfo.getUser_project_type());
                        mMyApplication.setStudentClassify(mUserInfo.getStudent_type());
                        mMyFragment.userImageUrl = mUserInfo.getUser_image();
                        mMyFragment.userTrueName = mUserInfo.getUser_true_name();
                        adminUser = mUserInfo.getUser_is_admin();
                        mMyApplication.setMajorId(mUserInfo.getMajor_id());

                        // The server-supplied base address is stored in RequestUrl before
                        // requestDetailsInfo and requestMajor run.
                        RequestUrl.domainName = mUserInfo.getBase_url();
                        RequestUrl.updateUrl(mUserInfo.getBase_url());
                        // isUpdate is true when a broadcast asks for the college to change;
                        // otherwise the college type already held by the application is kept.
                        if (isUpdate) {
                            edit.putInt("college_type", mUserInfo.getUser_project_type());
                            edit.putString("college_title", mUserInfo.getUser_project_name());
                            mMyApplication.setCollegeType(mUserInfo.getUser_project_type());
                            collegeTitle = mUserInfo.getUser_project_name();
                        } else {
                            mMyApplication.setCollegeType(mMyApplication.getCollegeType());
                        }

                        requestDetailsInfo(isShowDialog, isSwitch);
                        requestMajor();

                        // The time of this successful refresh is saved under user_permission.
                        edit.putLong("user_permission", System.currentTimeMillis());
                        edit.commit();
                        // An is_set_password value of 0 shows a non-cancelable prompt whose only
                        // button opens ResetPasswordActivity.
                        if (mUserInfo.getIs_set_password() == 0) {
                            mSetPasswordDialog = new MaterialDialog.Builder(MainActivity.this)
                                    .customView(R.layout.dialog_set_password, false)
                                    .cancelable(false)
                                    .build();
                            TextView setPassword = (TextView) mSetPasswordDialog.getCustomView().findViewById(R.id.set_password);
                            setPassword.setOnClickListener(mOnClickListener);
                            mSetPasswordDialog.show();
                        }
                    } else {
                        if (isShowDialog) {
                            mHomePageFragment.requestError("暂无数据", false);
                            mMyLearningFragment.requestError("暂无数据", false);
                        }
                    }


                }

                @Override
                public void onError(Throwable ex, boolean isCallbackError) {
                    super.onError(ex, isCallbackError);
                    if (isShowDialog) {
                        mHomePageFragment.requestError("加载失败，点击重试", true);
                        mMyLearningFragment.requestError("加载失败，点击重试", true);
                    }
                    // On a failed user-info call requestDetailsInfo never runs, so the
                    // major-switch dialog has to be closed here instead of in its onFinished.
                    if (isSwitch) {
                        mDialog.dismiss();
                        animationDrawable.stop();
                    }
                    Log.e("fff", "权限" + ex.getMessage());

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    super.onCancelled(cex);
                }

                @Override
                public void onFinished() {
                    super.onFinished();

                    // The system notice is passed to the home page whenever a UserInfo exists and
                    // its notice text is non-empty, whether the call succeeded or not.
                    if (mUserInfo != null && mUserInfo.getSystem_notice().length() != 0)
                        mHomePageFragment.showSystemNotice(mUserInfo);
                }
            });
        }
    }

    /**
     * Loads the exam details for the ID card in mUserInfo, so it must run after requestUserInfo
     * has filled mUserInfo. On success it stores the student and school ids, feeds all three
     * fragments and then loads notifications. A "FAIL" state shows the server's explain text as
     * the error on the home and learning pages.
     */
    private void requestDetailsInfo(final boolean isShowDialog, final boolean isSwitch) {
        String url = String.format(RequestUrl.DETAILS_INFO, mUserInfo.getUser_id_card());
        XUtil.Get(url, new HashMap<String, String>(), new MyCallBack(MainActivity.this, mParentLayout, isShowDialog) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // "0" or a reply saying there is no student data shows the no-student message on
                // the home and learning pages.
                if (!result.equals("0")
                        && !result.contains("没有学生数据")) {
                    mStudentDetails = new Gson().fromJson(result, StudentDetails.class);
                    if (mStudentDetails.getState().equals("FAIL")) {
                        mHomePageFragment.requestError(mStudentDetails.getExplain(), false);
                        mMyLearningFragment.requestError(mStudentDetails.getExplain(), false);
                        return;
                    }
                    mStudentDetailsInfo = mStudentDetails.getExamDO();
                    // The college classify value comes from the details record, not from UserInfo.
                    mMyApplication.setCollegeClassify(mStudentDetailsInfo.getYxOrJt());

                    SharedPreferences.Editor edit = mBaseShared.edit();
                    edit.putString("student_id", mStudentDetailsInfo.getId());
                    edit.putString("school_id", mStudentDetailsInfo.getSchoolId());
                    edit.commit();

                    // Hides the full-page empty or error view once real details arrive.
                    mUnusualView.setVisibility(View.GONE);
                    mHomePageFragment.requestData(mStudentDetailsInfo, isShowDialog, isLogin);
                    mMyLearningFragment.requestData(isShowDialog);
                    mMyFragment.updateData(mStudentDetailsInfo, isLogin);
                    requestNotification();
                } else {
                    mHomePageFragment.requestError("没有学生数据", false);
                    mMyLearningFragment.requestError("没有学生数据", false);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isCallbackError) {
                super.onError(ex, isCallbackError);
                mHomePageFragment.requestError("加载失败，点击重试", true);
                mMyLearningFragment.requestError("加载失败，点击重试", true);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after onSuccess has handed isLogin to the fragments, so the login-only
                // behaviour happens once per login.
                isLogin = false;
                if (isSwitch) {
                    mDialog.dismiss();
                    animationDrawable.stop();
                }


            }
        });
    }

    /**
     * Asks the server for the latest version whenever the clock has not moved backwards since
     * update_time. A first run records the current time. A non-forced answer also refreshes
     * update_time. Only a server version_code greater than the installed one opens updateChoose;
     * for example installed 12 and server 13 shows the offer, while 13 and 13 does nothing.
     */
    private void requestUpdate() {
        long lastTime = mShared.getLong("update_time", 0);
        long currentTime = System.currentTimeMillis();
        long space = currentTime - lastTime;
        if (space >= 0) {
            if (lastTime == 0) {
                SharedPreferences.Editor edit = mShared.edit();
                edit.putLong("update_time", System.currentTimeMillis());
                edit.commit();
            }

            String url = "https://www.study-portal.example/api/android_adult.php";

            XUtil.Get(url, null, new MyCallBack() {
                @Override
                public void onStarted() {
                    super.onStarted();
                }

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    // "error:", "multi", "nologin" and "0" replies are all ignored silently,
                    // leaving the user on the current version.
                    if (result.contains("error:")) {
                        return;
                    }
                    if (result.contains("multi") || result.contains("nologin")) {
                        return;
                    }
                    if (result.equals("0")) {
                        return;
                    }
                    mVersion = new Gson().fromJson(result, Version.class);
                    // A forced update leaves update_time unchanged, while any other answer moves
                    // it to now.
                    if (mVersion.getForced_update() != 1) {
                        SharedPreferences.Editor edit = mShared.edit();
                        edit.putLong("update_time", System.currentTimeMillis());
                        edit.commit();
                    }

                    if (currentVersionCode >= mVersion.getVersion_code()) {

                    } else {
                        updateChoose();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isCallbackError) {
                    super.onError(ex, isCallbackError);
                    Log.e("fff", "更新" + ex.getMessage());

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
    }

    /**
     * First link of the load chain: fetches the module set for the application's current college
     * type and caches both the parsed ProjectModule and the raw JSON. It then calls
     * requestUserInfo with the same flags. isSwitch shows the major-switch dialog for the whole
     * chain; the callback's empty view uses mOnClickListener, whose reload button calls this
     * method again.
     */
    public void requestMoudule(final boolean isShowDialog, final boolean isSwitch, final boolean isUpdate) {
        String url = String.format("https://www.study-portal.example/api/project_module_new.php?project_type=%s", mMyApplication.getCollegeType());
        Map<String, String> maps = new HashMap<>();
        maps.put("login_type", "ck");

        XUtil.Get(url, maps, new MyCallBack(MainActivity.this, mParentLayout, isShowDialog, true, true, mUnusualView, "学习", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
                if (isSwitch) {
                    mDialog.show();
                    remindWords.setText("正在切换专业");
                    progressBar.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A "0" reply stops the chain here, so no user info is requested.
                if (result.equals("0")) return;
                mProjectModule = new Gson().fromJson(result, ProjectModule.class);
                mMyApplication.setProjectModule(mProjectModule);

                SharedPreferences.Editor edit = mBaseShared.edit();
                edit.putString("project_module", result);
                edit.commit();

                requestUserInfo(isShowDialog, isSwitch, isUpdate);
                // Protocol rule: a stored value of 1 is replaced by the server value without a
                // prompt; otherwise a larger server value is stored and the dialog is shown. For
                // example stored 0 and server 2 gives a prompt and stores 2; stored 1 and server 2
                // stores 2 silently; stored 2 and server 2 does nothing.
                int isProtocolUpate = mBaseShared.getInt("user_protocol", 0);
                if (isProtocolUpate == 1) {
                    edit.putInt("user_protocol", mProjectModule.getIs_protocol_update());
                    edit.commit();
                } else {
                    if (mProjectModule.getIs_protocol_update() > isProtocolUpate) {
                        edit.putInt("user_protocol", mProjectModule.getIs_protocol_update());
                        edit.commit();

                        // Cancelable dialog with a transparent background; its cancel button
                        // closes this activity and its ensure button only dismisses the dialog.
                        mProtocolDialog = new MaterialDialog.Builder(MainActivity.this)
                                .customView(R.layout.dialog_user_protocol2, false)
                                .backgroundColor(Color.parseColor("#00ffffff"))
                                .cancelable(true)
                                .build();
                        View contentView = mProtocolDialog.getCustomView();
                        TextView foreword = (TextView) contentView.findViewById(R.id.foreword);
                        TextView protocol = (TextView) contentView.findViewById(R.id.user_protocol);
                        TextView btnProtocolEnsure = (TextView) contentView.findViewById(R.id.btn_protocol_ensure);
                        btnProtocolEnsure.setOnClickListener(mOnClickListener);
                        TextView btnProtocolCancel = (TextView) contentView.findViewById(R.id.btn_protocol_cancel);
                        btnProtocolCancel.setOnClickListener(mOnClickListener);
                        // The protocol text carries clickable spans, which need LinkMovementMethod
                        // to respond to taps.
                        protocol.setText(StringUtils.getClickableSpan(MainActivity.this));
                        protocol.setMovementMethod(LinkMovementMethod.getInstance());
                        foreword.setText(R.string.user_protocol_update);
                        mProtocolDialog.show();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isCallbackError) {
                super.onError(ex, isCallbackError);

                Log.e("fff", "模块" + ex.getMessage());

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();

                // Copies contentUnusual, as it stands at the end of this callback, onto the
                // activity so the tab listener can show or hide the empty view later.
                MainActivity.this.contentUnusual = contentUnusual;
            }
        });
    }

    /**
     * Lists the majors for the stored ID card. Only a status of 1 replaces mMajorList, and two or
     * more majors reveal the switch control on the learning page.
     */
    private void requestMajor() {
        Map<String, String> params = new HashMap<>();
        params.put("identityCard", mBaseShared.getString("student_id_card", ""));
        XUtil.Get(RequestUrl.MY_MAJOR_LIST, params, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                mMyMajor = new Gson().fromJson(result, MyMajor.class);
                if (mMyMajor.getStatus() != 1) return;

                mMajorList.clear();
                mMajorList.addAll(mMyMajor.getList());

                if (mMyMajor.getList().size() >= 2) {
                    mMyLearningFragment.switchLayout.setVisibility(View.VISIBLE);
                } else {
                    mMyLearningFragment.switchLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isCallbackError) {
                super.onError(ex, isCallbackError);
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

    private String[] permissionsArray;
    private MaterialDialog mMaterialDialog;
    private PermissionRequest mPermissionRequest;
    private ProgressBar mProgressBar;
    private TextView mPercentage;
    private TextView mFileSize;
    /**
     * Switches the pager without scroll animation and hides the title bar, logo and avatar on
     * every tab. The home and learning tabs reshow the empty view when contentUnusual is set, and
     * the my tab hides it.
     */
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.class_radiobtn) {//首页
                mViewPager.setCurrentItem(0, false);
                titleBar.setVisibility(View.GONE);
                myLogo.setVisibility(View.GONE);
                myImage.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
                title.setText("首页");
                if (mUserInfo != null) {
                    boolean isVisibility = mUserInfo.getSystem_notice().length() != 0 ? true : false;
                }
                if (contentUnusual) mUnusualView.setVisibility(View.VISIBLE);
            } else if (checkedId == R.id.learning_radiobtn) {//学习中心
                mViewPager.setCurrentItem(1, false);
                titleBar.setVisibility(View.GONE);
                myLogo.setVisibility(View.GONE);
                myImage.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
                title.setText("学习中心");
                if (contentUnusual) mUnusualView.setVisibility(View.VISIBLE);
            } else if (checkedId == R.id.my_radiobtn) {//我的
                mViewPager.setCurrentItem(3, false);
                titleBar.setVisibility(View.GONE);
                myLogo.setVisibility(View.GONE);
                myImage.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
                if (contentUnusual) mUnusualView.setVisibility(View.GONE);
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        // The shared intent and bundle live as long as the listener, so extras from an earlier
        // check_info tap stay on them for the next one.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_choose_close:   //关闭切换专业对话框
                    mSwitcMaterialDialog.dismiss();
                    break;
                case R.id.btn_protocol_cancel:
                    mProtocolDialog.dismiss();
                    finish();
                    break;
                case R.id.btn_protocol_ensure:
                    mProtocolDialog.dismiss();
                    break;
                case R.id.check_info_layout:
                    // Details come from the learning fragment; the user info falls back to the
                    // application's copy when this activity has no parsed UserInfo.
                    bundle.putSerializable("student_details", mMyLearningFragment.mStudentDetails);
                    if (mUserInfo == null) {
                        bundle.putSerializable("user_info", mMyApplication.getUserInfo());
                        intent.putExtra("student_type", mMyApplication.getUserInfo().getUser_muke_type());
                    } else {
                        bundle.putSerializable("user_info", mUserInfo);
                        intent.putExtra("student_type", mUserInfo.getUser_muke_type());
                    }

                    intent.setClass(MainActivity.this, StudentDetailsActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                    break;
                case R.id.update_ensure: {
                    // If showPermissExplain returns true for the storage group, isPrepareUpdate is
                    // set and nothing is started.
                    String[][] groups = new String[][]{
                            Permission.Group.STORAGE
                    };
                    if (PermissExplainUtils.showPermissExplain(MainActivity.this, getResources().getString(R.string.permission_explain4), groups)) {
                        isPrepareUpdate = true;
                        return;
                    }
                    // Starts the update service by action with an explicit package and passes the
                    // whole Version object.
                    Intent intent = new Intent("com.ixrorio.xuedao.adult.service.updateservice");
                    intent.setPackage("com.ixrorio.xuedao.adult");
                    intent.putExtra("version", mVersion);
                    startService(intent);
                    Toast.makeText(MainActivity.this, "正在下载更新,请稍后~", Toast.LENGTH_SHORT).show();
                    // A forced update swaps the offer for the progress dialog; a normal one just
                    // closes the offer.
                    if (mVersion.getForced_update() == 1) {
                        mUpdateDialog.dismiss();
                        mMaterialDialog.show();
                    } else {
                        isPrepareUpdate = false;
                        mUpdateDialog.dismiss();
                    }
                    break;
                }
                case R.id.update_cancel:
                    isPrepareUpdate = false;
                    // Forced-update value 0 only closes the offer; any other value closes it and
                    // finishes every activity tracked by ActivityCollector.
                    if (mVersion.getForced_update() == 0) {
                        mUpdateDialog.dismiss();
                    } else {
                        mUpdateDialog.dismiss();
                        ActivityCollector.finishAll();
                    }
                    break;
                case R.id.set_password: {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, ResetPasswordActivity.class);
                    startActivity(intent);
                    break;
                }
                case R.id.reload:
                    requestMoudule(true, false, false);
                    break;
            }
        }
    };
    /**
     * Set when the storage-permission explanation interrupts an update start, and cleared once the
     * update is started or declined.
     */
    private boolean isPrepareUpdate;
    private MyHandler.HandlerMessage mHandlerMessage = new MyHandler.HandlerMessage() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };


    /**
     * Needs mPermissionRequest, which checkPermissions builds in onCreate.
     */
    public void checkLocationPermission(final String[] permissions) {
        mPermissionRequest.requestPermission(permissions);


    }

    /**
     * Takes permission groups as varargs, each group being an array of names.
     */
    public void checkCameraPermission(String[]... permissions) {
        mPermissionRequest.requestPermission(permissions);
    }

    private List<String> permissions;
    private boolean isPermission;

    /**
     * Builds a new offer dialog for mVersion. A forced update makes it non-cancelable and labels
     * the cancel button as exiting the app; otherwise the label means "later". Literal backslash-n
     * pairs in the remark become real line breaks, so a remark sent as two lines joined by that
     * pair shows on two lines.
     */
    private void updateChoose() {
        boolean isCancelable = true;
        String title = "下次再说";
        if (mVersion.getForced_update() == 1) {
            isCancelable = false;
            title = "退出应用";
        }
        mUpdateDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_version_update, false)
                .backgroundColor(Color.parseColor("#00ffffff"))
                .cancelable(isCancelable)
                .build();
        View contentView = mUpdateDialog.getCustomView();
        TextView contentTextView = (TextView) contentView.findViewById(R.id.update_content);
        TextView updateEnsure = (TextView) contentView.findViewById(R.id.update_ensure);
        updateEnsure.setOnClickListener(mOnClickListener);
        TextView updateCancel = (TextView) contentView.findViewById(R.id.update_cancel);
        updateCancel.setOnClickListener(mOnClickListener);
        TextView versionCode = (TextView) contentView.findViewById(R.id.version_code);

        updateCancel.setText(title);
        contentTextView.setText(mVersion.getRemark().replace("\\n", "\n"));
        versionCode.setText(mVersion.getVersion_name());
        mUpdateDialog.show();
    }

    /**
     * Loads notifications for the details record's ID card, with 0 and 1000 as the second and
     * third format arguments. Only the first notice is shown on the learning page. Replies
     * containing "error" leave the news area as it was, while "0", "{}", a status other than 1 or
     * an empty list hide it.
     */
    private void requestNotification() {
        String url = String.format(RequestUrl.MY_NOTICE_LIST2, mStudentDetailsInfo.getIdentityCard(), 0, 1000);
        XUtil.Get(url, new HashMap<String, String>(), new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.contains("error")) {
                    return;
                }
                if (result.equals("0") || result.equals("{}")) {
                    mMyLearningFragment.hideNews();
                    return;
                }
                mNoticeList = new Gson().fromJson(result, NoticeList.class);
                if (mNoticeList.getStatus() != 1) {
                    mMyLearningFragment.hideNews();
                    return;
                }
                // Cleared and refilled in place so the same list instance stays in use.
                mNoticeListInfo.clear();
                mNoticeListInfo.addAll(mNoticeList.getNotifyList());

                if (mNoticeListInfo.isEmpty()) {
                    mMyLearningFragment.hideNews();
                    return;
                }
                mMyLearningFragment.showNews(mNoticeListInfo.get(0));
            }

            @Override
            public void onError(Throwable ex, boolean isCallbackError) {
                super.onError(ex, isCallbackError);

                mMyLearningFragment.hideNews();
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

    private int mukeType;
    public int mukeId;
    public int shutoffFunction;

    /**
     * Sets the storage and camera permission names and creates the requester with empty callbacks;
     * no permission is asked for here.
     */
    private void checkPermissions() {
        permissionsArray = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        mPermissionRequest = new PermissionRequest(this, new PermissionRequest.PermissionCallback() {
            @Override
            public void onSucceed(List<String> result) {

            }

            @Override
            public void onFailed(List<String> result) {

            }

            @Override
            public void onComeback(List<String> result) {

            }
        });
    }

    private boolean isRestart;

    @Override
    public void onPause() {
        super.onPause();
        isRestart = false;
    }

    @Override
    public void onDestroy() {
        // The receiver was registered at runtime, so it is unregistered here; any exception from
        // that call is caught and printed.
        super.onDestroy();
        if (mMainActivity == this) {
            mMainActivity = null;
        }
        try {
            if (mReceiver != null) {
                this.unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // state is intentionally not saved
    }


    /**
     * Inner receiver for the app's own broadcasts, which all act on this activity's fields and
     * fragments.
     */
    class UpdateReceiver extends BroadcastReceiver {
        private Context context;

        public UpdateReceiver(Context context) {
            this.context = context;
        }

        /**
         * The filter lists the app-defined actions plus the system close-dialogs action used to
         * detect the home key.
         */
        public void registerAction() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("date_update");
            filter.addAction("logout");
            filter.addAction("pay_succeed");
            filter.addAction("forced_update");
            filter.addAction("update_failure");
            filter.addAction("set_data");
            filter.addAction("affirm_info");
            filter.addAction("update_student_info");
            filter.addAction("apply_succeed");
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            filter.addAction("set_password");
            filter.addCategory("com.ixrorio.xuedao.adult");
            // The filter also requires the category "com.ixrorio.xuedao.adult", so a sender must
            // add that category as well as the action. With RECEIVER_NOT_EXPORTED, other apps
            // cannot reach this receiver.
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        }

        /**
         * Only intents whose target package is this app are handled; a sender must call setPackage
         * with the app's package, or the broadcast is ignored. Each action has its own check, so
         * one intent runs only its action's branch.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getPackage() != null && intent.getPackage().equals("com.ixrorio.xuedao.adult")) {
                // Login, logout and payment all restart the load chain from requestMoudule, taking
                // the login flag, college title, user info and the update flag from the extras.
                if (intent.getAction().equals("date_update") || intent.getAction().equals("pay_succeed") || intent.getAction().equals("logout")) {
                    isLogin = intent.getBooleanExtra("is_login", false);
                    boolean isUpdata = intent.getBooleanExtra("is_update", false);
                    if (intent.getStringExtra("college_title") != null) {
                        collegeTitle = intent.getStringExtra("college_title");
                    }
                    if (mMyApplication != null) {
                        collegeType = mMyApplication.getCollegeType();
                    }
                    if (intent.getExtras() != null && intent.getExtras().getSerializable("user_info") != null) {
                        mUserInfo = (UserInfo) intent.getExtras().getSerializable("user_info");
                        // Assumes the application already holds a user when user_info is present.
                        userId = mMyApplication.getUserInfo().getUser_id();
                    }
                    requestMoudule(true, false, isUpdata);
                    // The current_page jump to the learning tab happens only while a user is
                    // logged in.
                    if (mMyApplication.getUserInfo() != null) {
                        int currentPage = intent.getIntExtra("current_page", 0);
                        if (currentPage != 0) {
                            mViewPager.setCurrentItem(1);
                            mRadioGroup.check(R.id.learning_radiobtn);
                        }
                    }

                }
                // Progress for a forced download is handled only when the offered version is
                // forced; other downloads update nothing here.
                if (intent.getAction().equals("forced_update") && mVersion != null && mVersion.getForced_update() == 1) {
                    fileSize = intent.getIntExtra("file_size", 0);
                    currentSize = intent.getIntExtra("current_size", 0);

                    if (mProgressBar.getMax() == 0) {
                        mProgressBar.setMax(fileSize);   //设置进度条最大值
                    }
                    mProgressBar.setProgress(currentSize);   //设置进度
                    // Multiplies as long so a large file cannot overflow int; for example
                    // 5,242,880 of 20,971,520 bytes gives 25% and the label "5.00M/20.00M".
                    long percentage = currentSize * 100L / fileSize;
                    mPercentage.setText(percentage + "%");
                    mFileSize.setText(Html.fromHtml("<font color='#00529B'>" + String.format("%.2f", currentSize / 1024.0 / 1024.0) + "M" +
                            "</font><font color='#666666'>/" + String.format("%.2f", fileSize / 1024.0 / 1024.0) + "M</font>"));
                    // When the counts match, the bar is zeroed and the progress dialog closed; the
                    // max is left at the last file size.
                    if (fileSize == currentSize) {
                        mProgressBar.setProgress(0);   //设置进度
                        mMaterialDialog.dismiss();
                    }

                }
                if (intent.getAction().equals("update_failure") && mVersion != null && mVersion.getForced_update() == 1) {
                    mProgressBar.setProgress(0);   //设置进度
                    mMaterialDialog.dismiss();
                    Toast.makeText(MainActivity.this, "下载更新失败,请稍后重试~", Toast.LENGTH_SHORT).show();

                }
                if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    // A close-system-dialogs broadcast with reason "homekey" marks that the home
                    // key was pressed.
                    if (TextUtils.equals("homekey", intent.getStringExtra("reason"))) {
                        isHomeKey = true;
                    }
                }
                if (intent.getAction().equals("set_data")) {
                }
                // Marks the user's info as checked on both this activity's copy and the
                // application's copy.
                if (intent.getAction().equals("affirm_info")) {
                    if (mUserInfo != null) {
                        mUserInfo.setUser_info_check(1);
                    }
                    if (mMyApplication.getUserInfo() != null)
                        mMyApplication.getUserInfo().setUser_info_check(1);
                }
                if (intent.getAction().equals("update_student_info")) {
                    requestDetailsInfo(false, false);
                }
                if (intent.getAction().equals("apply_succeed")) {
                    mMyLearningFragment.requestData(true);
                }
                // Handles a password set elsewhere by dropping the stored login, clearing the
                // application's user and reloading the learning and my pages as logged out.
                if (intent.getAction().equals("set_password")) {
                    if (mSetPasswordDialog != null && mSetPasswordDialog.isShowing()) {
                        mSetPasswordDialog.dismiss();
                    }
                    mLoginDao.deleteLogin("true");
                    mMyApplication.setUserInfo(null);
                    mMyLearningFragment.requestData(false);
                    mMyFragment.deleteLoginState();
                }

            }
        }
    }

    private boolean isHomeKey;
    private boolean isReadShow;

    /**
     * Listener handed to VerifaceManager in initViewPager; both results are accepted without
     * action.
     */
    private VerifaceLisenter mVerifaceLisenter = new VerifaceLisenter() {

        @Override
        public void onVerifaceFailure() {

        }

        @Override
        public void onVerifaceSuccess() {

        }
    };
}
