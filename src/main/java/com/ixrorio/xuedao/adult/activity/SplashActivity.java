/*
 * Splash screen that picks the app's first real screen. In onCreate it closes at once unless it is
 * the task root, keeps any notice id and type from the launching intent, and checks a consent flag
 * in the "user_base_data" preferences. If consent is not yet stored, a protocol dialog is shown:
 * accepting records consent, reports it to MobSDK and schedules routing, while declining reports
 * the refusal and closes. If consent is stored, routing message 0 is posted after two seconds. The
 * handler reads saved college and upgrade values to open MainActivity or LoginActivity, and
 * onDestroy drops any pending message 0.
 */
package com.ixrorio.xuedao.adult.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.helper.MyHandler;
import com.ixrorio.xuedao.adult.utils.StringUtils;
import com.ixrorio.xuedao.adult.utils.VersionUtil;
import com.ixrorio.xuedao.adult.widget.NiftyDialogBuilder;

public class SplashActivity extends Activity {
    private SharedPreferences mShared;
    private VersionUtil versionUtil;
    private MyHandler mMyHandler;
    private int noticeId, noticeType;
    private NiftyDialogBuilder updateNiftyDialogBuilder;
    private MyApplication mMyApplication;
    private MaterialDialog mMaterialDialog;

    /**
     * Acts only on message 0, which is posted by onCreate or by the accept button, and then
     * replaces this screen with the chosen one.
     */
    private MyHandler.HandlerMessage mHandlerMessage = new MyHandler.HandlerMessage() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                int collegeType = mShared.getInt("college_type", 0);
                String collegeTitle = mShared.getString("college_title", "");
                int upgrade = mShared.getInt("upgrade", 0);
                // These two values are stored as longs and narrowed to int before they are handed
                // to the application object.
                int studentType = (int) mShared.getLong("student_type", 0);
                int studentCollege = (int) mShared.getLong("student_college", 0);
                String majorCode = mShared.getString("major_code", "");
                String majorTitle = mShared.getString("major_title", "");

                Intent intent = new Intent();
                intent.putExtra("notice_id", noticeId);
                intent.putExtra("notice_type", noticeType);
                intent.putExtra("is_login", true);

                // Both values must be nonzero to skip login. For example, college_type 2 with
                // upgrade 0 goes to LoginActivity, and the stored login is cleared.
                if (collegeType != 0 && upgrade != 0) {
                    intent.putExtra("college_type", collegeType);
                    intent.putExtra("college_title", collegeTitle);
                    intent.setClass(SplashActivity.this, MainActivity.class);
                    mMyApplication.setCollegeType(collegeType);
                    mMyApplication.setStudentType(studentType);
                    mMyApplication.setStudentCollege(studentCollege);
                } else {
                    intent.setClass(SplashActivity.this, LoginActivity.class);
                    intent.putExtra("version_code", versionUtil.getVersionCode());
                    intent.putExtra("hide_back", true);
                    intent.putExtra("restart", true);
                    // Saved login data is wiped only when upgrade is 0. A nonzero upgrade with
                    // college_type 0 still opens login but keeps the login record and user info.
                    if (upgrade == 0) {
                        mMyApplication.mLoginDao.deleteLogin("true");
                        mMyApplication.setUserInfo(null);
                    }
                }
                startActivity(intent);
                // Finishing here means Back from the next screen does not return to the splash.
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the task already has activities below this one, it closes without setting up the
        // handler, so mMyHandler stays null.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
        Intent intent = getIntent();
        // Both default to 0 when absent and are forwarded unchanged to whichever screen is opened.
        noticeId = intent.getIntExtra("notice_id", 0);
        noticeType = intent.getIntExtra("notice_type", 0);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        versionUtil = new VersionUtil(this);
        mMyHandler = new MyHandler(mHandlerMessage);
        mMyApplication = (MyApplication) getApplication();
        mShared = getSharedPreferences("user_base_data", MODE_PRIVATE);

        // A missing key reads as 0, so a first launch always shows the protocol dialog.
        if (mShared.getInt("user_protocol", 0) == 0) {
            // Because the dialog is not cancelable, only its two buttons can close it.
            mMaterialDialog = new MaterialDialog.Builder(this).customView(R.layout.dialog_user_protocol2, false).backgroundColor(Color.parseColor("#00ffffff")).cancelable(false).build();
            View v = mMaterialDialog.getCustomView();
            TextView protocolText = (TextView) v.findViewById(R.id.user_protocol);
            TextView btnEnsure = (TextView) v.findViewById(R.id.btn_protocol_ensure);
            TextView btnCancel = (TextView) v.findViewById(R.id.btn_protocol_cancel);
            btnEnsure.setOnClickListener(mOnClickListener);
            btnCancel.setOnClickListener(mOnClickListener);
            protocolText.setText(StringUtils.getClickableSpan(this));
            protocolText.setMovementMethod(LinkMovementMethod.getInstance());

            mMaterialDialog.show();
        } else {
            // The two-second delay is the normal splash display time once consent exists.
            mMyHandler.sendEmptyMessageDelayed(0, 2000);
        }

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.btn_protocol_ensure:
                    mMaterialDialog.dismiss();

                    // After consent the wait is one second. commit writes the flag synchronously,
                    // so it is saved before onClick returns.
                    mMyHandler.sendEmptyMessageDelayed(0, 1000);
                    submitPrivacyGrantResult(true);

                    SharedPreferences.Editor editor = mShared.edit();
                    editor.putInt("user_protocol", 1);
                    editor.commit();

                    // Privacy-dependent initialization runs only after consent has been granted
                    // and stored.
                    mMyApplication.initPrivacyData();
                    break;
                // Declining stores nothing and schedules no routing, so the dialog appears again
                // on the next launch.
                case R.id.btn_protocol_cancel:
                    mMaterialDialog.dismiss();
                    submitPrivacyGrantResult(false);
                    finish();
                    break;
            }
        }
    };

    private void submitPrivacyGrantResult(boolean granted) {
        // The outcome is only logged; both success and failure leave the screen flow unchanged.
        MobSDK.submitPolicyGrantResult(granted, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void aVoid) {
                Log.d("ffff", "隐私协议授权结果提交：成功");
            }

            @Override
            public void onFailure(Throwable throwable) {
                Log.d("ffff", "隐私协议授权结果提交：失败");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the early finish in onCreate, where the handler was never created.
        if (mMyHandler != null) {
            mMyHandler.removeMessages(0);
        }
    }
}
