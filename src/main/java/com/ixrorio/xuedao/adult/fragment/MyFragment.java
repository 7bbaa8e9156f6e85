/*
 * Builds the personal-center tab. It inflates the layout, wires every entry view to one shared
 * click listener, and fills the header from the application's user info and the "user_base_data"
 * preferences. Login state reaches the header three ways: initMy at creation, setUserVisibleHint
 * when the tab is shown, and onActivityResult when the login or settings screens return. Each
 * repaints the avatar, the name and whether the header can be clicked. updateData refreshes the
 * college, the cached preferences and the protocol entry, then starts isSignin, whose reply passes
 * through dealSignin to showSignin to set the check-in button. postSignin posts a check-in and
 * updates that same button.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.permission.runtime.Permission;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.AnnouncementActivity;
import com.ixrorio.xuedao.adult.activity.ClassScheduleActivity;
import com.ixrorio.xuedao.adult.activity.CollegeChooseActivity;
import com.ixrorio.xuedao.adult.activity.DownloadCourseActivity;
import com.ixrorio.xuedao.adult.activity.ExamResultQueryActivity;
import com.ixrorio.xuedao.adult.activity.LearningStatisticalActivity;
import com.ixrorio.xuedao.adult.activity.LoginActivity;
import com.ixrorio.xuedao.adult.activity.MainActivity;
import com.ixrorio.xuedao.adult.activity.MyExamCenterActivity;
import com.ixrorio.xuedao.adult.activity.MyIntegralCenterActivity;
import com.ixrorio.xuedao.adult.activity.NoticeListActivity;
import com.ixrorio.xuedao.adult.activity.OperateHelpActivity;
import com.ixrorio.xuedao.adult.activity.RegisterExaminationActivity;
import com.ixrorio.xuedao.adult.activity.ServiceContactActivity;
import com.ixrorio.xuedao.adult.activity.SettingActivity;
import com.ixrorio.xuedao.adult.activity.SignatureProtocolActivity;
import com.ixrorio.xuedao.adult.activity.StudentDetailsActivity;
import com.ixrorio.xuedao.adult.activity.SuperClassScheduleActivity;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.adult.domain.NoticeList;
import com.ixrorio.xuedao.adult.domain.ProjectModule;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.domain.UserInfo;
import com.ixrorio.xuedao.adult.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.adult.utils.PermissExplainUtils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * mMyApplication, collegeType and userId are not declared here; they come from the BaseFragment
 * hierarchy and are shared with every method below.
 */
public class MyFragment extends BaseFragment {

    public ImageView userImage;//用户头像控件
    public TextView userName;//用户名控件
    /**
     * Both are read from preferences with an empty-string default, in initMy and again in
     * updateData. Other repaints (setUserVisibleHint, onActivityResult) reuse these cached values
     * without rereading them.
     */
    public String userImageUrl,userTrueName;//本地存储用户头像地址和用户姓名
    /**
     * Read from the long preference "student_type" and narrowed to int. dealSignin overwrites it
     * with the server value. A value of 1 hides the check-in button in showSignin.
     */
    public int mukeType;//慕课类型
    public TextView currentCollege, registerExamination, announcement,examResult,myNotice;
    private TextView learningStatistical,personalInfo,serviceContact,myDownload,
            setting,helpBtn,classInfo,aboutExam,myIntegral,myProtocol;
    RelativeLayout topLayout, chooseCollege,noticeLayout;
    private CheckedTextView signinBtn;
    private SharedPreferences mShared;
    /**
     * Set to true by a successful postSignin or when dealSignin sees today's sign time. It is
     * cleared on logout and when updateData finds no user.
     */
    private boolean isSignin;//是否已签到
    private View noticeTip;

    //对话框
    private Dialog mDialog;
    //显示签到情况的TextView
    private TextView remindWords;
    //显示动画的ImageView
    private ImageView progressBar;
    //AnimationDrawable对象
    private AnimationDrawable animationDrawable;

    /**
     * Recomputed on every logged-in updateData. It is true only when the project module's
     * agreement list holds an entry whose im_id is 215.
     */
    private boolean showProtocol;
    /**
     * Holds the last user-detail reply parsed by isSignin before it is handed to dealSignin.
     */
    private UserInfo signinInfo;
    private ProjectModule mProjectModule;
    private NoticeList mNoticeList;

