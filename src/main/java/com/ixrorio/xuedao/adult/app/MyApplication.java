/*
 * Sets up the app process and holds shared user state. onCreate initializes xUtils, MobSDK, the
 * image loader, the login database, IM data, dialogs and the rich-text cache, then reloads the
 * user's saved classification, major and module data from the user_base_data preferences and
 * finally calls initPrivacyData. That method starts the remaining SDKs (RPSDK, TUIKit, X5, Baidu
 * face, Bugly, JPush) only when MobSDK.isAuth() returns 1 or the saved user_protocol value is
 * non-zero. The instance and application context go into static fields for getInstance and
 * getContext, and IM credentials and settings are forwarded to IMData. A lifecycle callback hands
 * each resumed activity to the dialog library.
 */
package com.ixrorio.xuedao.adult.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.security.rp.RPSDK;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.google.gson.Gson;
import com.hss01248.dialog.MyActyManager;
import com.hss01248.dialog.StyledDialog;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.smtt.sdk.QbSdk;
import com.ixrorio.xuedao.adult.db.LoginDao;
import com.ixrorio.xuedao.adult.domain.IMData;
import com.ixrorio.xuedao.adult.domain.ProjectModule;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.domain.UserInfo;
import com.ixrorio.xuedao.adult.helper.ImageLoaderWithHeader;
import com.ixrorio.xuedao.adult.helper.TIMConfigHelper;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class MyApplication extends MultiDexApplication {
    private static Context context;
    /**
     * Both statics are assigned in onCreate; getInstance and getContext return null before it
     * runs.
     */
    private static MyApplication instance;

    /**
     * Created in onCreate; every IM getter and setter below dereferences it, so they need onCreate
     * to have run first.
     */
    private IMData imdata = null;
    private String userName = null;
    private String userSig = null;

    private boolean bThirdIdLogin = false;
    private int loginType = 1;
    private String thirdLoginName="";


    //是否已进入后台
    private boolean isBackground;
    public boolean bHostRelaytionShip = true;

    private SharedPreferences mShared;
    //院校类型
    private int mCollegeType;
    //学生分类
    private int mStudentType;
    //学生学院
    private int mStudentCollege;
    //学生入学分类
    private int mStudentClassify;
    //院校分类
    private int mCollegeClassify;
    //专业code
    private String mMajorCode;
    //专业编号
    private String mMajorId;
    //用户登录信息
    private UserInfo mUserInfo;
    //用户认证审核状态
    private String mUserState;
    //APP模块权限
    private ProjectModule projectModule;
    //学生详细资料
    private StudentDetails mStudentDetails;
    //模块权限列表
    private List<String> mouduleList;
    //设置域名
    private String baseUrl;
    public Activity currentActivity = null;
    public LoginDao mLoginDao;

    //声明一个公共的均静态属性
    public static boolean isUpdatting;

    @Override
    public void onCreate() {
        super.onCreate();

        x.Ext.init(this);
        MobSDK.init(this);
        // Loader threads run at NORM_PRIORITY - 2 = 3 with a pool of 3, disk files are named by an
        // MD5 of the URI and capped at 100, the newest queued task runs first, and images download
        // through ImageLoaderWithHeader; init must happen before any ImageLoader display call.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration
                .Builder(getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheFileCount(100)
                .threadPoolSize(3)
                .imageDownloader(new ImageLoaderWithHeader(this))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);

        //初始化登录数据库
        mLoginDao = new LoginDao(this);
        // 取出本地的userInfo
        if (mUserInfo == null) {
            // Restores the cached user only when LoginDao reports login data for the key "true";
            // otherwise mUserInfo stays null until setUserInfo.
            if (mLoginDao.isHasLoginData("true")) {
                mUserInfo = mLoginDao.getUserInfo("true");
            }
        }
        //IM账号相关数据
        imdata = new IMData(this);
        instance = this;
        context = getApplicationContext();
        MobSDK.getContext();
        // On API 24 and up this installs a VM policy built with nothing enabled, replacing
        // whatever VM checks were active before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        //弹窗
        StyledDialog.init(getApplicationContext());
        //注册APP生命周期的回调方法（可以得到当前activity）
        registCallback();
        //初始化缓存文件夹
        RichText.initCacheDir(this);

        //用户基础数据
        mShared = getSharedPreferences("user_base_data", MODE_PRIVATE);
        // Keys and fields cross over: college_type fills mStudentType and student_type fills
        // mCollegeType, matching the accessors below where getCollegeType returns mStudentType and
        // getStudentType returns mCollegeType.
        mStudentType = mShared.getInt("college_type", 0);
        // student_college is saved as a long and narrowed to int, so a value above
        // Integer.MAX_VALUE would wrap.
        mStudentCollege = (int) mShared.getLong("student_college", 0);
        mCollegeType = (int) mShared.getLong("student_type", 0);
        mMajorCode = mShared.getString("major_code", "");/*专业code*/
        mMajorId = mShared.getString("major_id", "");/*专业id*/
        Gson gson = new Gson();
        String strJson = mShared.getString("project_module", "");
        // Gson returns null for the empty default, so without a saved project_module this field
        // stays null until getProjectModule substitutes an empty ProjectModule.
        projectModule = gson.fromJson(strJson, ProjectModule.class);
        //设置域名
        baseUrl = mShared.getString("base_url", "");
        // Called with the saved major id even when it is empty; setMajorId does not call it again.
        XUtil.setParams(mMajorId);
        // Only a non-empty saved base_url updates RequestUrl; an empty one leaves it unchanged.
        if (baseUrl != null && baseUrl.length() > 0) {
            RequestUrl.updateUrl(mShared.getString("base_url", ""));
        }

        initPrivacyData();
    }


    public void initPrivacyData() {
        // Either condition is enough: MobSDK.isAuth() equal to 1, or a non-zero int under
        // user_protocol; with neither, none of the SDKs below start. Being public, it can be
        // called again later once those values change, and each call repeats the full
        // initialization.
        if (MobSDK.isAuth() == 1 || mShared.getInt("user_protocol",0) != 0) {
            /*阿里*/
            RPSDK.initialize(this);

            /*腾讯云*/
            TUIKit.init(this, TIMConstants.SDK_APPID_V2, new TIMConfigHelper().getConfigs());

            //第三方
            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean var) {
                    Log.d("app", " onViewInitFinished is " + var);
                }

                @Override
                public void onCoreInitFinished() {
                }
            };
            // The callback only logs whether the X5 view finished initializing; the core-ready
            // callback does nothing.
            QbSdk.initX5Environment(getApplicationContext(), cb);
            initBdFace();
            String packageName = getPackageName();
            String processName = getProcessName(this, android.os.Process.myPid());
            // Uses the static context set in onCreate, so this method must run after it.
            CrashReport.UserStrategy strategy1 = new CrashReport.UserStrategy(context);
            // Crash upload is enabled in the main process, whose name equals the package name, and
            // also when the name cannot be found (null); other processes do not upload.
            strategy1.setUploadProcess(processName == null || processName.equals(packageName));
            CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy1);
            //极光初始化
            JPushInterface.init(this);
        }
    }

    /**
     * 初始化BDFace
     */
    private void initBdFace() {
        // Initializes the face SDK with the license before setFaceConfig reads and rewrites its
        // config.
        FaceSDKManager.getInstance().initialize(this, BdFaceContants.licenseID, BdFaceContants.licenseFileName);
        setFaceConfig();
    }

    private void setFaceConfig() {
        // Reads the SDK's current config, adjusts its thresholds and hands it back through
        // setFaceConfig at the end.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        // 模糊度
        config.setBlurnessValue(0.5f);
        // 光照
        config.setBrightnessValue(40f);
        // 裁剪人脸大小
        config.setCropFaceValue(400);
        // 人脸yaw,pitch,row 角度
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        // 最小检测人脸
        config.setMinFaceSize(200);
        // 人脸置信度
        config.setNotFaceValue(0.6f);
        // 人脸遮挡范围
        config.setOcclusionValue(0.5f);
        // 是否进行质量检测
        config.setCheckFaceQuality(true);
        config.setFaceDecodeNumberOfThreads(2);
        //活体检测
        ArrayList<LivenessTypeEnum> livenessList = new ArrayList<>();
        // One liveness action, Eye, with random order off, so every check asks for the same single
        // action.
        livenessList.add(LivenessTypeEnum.Eye);
        config.setLivenessTypeList(livenessList);
        config.setLivenessRandom(false);

        FaceSDKManager.getInstance().setFaceConfig(config);
    }


    /**
     * 注册Activity回调方法
     */
    private void registCallback() {
        // Only onActivityResumed does work: it records the resumed activity in the dialog
        // library's MyActyManager; the other callbacks are empty.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                MyActyManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {


            }
        });
    }

    //实现方法，设置和获取院校类型
    public void setStudentType(int studentType) {
        // Writes mCollegeType, the field onCreate fills from the student_type preference; none of
        // these setters save to preferences, so onCreate reloads the stored values after a
        // restart.
        this.mCollegeType = studentType;
    }

    public int getStudentType() {
        return mCollegeType;
    }

    //实现方法，设置和获取教育类型
    public void setCollegeType(int collegeType) {
        // Writes mStudentType, the field filled from the college_type preference.
        this.mStudentType = collegeType;
    }

    public int getCollegeType() {
        return mStudentType;
    }

    //实现方法，设置和获取学生学院
    public void setStudentCollege(int StudentCollege) {
        this.mStudentCollege = StudentCollege;
    }

    public int getStudentCollege() {
        return mStudentCollege;
    }

    /**
     * mStudentClassify and mCollegeClassify are not loaded from preferences, so they read 0 until
     * their setters run.
     */
    public int getStudentClassify() {
        return mStudentClassify;
    }

    public void setStudentClassify(int studentClassify) {
        this.mStudentClassify = studentClassify;
    }

    public int getCollegeClassify() {
        return mCollegeClassify;
    }

    public void setCollegeClassify(int collegeClassify) {
        this.mCollegeClassify = collegeClassify;
    }

    public String getMajorCode() {
        return mMajorCode;
    }

    public void setMajorCode(String majorCode) {
        this.mMajorCode = majorCode;
    }

    public String getMajorId() {
        return mMajorId;
    }

    public void setMajorId(String majorId) {
        this.mMajorId = majorId;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * Changes only the in-memory user; the LoginDao copy read in onCreate is not updated here.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.mUserInfo = userInfo;
    }

    public LoginDao getLoginDao() {
        return mLoginDao;
    }

    public String getUserState() {
        return mUserState;
    }

    public void setUserState(String userState) {
        this.mUserState = userState;
    }

    public StudentDetails getStudentDetails() {
        return mStudentDetails;
    }

    public void setStudentDetails(StudentDetails studentDetails) {
        this.mStudentDetails = studentDetails;
    }

    public List<String> getMouduleList() {
        return mouduleList;
    }

    public void setMouduleList(List<String> mouduleList) {
        this.mouduleList = mouduleList;
    }

    public ProjectModule getProjectModule() {
        // Never returns null: a missing saved module is replaced by an empty ProjectModule, stored
        // so later calls get the same object.
        if (projectModule == null) {
            projectModule = new ProjectModule();
        }
        return projectModule;
    }

    public void setProjectModule(ProjectModule projectModule) {
        this.projectModule = projectModule;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public void setThirdIdLogin(boolean is) {
        this.bThirdIdLogin = is;
    }

    public boolean getThirdIdLogin() {
        return this.bThirdIdLogin;
    }

    public void setUserName(String name) {
        imdata.setUserName(name);
        this.userName = name;
    }

    public String getUserSig() {
        // Falls back to IMData's password while no sig has been set in this process; example:
        // after a restart userSig is null, so getUserSig returns imdata.getPassword().
        if (this.userSig == null) {
            return imdata.getPassword();
        }
        return this.userSig;
    }

    public void setUserSig(String userSig) {
        // IMData is updated before the field, so both sources hold the new sig.
        imdata.setPassword(userSig);
        this.userSig = userSig;
    }


    /**
     * The notification, sound, vibrate, test-environment and log settings below all delegate to
     * IMData with no local copy.
     */
    public boolean getSettingNotification() {
        return imdata.getSettingNotification();
    }

    public void setSettingNotification(boolean b) {
        imdata.setSettingNotification(b);
    }

    public boolean getSettingSound() {
        return imdata.getSettingSound();
    }

    public void setSettingSound(boolean b) {
        imdata.setSettingSound(b);
    }

    public boolean getSettingVibrate() {
        return imdata.getSettingVibrate();
    }

    public void setSettingVibrate(boolean b) {
        imdata.setSettingVibrate(b);
    }

    public boolean getIsBackground() {
        return isBackground;
    }


    public void setTestEnv(boolean b) {
        imdata.setTestEnvSetting(b);
    }

    public boolean getTestEnvSetting() {
        return imdata.getTestEnvSetting();
    }

    public void setLogLevel(int logLevel) {
        imdata.setLogLevel(logLevel);
    }

    public int getLogLevel() {
        return imdata.getLogLevel();
    }

    public void setLogConsole(boolean b) {
        imdata.setLogConsole(b);
    }

    public boolean getLogConsole() {
        return imdata.getLogConsole();
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getLoginType() {
        return this.loginType;
    }

    public String getThirdLoginName() {
        return thirdLoginName;
    }

    public void setThirdLoginName(String thirdLoginName) {
        this.thirdLoginName = thirdLoginName;
    }

    /**
     * 获取当前进程名
     */
    public String getProcessName(Context context, int pid) {
        // Scans the running processes for pid and returns its name, or null when the list is null
        // or no entry matches; initPrivacyData treats null like the main process.
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }
}
