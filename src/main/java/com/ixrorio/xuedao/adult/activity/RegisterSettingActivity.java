/*
 * Final registration step: checks the new password, typed twice, and posts the phone number and
 * password, both encrypted with AESUtils, to create the account. The phone number arrives from the
 * launching intent and is only displayed. The register button runs checkPassword, which calls
 * register only when every rule passes. During the request the button is made unclickable and then
 * re-enabled in onFinished; success closes the collected activities and this one.
 */
package com.ixrorio.xuedao.adult.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.RequestUrl;
import com.ixrorio.xuedao.adult.helper.ActivityCollector;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.utils.AESUtils;
import com.ixrorio.xuedao.adult.utils.PwdCheckUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 功  能：注册第二步，为验证过的手机号设置密码并创建账号
 */
public class RegisterSettingActivity extends BaseActivity {
    //验证过的手机号
    private String phoneNum;
    private EditText passwordInput, passwordAffirmInput;
    private Button registerBtn;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.register_setting_back_btn:
                    finish();
                    break;
                case R.id.register_setting_btn:
                    checkPassword();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_setting);
        phoneNum = getIntent().getStringExtra("phone_num");
        mParentLayout = (RelativeLayout) findViewById(R.id.register_setting_parent_layout);
        ((TextView) findViewById(R.id.register_setting_phone)).setText(phoneNum);
        passwordInput = (EditText) findViewById(R.id.register_setting_password);
        passwordAffirmInput = (EditText) findViewById(R.id.register_setting_password_affirm);
        registerBtn = (Button) findViewById(R.id.register_setting_btn);
        registerBtn.setOnClickListener(mOnClickListener);
        findViewById(R.id.register_setting_back_btn).setOnClickListener(mOnClickListener);
    }

    //密码8-20位，包含字母和数字，两次一致
    private void checkPassword() {
        String password = passwordInput.getText().toString();
        // Rules are checked in order and only the first failure is reported; for example, "abc123"
        // fails on length (6) before the letter/digit check runs.
        if (password.length() < 8 || password.length() > 20) {
            Toast.makeText(this, "密码长度为8-20位", Toast.LENGTH_SHORT).show();
        } else if (!PwdCheckUtil.isLetterDigit(password, false)) {
            Toast.makeText(this, "密码必须包含字母和数字", Toast.LENGTH_SHORT).show();
        } else if (!password.equals(passwordAffirmInput.getText().toString())) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            register(password);
        }
    }

    private void register(String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_tel", AESUtils.encrypt(phoneNum));
        params.put("user_password", AESUtils.encrypt(password));
        // port and is_encrypt are fixed values sent with every registration.
        params.put("port", 2);
        params.put("is_encrypt", 2);
        XUtil.Post(RequestUrl.REGISTER, params, new MyCallBack(this, mParentLayout, true) {
            @Override
            public void onStarted() {
                super.onStarted();
                // Blocks repeat taps while the request is in flight; onFinished turns the button
                // back on.
                registerBtn.setClickable(false);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // If the body cannot be parsed or has no code, code stays at -1 and the generic
                // failure text is shown; the server's msg replaces that text only after a code was
                // read.
                int code = -1;
                String msg = "注册失败";
                try {
                    JSONObject object = new JSONObject(result);
                    code = object.getInt("code");
                    msg = object.optString("msg", msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only code 0 is success; any other code shows the server message, or the default
                // text.
                if (code == 0) {
                    Toast.makeText(RegisterSettingActivity.this, "注册成功，请登录", Toast.LENGTH_LONG).show();
                    //关闭注册流程的页面，回到登录页
                    ActivityCollector.finishAll();
                    finish();
                } else {
                    Toast.makeText(RegisterSettingActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(RegisterSettingActivity.this, "注册失败，请检查网络", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                registerBtn.setClickable(true);
            }
        });
    }
}