    /**
     * All view lookups and listeners are set up in initMy before the view is returned, so the
     * other methods assume these fields are non-null once the view exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_bank, container, false);
        initMy(view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser)//当可见时改变登录控件的状态
            if(mMyApplication.getUserInfo() != null) {
                // Uses the cached userImageUrl and userTrueName, which hold whatever initMy or
                // updateData last read from preferences.
                ImageLoader.getInstance().displayImage(
                        userImageUrl, userImage,
                        ImageLoaderProperty.setUserImageProperty(),
                        new AnimateFirstDisplayListener());//显示用户头像
                userName.setText(userTrueName);//显示用户姓名
                topLayout.setClickable(false);//禁止登录
                userId = mMyApplication.getUserInfo().getUser_id();//获取用户id
            }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Repeats the same header repaint as initMy and setUserVisibleHint. The name and avatar
        // still come from the cached fields, so they show the new account only if preferences were
        // reread first.
        if(resultCode == 21){//登录成功
            ImageLoader.getInstance().displayImage(
                    userImageUrl, userImage,
                    ImageLoaderProperty.setUserImageProperty(),
                    new AnimateFirstDisplayListener());//显示用户头像
            userName.setText(userTrueName);//显示用户姓名
            topLayout.setClickable(false);//禁止登录
            userId = mMyApplication.getUserInfo().getUser_id();//获取用户id
        }

        if(resultCode == 60){//退出登录
            // Only the flag is cleared here; the check-in button's checked state and text are left
            // as they were.
            isSignin = false;
            ImageLoader.getInstance().displayImage("", userImage,
                    ImageLoaderProperty.setUserImageProperty(),
                    new AnimateFirstDisplayListener());//显示空白头像
            userName.setText("点击登录");//显示登录提示
            topLayout.setClickable(true);//可登录
        }

        // Copies the new unionid and nickname from the returned intent into the host activity's
        // shared mUserInfo. Screens opened later with the "user_info" extra then carry the new
        // values.
        if(resultCode == 61 || resultCode == 62){//重新授权微信
            ((MainActivity)getActivity()).mUserInfo.setUnionid(
                    data.getStringExtra("unionid"));
            ((MainActivity)getActivity()).mUserInfo.setWx_name(
                    data.getStringExtra("wxNickname"));
        }

    }

    /**
     * Order matters here. Views and listeners come first, then the progress dialog and its child
     * views, then preferences, and only then the header repaint that reads those preferences.
     */
    private void initMy(View view) {
        // Cached into the inherited field; nearly every other method reads user state through it.
        mMyApplication = (MyApplication) getActivity().getApplication();
        collegeType = mMyApplication.getCollegeType();
        userImage = view.findViewById(R.id.my_image);
        userName = view.findViewById(R.id.login_tips);
        topLayout = view.findViewById(R.id.my_course_top_layout);
        topLayout.setOnClickListener(mOnClickListener);
        learningStatistical = view.findViewById(R.id.learning_statistical);
        learningStatistical.setOnClickListener(mOnClickListener);
        setting = view.findViewById(R.id.setting);
        setting.setOnClickListener(mOnClickListener);
        myDownload = view.findViewById(R.id.my_download);
        myDownload.setOnClickListener(mOnClickListener);
        myNotice = view.findViewById(R.id.my_notice);
        noticeLayout = view.findViewById(R.id.my_notice_layout);
        noticeLayout.setOnClickListener(mOnClickListener);
        noticeTip = view.findViewById(R.id.notice_tip);
        registerExamination = view.findViewById(R.id.register_examination);
        registerExamination.setOnClickListener(mOnClickListener);
        announcement = view.findViewById(R.id.announcement);
        announcement.setOnClickListener(mOnClickListener);
        chooseCollege = view.findViewById(R.id.choose_college); // 学院选择
        chooseCollege.setOnClickListener(mOnClickListener);
        currentCollege = view.findViewById(R.id.current_college); // 当前学院
        examResult = view.findViewById(R.id.my_exam_result);
        examResult.setOnClickListener(mOnClickListener);
        signinBtn = view.findViewById(R.id.signin_btn);//签到
        signinBtn.setOnClickListener(mOnClickListener);
        serviceContact = view.findViewById(R.id.service_way);
        serviceContact.setOnClickListener(mOnClickListener);
        personalInfo = view.findViewById(R.id.my_personal_info);
        personalInfo.setOnClickListener(mOnClickListener);
        helpBtn = view.findViewById(R.id.help_btn);
        helpBtn.setOnClickListener(mOnClickListener);
        aboutExam = view.findViewById(R.id.my_exam);
        aboutExam.setOnClickListener(mOnClickListener);
        myIntegral = view.findViewById(R.id.my_integral);
        myIntegral.setOnClickListener(mOnClickListener);
        myProtocol = view.findViewById(R.id.my_protocol);
        myProtocol.setOnClickListener(mOnClickListener);

        // The dialog and its two child views are looked up once here and reused by each postSignin
        // call, so the dialog is built before any request can start.
        mDialog = CustomProgressDialog.createDialogType4(getActivity());
        remindWords = mDialog.findViewById(R.id.progress_dialog_type2_content);//显示签到情况的TextView
        progressBar = mDialog.findViewById(R.id.progress_dialog_type2_progressbar);//显示动画的ImageView
        // Casts the progress view's background to AnimationDrawable, so the dialog layout must
        // give that view an animation-list background. postSignin starts and stops it around the
        // request.
        animationDrawable = (AnimationDrawable) progressBar.getBackground();

        // The same private "user_base_data" file that dealSignin writes "student_type" and
        // "user_muke_id" into.
        mShared = getActivity().getSharedPreferences("user_base_data", Activity.MODE_PRIVATE);
        userImageUrl = mShared.getString("user_image","");
        userTrueName = mShared.getString("user_true_name","");
        // Stored as a long, which is why dealSignin writes it with putLong. The cast keeps the low
        // 32 bits, and a missing key gives 0.
        mukeType = (int) mShared.getLong("student_type", 0);

        if(mMyApplication.getUserInfo() != null) {//如果有账户信息
            ImageLoader.getInstance().displayImage(
                    userImageUrl, userImage,
                    ImageLoaderProperty.setUserImageProperty(),
                    new AnimateFirstDisplayListener());//显示用户头像
            userName.setText(userTrueName);//显示用户姓名
            topLayout.setClickable(false);//禁止登录
            userId = mMyApplication.getUserInfo().getUser_id();//获取用户id
        }

        // Reads the title straight from the host, so this fragment must be attached to
        // MainActivity or the cast throws ClassCastException.
        currentCollege.setText(((MainActivity)getActivity()).collegeTitle);//显示当前学院

    }

