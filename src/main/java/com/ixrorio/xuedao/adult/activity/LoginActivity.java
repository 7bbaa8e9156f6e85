/*
 * Signs a user in with account and password and spreads the result across the app. login validates
 * the fields, encrypts both with AESUtils and posts them with a token; the button is made
 * unclickable while the request is running. When a usable UserInfo comes back, loginSucceed stores
 * it in the application object, the login DAO and the user_base_data preferences, adjusts request
 * settings, broadcasts date_update twice, then closes or moves on. When opened with restart and no
 * college is saved, it opens CollegeChooseActivity and stays alive until a finish_this broadcast
 * reaches FinishReceiver and closes it.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.domain.UserInfo;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.utils.AESUtils;
import com.ixrorio.xuedao.adult.utils.TokenUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功  能：登录（账号+密码）
 */
public class LoginActivity extends BaseActivity {
    //账号、密码
    private EditText accountEdit, passwordEdit;
    private Button loginBtn;
    private ImageButton backBtn;
    //启动页进入：登录后进入主页
    private boolean isRestart;
    /**
     * noticeId and noticeType come from the launching intent, default to 0, and are only passed on
     * to MainActivity after a restart login.
     */
    private int noticeId, noticeType;
    /**
     * The user_base_data preferences written on success; their college_type value also decides
     * where a restart login goes next.
     */
    private SharedPreferences mShared;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as this
     * activity.
     */
    private FinishReceiver mFinishReceiver;

