/*
 * Lets a logged-in user change their password. The account comes from the application's user info,
 * and three fields take the old password, the new one and its confirmation. A length rule on the
 * new and confirmation fields enables the save button. A save click runs the validations in order,
 * then keepPassword posts the AES-encrypted account and passwords with a progress dialog. A JSON
 * reply with code 0 broadcasts set_password, opens LoginActivity, sets result 10 and finishes.
 */
package com.ixrorio.xuedao.adult.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.utils.AESUtils;
import com.ixrorio.xuedao.adult.utils.PwdCheckUtil;
import com.ixrorio.xuedao.adult.utils.TextUtil;
import com.ixrorio.xuedao.adult.widget.DeletableEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity {

    private String userAccount;

    private DeletableEditText passwordOldInput;
    private DeletableEditText passwordInput;
    private DeletableEditText passwordAffirmInput;
    private TextView keepPassword;

    private Dialog mDialog;
    private ImageView progressBar;
    private TextView remindWords;
    private AnimationDrawable animationDrawable;

    private ImageButton backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.common_green), 0);
        initResetPassword();
    }

    private void initResetPassword() {

        mMyApplication = (MyApplication) getApplication();
        // The account is read once at setup and reused for every save. getUserInfo() must return
        // non-null here, or onCreate throws.
        userAccount = mMyApplication.getUserInfo().getUser_account();

        passwordOldInput = (DeletableEditText) findViewById(R.id.password_old_input);
        passwordInput = (DeletableEditText) findViewById(R.id.password_new_input);
        passwordAffirmInput = (DeletableEditText) findViewById(R.id.password_affirm_input);

        // One watcher serves all three fields, so an edit in any of them re-evaluates the save
        // button.
        passwordOldInput.addTextChangedListener(mPasswordTextWatcher);
        passwordInput.addTextChangedListener(mPasswordTextWatcher);
        passwordAffirmInput.addTextChangedListener(mPasswordTextWatcher);
        keepPassword = (TextView) findViewById(R.id.keep_password_btn);
        keepPassword.setOnClickListener(mOnClickListener);
        mDialog = CustomProgressDialog.createDialogType5(this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
        backBtn = (ImageButton) findViewById(R.id.reset_password_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            switch (view.getId()) {
                case R.id.reset_password_back_btn:
                    finish();
                    break;
                case R.id.keep_password_btn:
                    // 隐藏键盘
                    SoftKeyBoardUtil.hideKeyBoard(getCurrentFocus().getWindowToken());
                    // Checks run in this order, and the first failure shows a toast and stops: the
                    // old password is present, the new one passes PwdCheckUtil.isLetterDigit, the
                    // confirmation matches, and the new password differs from the old. Example:
                    // old, new and confirmation all abc12345 fails only at the last check.
                    if (TextUtil.isEmpty(passwordOldInput.getText().toString())) {
                        Toast.makeText(ResetPasswordActivity.this, "请输入原始密码", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!PwdCheckUtil.isLetterDigit(passwordInput.getText().toString(), false)) {
                        Toast.makeText(ResetPasswordActivity.this, "密码中需含有数字和字母", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!passwordInput.getText().toString().equals(passwordAffirmInput.getText().toString())) {
                        Toast.makeText(ResetPasswordActivity.this, "两次密码输入不一致", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (passwordOldInput.getText().toString().equals(passwordInput.getText().toString())) {
                        Toast.makeText(ResetPasswordActivity.this, "新密码不能与原始密码一样", Toast.LENGTH_LONG).show();
                        return;
                    }
                    keepPassword();
                    break;
                default:
                    break;
            }
        }
    };


    private TextWatcher mPasswordTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The effective range is 8 to 20 characters for both the new and confirmation fields,
            // since >= 8 implies >= 6. Example: a new password of 7 characters disables save,
            // while 8 and 20 enable it even if the two differ. The click handler catches any
            // mismatch. The old password's length is not considered.
            if (passwordInput.getText().toString().length() >= 6
                    && passwordInput.getText().toString().length() <= 20
                    && passwordInput.getText().toString().length() >= 8
                    && passwordInput.getText().toString().length() <= 20
                    && passwordAffirmInput.getText().toString().length() >= 8
                    && passwordAffirmInput.getText().toString().length() <= 20) {
                keepPassword.setBackgroundResource(R.drawable.common_btn_bg_green_selector);
                keepPassword.setClickable(true);
            } else {
                keepPassword.setBackgroundResource(R.drawable.common_btn_bg_green_unable);
                keepPassword.setClickable(false);
            }

        }
    };

    /**
     * Sends act=edit with the account, new password and old password, each passed through
     * AESUtils.encrypt, plus port=2 and is_encrypt=2 as fixed values.
     */
    private void keepPassword() {
        String url = String.format("https://www.learning-app.example/api/login/set_password.php");
        Map<String, Object> params = new HashMap<>();
        params.put("act", "edit");
        params.put("user_account", AESUtils.encrypt(userAccount));
        params.put("user_password", AESUtils.encrypt(passwordInput.getText().toString()));
        params.put("old_password", AESUtils.encrypt(passwordOldInput.getText().toString()));
        params.put("port", 2);
        params.put("is_encrypt", 2);
        XUtil.Post(url, params, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
                mDialog.show();
                remindWords.setText("正在修改密码");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // code defaults to 0, but a parse failure returns early. A missing code or msg
                // field also makes getInt or getString throw and takes that path, so the success
                // branch runs only on a parsed code of 0.
                int code = 0;
                String msg = "";
                try {
                    JSONObject object = new JSONObject(result);
                    code = object.getInt("code");
                    msg = object.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                    mDialog.dismiss();
                    animationDrawable.stop();
                    Toast.makeText(ResetPasswordActivity.this, "修改密码失败", Toast.LENGTH_LONG).show();
                    return;
                }
                if (code == 0) {
                    Toast.makeText(ResetPasswordActivity.this, "修改密码成功", Toast.LENGTH_LONG).show();
                    Intent intent;
                    intent = new Intent();
                    // Notifies receivers of the set_password action in this package before the
                    // screen is left.
                    intent.setAction("set_password");//设置动作
                    intent.setPackage("com.ixrorio.xuedao.adult");//这个是自己应用的包名
                    sendBroadcast(intent);
                    intent = new Intent();
                    intent.setClass(ResetPasswordActivity.this, LoginActivity.class);
                    startActivity(intent);
                    intent = new Intent();
                    // Result code 10 is set before finish(), so it is delivered to a caller that
                    // started this activity for a result.
                    setResult(10, intent);
                    finish();
                } else {
                    // For a non-zero code, the server's msg is shown as is. The dialog is closed
                    // in onFinished.
                    Toast.makeText(ResetPasswordActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(ResetPasswordActivity.this, "修改密码失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancellation, so closing the
                // dialog here covers every outcome of the request.
                mDialog.dismiss();
                animationDrawable.stop();
            }
        });
    }
}
