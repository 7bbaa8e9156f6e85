/*
 * Shows a student's thesis defence arrangements. On creation it reads the student details, user
 * info and type extras from the launching intent, binds the views, then requests the defence info
 * for the student's exam id. The request callback parses the JSON into ThesisCenter, stores its
 * code in requesResult and fills the room labels, and onFinished then reveals the scroll view. One
 * click listener serves the back, writing, defence-enter and reload views; the enter branch relies
 * on requesResult and zkyxId set by that callback, so it can only reach the wait screen after a
 * response with a non-zero code. A static helper builds an intent for the device's auto-start
 * settings screen, falling back to the general settings.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.yanzhenjie.permission.runtime.Permission;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.domain.ThesisCenter;
import com.ixrorio.xuedao.adult.domain.UserInfo;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.MyHandler;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.utils.PermissExplainUtils;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 我的答辩信息
 */
public class MyThesisCenterActivity extends BaseActivity {
    private TextView orderNumber;
    private TextView qqNumber;
    private TextView groupNumber;
    private TextView address;
    private TextView startDefenceTip;
    private ScrollView mScrollView;

    private TextView enterTips;
    private LinearLayout defenceEnter;
    private LinearLayout onlineStateLayout;  //在线答辩状态信息布局
    private View stateDot;
    private TextView stateText;   //状态说明文字

    public UserInfo mUserInfo;
    private StudentDetails mStudentDetails;
    private ThesisCenter mThesisCenter;
    /**
     * Holds the code from the last parsed response. It stays 0 until a response with a non-zero
     * code arrives, and 0 makes the enter button show the no-information toast.
     */
    private int requesResult; //接口请求结果
    /**
     * Decides what a tap on the enter button does: 48 opens the online wait screen, any other
     * value shows the offline-defence toast. Starts at 0 until the request callback sets it.
     */
    private int zkyxId = 0; //为48时走在线答辩流程

    private LinearLayout roomInfoLayout;
    /**
     * Student type from the "student_type" extra, default 0. It is sent in the request query and
     * passed on to the writing and wait screens.
     */
    private int mukeType;
    private ImageButton backBtn;

    private CardView thesisWriting,thesisDefence;