    /**
     * One listener serves every clickable view here by switching on the view id. The shared Intent
     * is only filled by the register and protocol branches.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.login_back_btn:
                    finish();
                    break;
                case R.id.login_btn:
                    login();
                    break;
                case R.id.login_register:// 注册
                    intent.setClass(LoginActivity.this, RegisterVerifyActivity.class);
                    startActivity(intent);
                    break;
                case R.id.login_protocol:// 用户协议
                    intent.setClass(LoginActivity.this, UserProtocolActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Intent intent = getIntent();
        isRestart = intent.getBooleanExtra("restart", false);
        noticeId = intent.getIntExtra("notice_id", 0);
        noticeType = intent.getIntExtra("notice_type", 0);
        mShared = getSharedPreferences("user_base_data", MODE_PRIVATE);
        mParentLayout = (RelativeLayout) findViewById(R.id.login_parent_layout);
        accountEdit = (EditText) findViewById(R.id.login_account);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        loginBtn = (Button) findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(mOnClickListener);
        backBtn = (ImageButton) findViewById(R.id.login_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        // When hide_back is true the back button is removed, leaving no on-screen way to leave
        // this page.
        if (intent.getBooleanExtra("hide_back", false)) {
            backBtn.setVisibility(View.GONE);
        }
        findViewById(R.id.login_register).setOnClickListener(mOnClickListener);
        findViewById(R.id.login_protocol).setOnClickListener(mOnClickListener);
        mFinishReceiver = new FinishReceiver();
        // Listens for the plain finish_this action, so another page can close this one without
        // holding a reference to it.
        registerReceiver(mFinishReceiver, new IntentFilter("finish_this"));
    }

    private void login() {
        // The account is trimmed but the password is not, so spaces at either end of a password
        // are sent as typed.
        final String account = accountEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString();
        if (account.length() == 0) {
            Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (password.length() == 0) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Both credentials are encrypted before sending; login_type, port and is_encrypt are fixed
        // values sent with every attempt.
        params.put("user_account", AESUtils.encrypt(account));
        params.put("user_password", AESUtils.encrypt(password));
        params.put("login_type", "cj");
        params.put("port", 2);
        params.put("is_encrypt", 2);
        params.put("_token", TokenUtils.getToken());
        XUtil.Post(RequestUrl.LOGIN4, params, new MyCallBack(this, mParentLayout, true) {
            @Override
            public void onStarted() {
                super.onStarted();
                // Disabling the button in onStarted and restoring it in onFinished stops a second
                // tap from sending another request while one is in flight.
                loginBtn.setClickable(false);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // "error:"后面是错误信息
                if (result.contains("error:")) {
                    Toast.makeText(LoginActivity.this, result.substring(result.indexOf("error:") + 6), Toast.LENGTH_LONG).show();
                    return;
                }
                // If Gson throws, userInfo stays null and is reported below like a wrong password
                // instead of crashing.
                UserInfo userInfo = null;
                try {
                    userInfo = new Gson().fromJson(result, UserInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A parsed object with user_id 0 is treated as a failed login as well.
                if (userInfo == null || userInfo.getUser_id() == 0) {
                    Toast.makeText(LoginActivity.this, "账号或密码错误", Toast.LENGTH_LONG).show();
                    return;
                }
                loginSucceed(userInfo, account);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(LoginActivity.this, "登录失败，请检查网络", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                loginBtn.setClickable(true);
            }
        });
    }

    /**
     * 保存登录信息并通知相关页面
     */
    private void loginSucceed(UserInfo userInfo, String account) {
        mMyApplication.setUserInfo(userInfo);
        // The earlier entry passed "true" is removed before the new user is inserted with that
        // same value, and the current-login record is then set to 1 by update or insert.
        mMyApplication.mLoginDao.deleteLogin("true");
        mMyApplication.mLoginDao.insertUserInfo(this, userInfo, null, "", 1, account, "app", "true"); // no password kept on the phone
        if (mMyApplication.mLoginDao.isHasCurrentLogin()) {
            mMyApplication.mLoginDao.updateCurrentLogin(this, 1);
        } else {
            mMyApplication.mLoginDao.insertCurrentLogin(this, 1);
        }
        // userId is updated here so requests made later from this activity use the newly signed-in
        // account.
        userId = userInfo.getUser_id();

        SharedPreferences.Editor edit = mShared.edit();
        edit.putInt("upgrade", 1);
        edit.putString("student_id_card", userInfo.getUser_id_card());
        edit.putString("user_image", userInfo.getUser_image());
        edit.putString("user_true_name", userInfo.getUser_true_name());
        edit.putLong("student_type", userInfo.getUser_muke_type());
        edit.putString("major_code", userInfo.getUser_major_code());
        edit.putString("major_id", userInfo.getMajor_id());
        edit.putString("major_title", userInfo.getMajor_title());
        // College fields are only written when the server returns a nonzero project type;
        // otherwise any college saved earlier stays and still steers the restart route below.
        if (userInfo.getUser_project_type() != 0) {
            edit.putInt("college_type", userInfo.getUser_project_type());
            edit.putString("college_title", userInfo.getUser_project_name());
            edit.putLong("student_college", userInfo.getUser_project_type());
            mMyApplication.setCollegeType(userInfo.getUser_project_type());
            mMyApplication.setStudentCollege(userInfo.getUser_project_type());
        }
        // commit applies the edit before the college_title and college_type reads further down, so
        // those see this login's values.
        edit.commit();
        mMyApplication.setStudentType(userInfo.getUser_muke_type());
        mMyApplication.setMajorCode(userInfo.getUser_major_code());
        mMyApplication.setMajorId(userInfo.getMajor_id());
        XUtil.setParams(userInfo.getMajor_id());
        // The request base address is switched only when the server supplies a non-empty base_url.
        if (userInfo.getBase_url() != null && userInfo.getBase_url().length() > 0) {
            RequestUrl.updateUrl(userInfo.getBase_url());
        }
        Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();

        //通知相关页面更新
        Intent update = new Intent();
        update.setAction("date_update");
        // setPackage limits delivery to receivers inside this app.
        update.setPackage("com.ixrorio.xuedao.adult");
        update.putExtra("user_info", userInfo);
        update.putExtra("is_login", true);
        update.putExtra("is_update", true);
        update.putExtra("college_title", mShared.getString("college_title", ""));
        // This first send reaches receivers that match on the action alone; the second send below
        // carries the category too.
        sendBroadcast(update);
        // 主页的接收器还要求category
        update.addCategory("com.ixrorio.xuedao.adult");
        sendBroadcast(update);

        // Result code 21 tells a caller that started this page for a result that the login
        // succeeded.
        setResult(21, new Intent());
        if (isRestart) {
            Intent intent = new Intent();
            // A nonzero college_type, from this login or an earlier one, goes straight to
            // MainActivity with the notice extras; this page then finishes.
            if (mShared.getInt("college_type", 0) != 0) {
                intent.setClass(this, MainActivity.class);
                intent.putExtra("is_login", true);
                intent.putExtra("college_type", mShared.getInt("college_type", 0));
                intent.putExtra("college_title", mShared.getString("college_title", ""));
                intent.putExtra("notice_id", noticeId);
                intent.putExtra("notice_type", noticeType);
                startActivity(intent);
                finish();
            } else {
                //还没有选择院校，选择后由院校页关闭本页
                intent.setClass(this, CollegeChooseActivity.class);
                startActivity(intent);
            }
        } else {
            // Without restart, the user simply returns to whatever page opened the login.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(mFinishReceiver);
    }

    //院校选择完成后关闭登录页
    class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any finish_this broadcast closes the login page, whatever its extras.
            finish();
        }
    }
}