    /**
     * Posts a check-in for the current userId, with the college type as the "project_type" form
     * value. The reply is plain text, not JSON, and is classified by substring checks in a fixed
     * order inside onSuccess.
     */
    private void postSignin(){
        String url = String.format("https://www.school.example/api/user_sign.php?user_id=%s",
                userId);
        Map<String, Object> params = new HashMap<>();
        params.put("project_type",collegeType);
        XUtil.Post(url,params,new MyCallBack(){

            @Override
            public void onStarted() {
                super.onStarted();
                // Runs before the request goes out. It shows the shared dialog with a waiting
                // message and starts the frame animation.
                mDialog.show();//显示对话框
                remindWords.setText("正在签到，请稍后...");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {

                super.onSuccess(result);
                // The dialog and animation are closed before the reply is inspected, so every
                // success path, including the silent returns, leaves no dialog on screen.
                mDialog.dismiss();//关闭对话框
                animationDrawable.stop();//停止动画
                // An empty-user-id reply ends quietly, with no toast and no state change.
                if(result.contains("user id is empty")) return;
                if (result.contains("error:")){
                    // substring(6) drops exactly the six characters of "error:". For example,
                    // "error:already signed" toasts "already signed". If "error:" is not at the
                    // start, the cut lands elsewhere in the text.
                    Toast.makeText(getActivity(),result.substring(6),
                            Toast.LENGTH_LONG).show();
                }
                else if(result.contains("multi") || result.contains("nologin"))return;
                else{
                    // Only the exact text "1" counts as success. It marks the flag and the button
                    // together. Any other remaining reply, such as "0", shows the failure toast.
                    if("1".equals(result)){
                        isSignin = true;
                        signinBtn.setChecked(true);
                        signinBtn.setText("已签到");
                        Toast.makeText(getActivity(),"签到成功",
                                Toast.LENGTH_LONG).show();
                    }
                    else Toast.makeText(getActivity(),"签到失败",
                            Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Network or server failures also close the dialog and stop the animation. The
                // toast appends the exception message to the failure text.
                mDialog.dismiss();//关闭对话框
                animationDrawable.stop();//停止动画
                Toast.makeText(getActivity(),"签到失败" +ex.getMessage(),
                        Toast.LENGTH_LONG).show();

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
     * Fetches user details with a GET request. The map is String-to-String, so collegeType is
     * turned into text first. Replies containing "error:" and the exact reply "0" are ignored,
     * which leaves the button as it was. Any other reply is parsed as UserInfo JSON and passed to
     * dealSignin. Request errors are dropped silently.
     */
    private void isSignin(){
        String url = String.format("https://www.school.example/api/user_detail.php?user_id=%s",
                userId);
        Map<String,String > params = new HashMap<>();
        params.put("project_type", collegeType + "");
        XUtil.Get(url,params, new MyCallBack(){

            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {

                super.onSuccess(result);
                if (result.contains("error:")){

                }
                else if("0".equals(result));
                else{
                    Gson gson = new Gson();
                    signinInfo = gson.fromJson(result,
                            UserInfo.class);

                    dealSignin(signinInfo);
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

    /**
     * Marks the button as signed when the server's last sign time falls on today in the device's
     * local time zone. It then stores the server's student type and muke id and re-runs showSignin
     * with the fresh type.
     */
    public void dealSignin(UserInfo info){
        // Guards against replies that arrive before initMy has bound the views.
        if (signinBtn == null) return;
        // The sign time must be a numeric string of Unix seconds; a null or non-numeric value
        // makes parseLong throw. It is multiplied by 1000 for milliseconds, so "1700000000"
        // becomes 1700000000000 ms before isToday compares it.
        if(DateUtils.isToday(Long.parseLong(info.getUser_last_sign_time())*1000)) {//已经签到
            isSignin = true;
            signinBtn.setChecked(true);
            signinBtn.setText("已签到");
        }
        else {                                    //没有签到
            isSignin = false;
            signinBtn.setChecked(false);
            signinBtn.setText("签到");
        }
        SharedPreferences.Editor editor = mShared.edit();
        // Written with putLong to match the getLong read in initMy and updateData. commit() writes
        // synchronously, so the next read of the file sees the new type.
        editor.putLong("student_type",info.getUser_muke_type());
        editor.putInt("user_muke_id",info.getUser_muke_id());
        editor.commit();
        mMyApplication.setStudentType(info.getUser_muke_type());
        mukeType = info.getUser_muke_type();
        showSignin();
    }

    /**
     * The button shows only when all three conditions hold: a user is logged in, the student's
     * college equals the current college type, and mukeType is not 1. The default 0 from missing
     * preferences therefore shows it, and 1 hides it. Every other case sets GONE.
     */
    public void showSignin(){
        if(mMyApplication.getUserInfo() != null && mMyApplication.getStudentCollege() ==
                mMyApplication.getCollegeType()) {
            if(mukeType != 1) signinBtn.setVisibility(View.VISIBLE);
            else signinBtn.setVisibility(View.GONE);
        }
        else {
            signinBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the tab for the current college and account. Neither parameter is read in this
     * body; all data comes from the application object, preferences and the host activity.
     */
    public void updateData(StudentDetails.StudentDetailsInfo studentDetails,
                           boolean isUpdate){
        collegeType = mMyApplication.getCollegeType();//获取学院类型
        currentCollege.setText(((MainActivity)getActivity()).collegeTitle);//显示当前学院
        if(mMyApplication.getUserInfo() != null) {//如果有账户信息
            userId = mMyApplication.getUserInfo().getUser_id();//获取用户id
            userImageUrl = mShared.getString("user_image","");
            userTrueName = mShared.getString("user_true_name","");
            mukeType = (int) mShared.getLong("student_type", 0);
            // showSignin first uses the cached mukeType so the button appears at once. isSignin
            // then asks the server, and its dealSignin calls showSignin again with the server's
            // type.
            showSignin();
            isSignin();
            // Reset before the scan so a match from an earlier module does not carry over.
            showProtocol = false;
            mProjectModule = mMyApplication.getProjectModule();
            // Linear scan that stops at the first match. An empty agreement list leaves
            // showProtocol false. getProjectModule() must be non-null here.
            for(int i = 0;i < mProjectModule.getAgreement().size(); i++){
                if(mProjectModule.getAgreement().get(i).getIm_id() == 215){
                    showProtocol = true;
                    break;
                }
            }
            // The protocol entry appears only when the module has that agreement and the host
            // user's signature_type is 2. Every other combination hides it.
            if(showProtocol){
                if(((MainActivity)getActivity()).mUserInfo.getSignature_type() == 2) myProtocol.setVisibility(View.VISIBLE);
                else myProtocol.setVisibility(View.GONE);
            }
            else myProtocol.setVisibility(View.GONE);
        }
        else {
            // With no account, userId drops to 0 and the button is unchecked. Its visibility is
            // not changed here.
            userId = 0;
            isSignin = false;
            signinBtn.setChecked(false);
            signinBtn.setText("签到");
        }
    }

    /**
     * Puts the header back to the logged-out look, with the same steps as the logout branch of
     * onActivityResult, for use from outside this class.
     */
    public void deleteLoginState(){
        isSignin = false;
        ImageLoader.getInstance().displayImage("", userImage,
                ImageLoaderProperty.setUserImageProperty(),
                new AnimateFirstDisplayListener());//显示空白头像
        userName.setText("点击登录");//显示登录提示
        topLayout.setClickable(true);//可登录
    }

    // 点击事件监听
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.my_course_top_layout:// 点击头像登录
                    intent.setClass(getActivity(),LoginActivity.class);//转去登录
                    startActivityForResult(intent, 20);
                    break;
                case R.id.learning_statistical:// 学习统计
                    // This guard opens LoginActivity through the activity without a request code,
                    // so the 21 result does not reach this fragment's onActivityResult.
                    if (mMyApplication.getUserInfo() == null){
                        intent.setClass(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent);
                        break;
                    }
                    bundle.putSerializable("student_details",
                            ((MainActivity)getActivity()).mStudentDetails);
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), LearningStatisticalActivity.class);
                    getActivity().startActivity(intent);
                    break;

                case R.id.my_notice_layout:// 消息通知
                    if(mMyApplication.getUserInfo() != null) {
                        bundle.putSerializable("student_details",
                                ((MainActivity)getActivity()).mStudentDetails);
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(), NoticeListActivity.class);
                        // Request code 338 has no matching branch in onActivityResult, which reads
                        // only resultCode.
                        startActivityForResult(intent,338);
                    }
                    else  {
                        intent.setClass(getActivity(),LoginActivity.class);//转去登录
                        startActivityForResult(intent, 20);
                    }
                    break;

                case R.id.register_examination:// 报名考试
                    if (mMyApplication.getUserInfo() == null){
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, 20);
                        break;
                    }
                    intent.setClass(getActivity(), RegisterExaminationActivity.class);
                    getActivity().startActivity(intent);
                    break;

                case R.id.announcement:// 招生简章
                    if (mMyApplication.getUserInfo() == null){
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, 20);
                        break;
                    }
                    intent.setClass(getActivity(), AnnouncementActivity.class);
                    getActivity().startActivity(intent);
                    break;

                // Open to logged-out users; no login check comes before the college chooser.
                case R.id.choose_college:// 选择学院
                    intent.setClass(getActivity(), CollegeChooseActivity.class);
                    startActivityForResult(intent, 28);
                    break;

                // This entry does not call postSignin. After the login guard and the
                // location-permission step it opens ClassScheduleActivity with both the user info
                // and the student details.
                case R.id.signin_btn:// 签到
                    if (mMyApplication.getUserInfo() == null){
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, 20);
                        break;
                    }
                    // When showPermissExplain returns true, onClick exits at once and the schedule
                    // screen is not opened on this click.
                    if (PermissExplainUtils.showPermissExplain(getActivity(),
                            getResources().getString(R.string.permission_explain3), Permission.Group.LOCATION))
                        return;
                    bundle.putSerializable("user_info",
                            ((MainActivity)getActivity()).mUserInfo);
                    bundle.putSerializable("student_details", ((MainActivity)getActivity()).mStudentDetails);
                    intent.setClass(getActivity(), ClassScheduleActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    break;

                case R.id.service_way:// 官方服务方式
                    if (mMyApplication.getUserInfo() == null){
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, 20);
                        break;
                    }
                    bundle.putSerializable("student_details",
                            ((MainActivity)getActivity()).mStudentDetails);
                    intent.setClass(getActivity(), ServiceContactActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    break;

                // Open without login. Started for a result, so settings can return 60, 61 or 62,
                // which onActivityResult turns into a logout or a copy of the new WeChat fields.
                case R.id.setting://系统设置
                    intent.setClass(getActivity(), SettingActivity.class);
                    bundle.putSerializable("user_info",
                            ((MainActivity)getActivity()).mUserInfo);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 59);
                    break;

                case R.id.help_btn:// 操作帮助
                    if (mMyApplication.getUserInfo() == null){
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, 20);
                        break;
                    }
                    intent.setClass(getActivity(), OperateHelpActivity.class);
                    bundle.putSerializable("student_details",
                            ((MainActivity)getActivity()).mStudentDetails);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    break;

                // Downloads need neither a login nor a classify check.
                case R.id.my_download:// 我的下载
                    intent.setClass(getActivity(), DownloadCourseActivity.class);
                    getActivity().startActivity(intent);
                    break;

                // This entry checks only the classify value 2, not login. With no user it goes on
                // to pass whatever mStudentDetails the host holds.
                case R.id.my_exam:// 我的考试
                    // Classify value 2 blocks this feature with the toast; the same gate repeats
                    // for exam results, points and class schedule.
                    if (mMyApplication.getStudentClassify() == 2){
                        Toast.makeText(getActivity(),"预报名学生，不能操作此功能",Toast.LENGTH_LONG).
                                show();
                        break;
                    }
                    bundle.putSerializable("student_details",
                            ((MainActivity)getActivity()).mStudentDetails);
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), MyExamCenterActivity.class);
                    getActivity().startActivity(intent);
                    break;

                case R.id.my_exam_result:// 考试结果
                    if (mMyApplication.getUserInfo() == null){
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, 20);
                        break;
                    }
                    if (mMyApplication.getStudentClassify() == 2){
                        Toast.makeText(getActivity(),"预报名学生，不能操作此功能",Toast.LENGTH_LONG).
                                show();
                        break;
                    }
                    bundle.putSerializable("student_details",
                            ((MainActivity)getActivity()).mStudentDetails);
                    intent.setClass(getActivity(), ExamResultQueryActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    break;

                case R.id.my_personal_info:// 个人信息
                    if (mMyApplication.getUserInfo() == null){
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, 20);
                        break;
                    }
                    bundle.putSerializable("student_details",
                            ((MainActivity)getActivity()).mStudentDetails);
                    // The int extra is set on the intent itself, and putExtras then merges the
                    // bundle into the same extras, so the target receives "student_type",
                    // "student_details" and "user_info" together.
                    intent.putExtra("student_type", mukeType);
                    bundle.putSerializable("user_info",
                            ((MainActivity)getActivity()).mUserInfo);
                    intent.setClass(getActivity(), StudentDetailsActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    break;

                case R.id.my_protocol: // 授权协议
                    if (mMyApplication.getUserInfo() == null){
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, 20);
                        break;
                    }
                    // Passes signature_action 2 together with the host's user info to the protocol
                    // screen.
                    intent.putExtra("signature_action",2);
                    bundle.putSerializable("user_info",
                            ((MainActivity)getActivity()).mUserInfo);
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), SignatureProtocolActivity.class);
                    getActivity().startActivity(intent);
                    break;

                case R.id.my_integral: // 积分中心
                    if (mMyApplication.getUserInfo() == null){
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, 20);
                        break;
                    }
                    if (mMyApplication.getStudentClassify() == 2){
                        Toast.makeText(getActivity(),"预报名学生，不能操作此功能",Toast.LENGTH_LONG).
                                show();
                        break;
                    }
                    bundle.putSerializable("student_details",
                            ((MainActivity)getActivity()).mStudentDetails);
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), MyIntegralCenterActivity.class);
                    getActivity().startActivity(intent);
                    break;

                // Uses the same login-then-classify gating as the points entry and opens
                // SuperClassScheduleActivity with the student details.
                case R.id.class_schedule: // 课表查询
                    if (mMyApplication.getUserInfo() == null){
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, 20);
                        break;
                    }
                    if (mMyApplication.getStudentClassify() == 2){
                        Toast.makeText(getActivity(),"预报名学生，不能操作此功能",Toast.LENGTH_LONG).
                                show();
                        break;
                    }
                    bundle.putSerializable("student_details",
                            ((MainActivity)getActivity()).mStudentDetails);
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), SuperClassScheduleActivity.class);
                    getActivity().startActivity(intent);
                    break;

            }
        }

    };

}