    private MyHandler mMyHandler;
    /**
     * Message 0 shows a toast and re-posts itself after 10000 ms, so once it is first sent it
     * repeats every ten seconds.
     */
    private MyHandler.HandlerMessage mHandlerMessage = new MyHandler.HandlerMessage() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Toast.makeText(MyThesisCenterActivity.this, "1111111111111", Toast.LENGTH_SHORT).show();
                mMyHandler.sendEmptyMessageDelayed(0, 10000);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_thesis_center);
        // Views and extras must be bound before the request, because requestThesisInfo reads
        // mStudentDetails, collegeType and mukeType, and its callback writes into the bound views.
        initMyThesisCenter();
        requestThesisInfo();
    }


    private void initMyThesisCenter() {

        final Intent intent = getIntent();
        mukeType = intent.getIntExtra("student_type", 0);
        // getExtras() is dereferenced directly, so the launching intent must carry a bundle.
        // mStudentDetails is also needed later to build the request URL.
        mStudentDetails = (StudentDetails) intent.getExtras().get("student_details");
        mUserInfo = (UserInfo) intent.getExtras().getSerializable("user_info");
        mMyApplication = (MyApplication) getApplication();
        collegeType = mMyApplication.getCollegeType();
        // userId is only assigned when the application holds user info; otherwise it keeps the
        // value inherited from BaseActivity.
        if (mMyApplication.getUserInfo() != null){
            userId = mMyApplication.getUserInfo().getUser_id();
        }

        thesisWriting = findViewById(R.id.thesis_writing_btn);
        thesisDefence = findViewById(R.id.thesis_defence_btn);
        thesisWriting.setOnClickListener(mOnClickListener);
        thesisDefence.setOnClickListener(mOnClickListener);


        // The parent layout, the unusual view and its text view are handed to MyCallBack together
        // with the click listener when the request is made.
        mParentLayout = (RelativeLayout) findViewById(R.id.thesis_parent_layout);
        mUnusualView =  findViewById(R.id.content_empty);
        mUnusualTv = mUnusualView.findViewById(R.id.content_empty_tv);

        backBtn = findViewById(R.id.thesis_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        orderNumber = findViewById(R.id.order_number);
        qqNumber = findViewById(R.id.qq_number);
        groupNumber = findViewById(R.id.group_number);
        address = findViewById(R.id.address);
        startDefenceTip = findViewById(R.id.start_defence_tip);
        roomInfoLayout = findViewById(R.id.room_info_layout);
        mScrollView = findViewById(R.id.thesis_flow_sv);

        defenceEnter = (LinearLayout) findViewById(R.id.defence_enter_btn);
        defenceEnter.setOnClickListener(mOnClickListener);
        enterTips = findViewById(R.id.defence_enter_tips);

        onlineStateLayout = findViewById(R.id.online_state_layout);
        stateDot = findViewById(R.id.online_state_dot);
        stateText = findViewById(R.id.online_state_text);
    }

    /**
     * One listener is shared by every clickable view here, including the reload view used after a
     * request. A fresh intent and bundle are built for each click.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.thesis_back_btn:

                    finish();

                    break;
                case R.id.defence_enter_btn:

                    // requesResult is 0 both before any response and when the server's code is 0,
                    // so the enter button does nothing but toast until a response with a non-zero
                    // code arrives.
                    if (requesResult == 0) {
                        Toast.makeText(MyThesisCenterActivity.this, "你没有答辩信息", Toast.LENGTH_LONG).show();
                        return;
                    }
                    String[][] perms1 = {Permission.Group.CAMERA,
                            Permission.Group.MICROPHONE
                    };
                    // A true result from the camera and microphone explanation helper ends the
                    // click here without navigating.
                    if (PermissExplainUtils.showPermissExplain(MyThesisCenterActivity.this,
                            getResources().getString(R.string.permission_explain2), perms1)) {
                        return;
                    }
                    // The wait screen receives the same student details, user info and type that
                    // this screen was launched with.
                    if (zkyxId==48) {
                        bundle.putSerializable("student_details", mStudentDetails);
                        bundle.putSerializable("user_info", mUserInfo);
                        intent.putExtra("student_type", mukeType);
                        intent.putExtras(bundle);
                        intent.setClass(MyThesisCenterActivity.this, ThesisDefenceWaitActivity.class);
                        startActivity(intent);
                    }else {
                        Toast.makeText(MyThesisCenterActivity.this, "请在线下指定地点答辩", Toast.LENGTH_LONG).show();
                    }

                    break;
                case R.id.thesis_writing_btn:
                    bundle.putSerializable("student_details", mStudentDetails);
                    intent.putExtra("student_type", mukeType);
                    intent.putExtras(bundle);
                    intent.setClass(MyThesisCenterActivity.this, ThesisWritingActivity.class);
                    startActivity(intent);
                    break;
                // Hides the content before requesting again; the request's onFinished shows it
                // again after success, error or cancel.
                case R.id.reload:
                    mScrollView.setVisibility(View.GONE);
                    requestThesisInfo();
                    break;
            }
        }
    };

    /**
     * 获取答辩信息
     */
    private void requestThesisInfo() {
        // The exam id, college type and muke type are formatted into the query with %s, so each is
        // sent in its string form. mStudentDetails and its exam object must be non-null here.
        String url = String.format("https://www.school-app.example/api/muke/study/lw_dbdz_info.php?student_id=%s&project_type=%s&user_muke_type=%s",
                mStudentDetails.getExamDO().getId(), collegeType, mukeType);
        Map<String, String> map = new HashMap<>();
        map.put("android", "1");
        // mOnClickListener is handed to MyCallBack; that listener has a reload case that hides the
        // content and runs this request again.
        XUtil.Get(url, map, new MyCallBack(this, mParentLayout, true, true, true, mUnusualView, "答辩", mOnClickListener) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A bare "0" body is treated as no data: nothing is parsed, requesResult keeps its
                // previous value and the room layout stays hidden.
                if (result.equals("0")) {
                    return;
                }
                Gson gson = new Gson();
                mThesisCenter = gson.fromJson(result, ThesisCenter.class);
                requesResult = mThesisCenter.getCode();
                // A code of 0 likewise leaves the room info hidden, and the stored 0 makes later
                // enter taps show the no-information toast.
                if (requesResult == 0) {
                    return;
                }
                roomInfoLayout.setVisibility(View.VISIBLE);
                ThesisCenter.ThesisCenterInfo thesisCenterInfo = mThesisCenter.getInfo();
                // zkyxId is set to 48 at this point, so the labels take the online form (room
                // number, group number, group, time) and later enter taps open the wait screen.
                zkyxId = 48;
                    if (zkyxId==48) {
                        orderNumber.setText("房间号：    " + thesisCenterInfo.getKtbgwz());
                        qqNumber.setText("群号：        " + thesisCenterInfo.getKtbggswz());
                        groupNumber.setText("所在组：    " + thesisCenterInfo.getBylwwz());
                        address.setText("答辩时间：" + thesisCenterInfo.getBylwgswz());
                        startDefenceTip.setText("进入系统");
                    } else {
                        orderNumber.setText("签到教室：" + thesisCenterInfo.getKtbgwz());
                        qqNumber.setText("答辩教室：" + thesisCenterInfo.getKtbggswz());
                        groupNumber.setText("所在组：    " + thesisCenterInfo.getBylwwz());
                        address.setText("答辩时间：" + thesisCenterInfo.getBylwgswz());
                        enterTips.setText("请于线下答辩");
                        startDefenceTip.setCompoundDrawables(null, null, null, null);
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
                // xUtils calls onFinished after success, error or cancel, so the content is
                // revealed even when the request failed.
                mScrollView.setVisibility(View.VISIBLE);
            }

        });
    }


    /**
     * 获取跳转到手机自启动管理的intent
     */
    private static Intent getSettingIntent() {
        // Lower-cases Build.BRAND and matches it against a fixed set of brand names. Each match
        // maps to a package and activity of that vendor's startup or power manager, and any brand
        // not listed leaves componentName null.
        ComponentName componentName = null;
        String brand = android.os.Build.BRAND;
        switch (brand.toLowerCase()) {
            case "samsung":
                componentName = new ComponentName("com.samsung.android.sm",
                        "com.samsung.android.sm.app.dashboard.SmartManagerDashBoardActivity");
                break;
            case "huawei":
                componentName = new ComponentName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");

                break;
            case "xiaomi":
                componentName = new ComponentName("com.miui.securitycenter",
                        "com.miui.permcenter.autostart.AutoStartManagementActivity");
                break;
            case "vivo":
                componentName = new ComponentName("com.iqoo.secure",
                        "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");

                break;
            case "oppo":
                componentName = new ComponentName("com.coloros.oppoguardelf",
                        "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity");
                break;
            case "360":
                componentName = new ComponentName("com.yulong.android.coolsafe",
                        "com.yulong.android.coolsafe.ui.activity.autorun.AutoRunListActivity");
                break;
            case "meizu":
                componentName = new ComponentName("com.meizu.safe",
                        "com.meizu.safe.permission.SmartBGActivity");
                break;
            case "oneplus":
                componentName = new ComponentName("com.oneplus.security",
                        "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity");
            default:
                break;
        }
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With a matched brand the intent targets that explicit component, and startActivity
        // throws ActivityNotFoundException if the component is absent on the device. Without a
        // match the intent opens the system Settings screen instead.
        if (componentName != null) {
            intent.setComponent(componentName);
        } else {
            intent.setAction(Settings.ACTION_SETTINGS);
        }
        return intent;
    }

}
