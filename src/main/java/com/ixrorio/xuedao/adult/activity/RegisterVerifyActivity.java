/*
 * Runs the first step of registration with SMS verification. The user types a phone number, and
 * the server is asked whether that number already has an account. Only when it does not is an SMS
 * code requested through SMSSDK. Submitting a 4-character code with the agreement box ticked asks
 * SMSSDK to check it, and a passing check opens RegisterSettingActivity with the number. SMSSDK
 * results are repackaged as what=2 messages on one MyHandler, which also drives a 60-second resend
 * countdown with self-posted what=1 messages. The text watchers and the checkbox listener
 * recompute the button backgrounds from the current input lengths.
 */
package com.ixrorio.xuedao.adult.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.utils.SMSLog;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.adult.helper.ActivityCollector;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.MyHandler;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.widget.NiftyDialogBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterVerifyActivity extends BaseActivity {

    private boolean isCheck = true;
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button nextBtn;
    private CheckBox mCheckBox;
    private TextView userProtocol;
    private TextView codeBtn;
    /**
     * Seconds left before a new code may be requested. It is set to 60 in initRegisterVerify and
     * set back to 60 each time the countdown reaches zero.
     */
    private int countDown;
    /**
     * True from a successful code request until the countdown ends. While it is true, the phone
     * watcher keeps the code button on its disabled background, even for an 11-character number.
     */
    private boolean isCountDown;

    /**
     * Progress dialog shown during the account check and the code request. remindWords,
     * progressBar and animationDrawable live inside it and are started and stopped together with
     * it.
     */
    private Dialog mDialog;
    private TextView remindWords;
    private ImageView progressBar;
    private AnimationDrawable animationDrawable;

    private ImageButton backBtn;

    /**
     * Carries both the what=1 countdown ticks and the what=2 SMSSDK results to mHandlerMessage.
     */
    private MyHandler mMyHandler;

    private NiftyDialogBuilder niftyDialogBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_verify);
        ActivityCollector.addActivity(this);
        initRegisterVerify();
    }

    private void initRegisterVerify() {
        // The handler is created before the SMSSDK event handler is registered, because every
        // SMSSDK result is forwarded through it.
        mMyHandler = new MyHandler(mHandlerMessage);
        SMSSDK.registerEventHandler(new EventHandler() {

            @Override
            public void afterEvent(int event, int result, Object data) {
                // Packs the event type into arg1, the result code into arg2 and the payload into
                // obj, tagged what=2, so case 2 of handleMessage can unpack them.
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                msg.what = 2;
                mMyHandler.sendMessage(msg);
            }
        });
        countDown = 60;
        codeBtn = (TextView) findViewById(R.id.verification_code_btn);
        codeBtn.setOnClickListener(mOnClickListener);
        phoneEdit = (EditText) findViewById(R.id.phone_num_input);
        phoneEdit.addTextChangedListener(mTextWatcher);
        codeEdit = (EditText) findViewById(R.id.verification_code_input);
        codeEdit.addTextChangedListener(mCodeTextWatcher);
        nextBtn = (Button) findViewById(R.id.next_step_btn);
        nextBtn.setOnClickListener(mOnClickListener);
        mCheckBox = (CheckBox) findViewById(R.id.agreed_protocol);
        mCheckBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
        userProtocol = (TextView) findViewById(R.id.user_protocol);
        userProtocol.setOnClickListener(mOnClickListener);
        // The dialog is built once and reused. Its child views are looked up on the dialog, not on
        // the activity layout.
        mDialog = CustomProgressDialog.createDialogType4(RegisterVerifyActivity.this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        // The progress image's background must be an AnimationDrawable, or this cast throws
        // ClassCastException during onCreate.
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
        backBtn = (ImageButton) findViewById(R.id.register_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent intent;
            switch (view.getId()) {
                case R.id.register_back_btn: // 返回按钮
                    finish();
                    break;
                case R.id.verification_code_btn:
                    // The length is the only check made before the server is asked. For example, a
                    // 10-character number returns silently.
                    if (phoneEdit.getText().toString().length() != 11) {
                        return;
                    }
                    // checkPhone asks the server first. SMSSDK.getVerificationCode is called only
                    // from its onSuccess, and only when the number is not already registered.
                    checkPhone();
                    break;
                case R.id.next_step_btn:
                    // All three conditions must hold, or the tap is ignored without feedback. The
                    // outcome comes back as EVENT_SUBMIT_VERIFICATION_CODE in case 2 of
                    // handleMessage.
                    if (mCheckBox.isChecked() && phoneEdit.getText().toString().length() == 11 && codeEdit.getText().toString().length() == 4) {
                        SMSSDK.submitVerificationCode("86", phoneEdit.getText().toString(), codeEdit.getText().toString());
                    }
                    break;
                case R.id.user_protocol:
                    intent = new Intent();
                    intent.setClass(RegisterVerifyActivity.this, UserProtocolActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }

        }
    };

    private MyHandler.HandlerMessage mHandlerMessage = new MyHandler.HandlerMessage() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each tick shows the remaining seconds, decrements the counter and posts the next
                // tick one second later. Starting from 60, the button reads 60s down to 1s. On the
                // 61st tick countDown is 0, so the else branch restores the button.
                case 1:
                    if (countDown > 0) {
                        codeBtn.setText(countDown + "s" + "后重试");
                        countDown--;
                        mMyHandler.sendEmptyMessageDelayed(1, 1000);
                        codeBtn.setClickable(false);
                    } else {
                        codeBtn.setText("获取验证码");
                        countDown = 60;
                        // Drops any queued tick so the countdown stops, then resets the state so a
                        // new code can be requested.
                        mMyHandler.removeMessages(1);
                        codeBtn.setClickable(true);
                        isCountDown = false;
                        codeBtn.setBackgroundResource(R.drawable.common_btn_bg_green_selector);
                    }
                    break;
                case 2:
                    int event = msg.arg1;
                    int result = msg.arg2;
                    Object data = msg.obj;
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                            Toast.makeText(RegisterVerifyActivity.this, "提交验证码成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra("phone_num", phoneEdit.getText().toString());
                            intent.setClass(RegisterVerifyActivity.this, RegisterSettingActivity.class);
                            startActivity(intent);
                        } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                            // The code was sent, so the dialog opens in onStarted of checkPhone is
                            // closed here. The countdown starts at once, and its first tick makes
                            // the button unclickable.
                            mDialog.dismiss();
                            animationDrawable.stop();
                            mMyHandler.sendEmptyMessage(1);
                            isCountDown = true;
                            codeBtn.setBackgroundResource(R.drawable.common_btn_bg_green_unable);
                            Toast.makeText(RegisterVerifyActivity.this, "验证码已经发送", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // On failure, data is treated as a Throwable whose message is JSON. A
                        // non-empty detail field is shown as a toast. Any cast or parse error is
                        // logged through SMSLog, and no message is shown.
                        mDialog.dismiss();
                        animationDrawable.stop();
                        try {
                            ((Throwable) data).printStackTrace();
                            Throwable throwable = (Throwable) data;
                            JSONObject object = new JSONObject(throwable.getMessage());
                            String des = object.optString("detail");
                            object.optInt("status");
                            if (!TextUtils.isEmpty(des)) {
                                Toast.makeText(RegisterVerifyActivity.this, des, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (Exception e) {
                            SMSLog.getInstance().w(e);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Phone-field watcher, which updates both buttons. The code button looks enabled only for
     * exactly 11 characters outside a countdown. The next button looks enabled when the phone is
     * 11 characters and the code is 4. Only backgrounds change here.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (phoneEdit.getText().toString().length() == 11 && !isCountDown) {
                codeBtn.setBackgroundResource(R.drawable.common_btn_bg_green_selector);
            } else {
                codeBtn.setBackgroundResource(R.drawable.common_btn_bg_green_unable);
            }
            if (phoneEdit.getText().toString().length() == 11 && codeEdit.getText().toString().length() == 4) {
                nextBtn.setBackgroundResource(R.drawable.common_btn_bg_green_selector);
            } else {
                nextBtn.setBackgroundResource(R.drawable.common_btn_bg_green_unable);
            }
        }
    };
    /**
     * Only the next button depends on the code length, so this watcher updates only that button.
     */
    private TextWatcher mCodeTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (phoneEdit.getText().toString().length() == 11 && codeEdit.getText().toString().length() == 4) {
                nextBtn.setBackgroundResource(R.drawable.common_btn_bg_green_selector);
            } else {
                nextBtn.setBackgroundResource(R.drawable.common_btn_bg_green_unable);
            }
        }
    };
    /**
     * Uses the new checked state together with the same 11-and-4 length rule to pick the next
     * button's background.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            isCheck = !isCheck;
            if (isChecked && phoneEdit.getText().toString().length() == 11 && codeEdit.getText().toString().length() == 4) {
                nextBtn.setBackgroundResource(R.drawable.common_btn_bg_green_selector);
            } else {
                nextBtn.setBackgroundResource(R.drawable.common_btn_bg_green_unable);
            }
        }
    };

    /**
     * Posts user_tel to the account-check endpoint through XUtil.Post and shows the dialog in
     * onStarted. A reply containing error:, multi or nologin ends the flow with the dialog closed,
     * and so does a reply of exactly 1. Any other reply requests the SMS code.
     */
    private void checkPhone() {
        String url = "https://www.learning-app.example/api/user_check_account.php";
        Map<String, Object> map = new HashMap<>();
        map.put("user_tel", phoneEdit.getText().toString());
        XUtil.Post(url, map, new MyCallBack() {

            @Override
            public void onStarted() {
                super.onStarted();
                mDialog.show();
                remindWords.setText("正在获取，请稍后...");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.contains("error:")) {
                    mDialog.dismiss();
                    animationDrawable.stop();
                    return;
                }
                if (result.contains("multi") || result.contains("nologin")) {
                    mDialog.dismiss();
                    animationDrawable.stop();
                    return;
                }
                // A reply of exactly "1" is treated as an already registered number. The user is
                // told so, and no code is requested.
                if (result.equals("1")) {
                    mDialog.dismiss();
                    animationDrawable.stop();
                    Toast.makeText(RegisterVerifyActivity.this, "该手机号已经被注册，验证手机后可直接登录", Toast.LENGTH_LONG).show();
                } else {
                    // The dialog is left showing here. Case 2 of handleMessage dismisses it on
                    // both success and failure.
                    SMSSDK.getVerificationCode("86", phoneEdit.getText().toString());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network error closes the dialog without any message to the user.
                mDialog.dismiss();
                animationDrawable.stop();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes queued countdown ticks so the handler stops updating codeBtn after destruction.
        // It also unregisters all SMSSDK event handlers, including the one registered in
        // initRegisterVerify.
        mMyHandler.removeMessages(1);
        SMSSDK.unregisterAllEventHandler();
    }
}
