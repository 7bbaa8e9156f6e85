/*
 * Shows one course offered for exchange, using the launching intent's extras, and runs the SMS
 * code check that must pass before the exchange. Tapping the exchange button opens a dialog where
 * the user enters a phone number and requests a code. SMSSDK results come back through
 * mEventHandler as messages with what 1 and are handled in mHandlerMessage. That handler also runs
 * the resend countdown (what 2) and hides the success banner (what 0). A verified code opens
 * ExchangeAffirmActivity, and a result code of 201 from it marks the course exchanged.
 * initCourseDetails must run before any listener fires, since it sets every view and handler
 * field.
 */
package com.ixrorio.xuedao.adult.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.utils.SMSLog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jaeger.library.StatusBarUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.adult.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.adult.helper.MyHandler;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;

import org.json.JSONObject;

public class IntegralCourseDetailsActivity extends BaseActivity {
    private ImageView courseImage;
    private TextView courseTitle;
    private TextView coursePrice;
    private TextView courseIntegral;
    private TextView exchangeBtn;
    private LinearLayout exchangeSuccess;

    private String imageStr;
    private String titleStr;
    private String priceStr;
    private String integralStr;
    /**
     * Comes from the exchange_status extra, default 0; 0 leaves the exchange button active and any
     * other value shows the course as already exchanged.
     */
    private int exchangeStatus;
    private int courseId;
    private int courseType;

    private MaterialDialog mMaterialDialog;
    private Dialog mDialog;
    private EditText phoneNum;
    private EditText verifiCode;
    private TextView verifyBtn;
    private TextView getCode;
    private TextView remindWords;
    private ImageView progressBar;
    private AnimationDrawable animationDrawable;

    private MyHandler mMyHandler;
    /**
     * Seconds left before a new code may be requested; reset to 60 when the countdown ends or a
     * code is verified, so each new countdown starts from 60.
     */
    private int countDown;
    private EventHandler mEventHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_course_details);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.common_green));
        initCourseDetails();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked here. The banner is hidden by message 0 after 3*1000 =
        // 3000 ms.
        if (resultCode==201){
            exchangeBtn.setText("已兑换");
            exchangeBtn.setBackgroundResource(R.drawable.common_btn_bg_grey2_normal);
            exchangeBtn.setClickable(false);
            exchangeSuccess.setVisibility(View.VISIBLE);
            mMyHandler.sendEmptyMessageDelayed(0,3*1000);
        }
    }

    private void initCourseDetails(){
        Intent intent =getIntent();
        imageStr=intent.getStringExtra("course_image");
        titleStr=intent.getStringExtra("course_title");
        priceStr=intent.getStringExtra("course_price");
        integralStr=intent.getStringExtra("course_integral");
        // Missing extras fall back to course id 0, course type 2 and status 0, so a launch without
        // exchange_status treats the course as not yet exchanged.
        courseId=intent.getIntExtra("course_id",0);
        courseType=intent.getIntExtra("course_type",2);
        exchangeStatus=intent.getIntExtra("exchange_status",0);

        courseImage=(ImageView) findViewById(R.id.course_image);
        ImageLoader.getInstance().displayImage(imageStr,courseImage, ImageLoaderProperty.setSlideImageProperty(),new AnimateFirstDisplayListener());
        courseTitle=(TextView) findViewById(R.id.course_title);
        courseTitle.setText(titleStr);
        coursePrice=(TextView) findViewById(R.id.course_price);
        // Strike-through is added to the paint's flags, so anti-aliasing stays.
        coursePrice.setPaintFlags(coursePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        coursePrice.setText(priceStr+"元");
        courseIntegral=(TextView) findViewById(R.id.course_integral);
        courseIntegral.setText(integralStr);
        exchangeBtn=(TextView) findViewById(R.id.exchange_btn);
        exchangeBtn.setOnClickListener(mOnClickListener);
        exchangeSuccess=(LinearLayout)findViewById(R.id.exchange_success);
        if (exchangeStatus==0){
            exchangeBtn.setText("立即兑换");
            exchangeBtn.setBackgroundResource(R.drawable.common_btn_bg_green_selector);
            exchangeBtn.setClickable(true);
        }else{
            exchangeBtn.setText("已兑换");
            exchangeBtn.setBackgroundResource(R.drawable.common_btn_bg_grey2_normal);
            exchangeBtn.setClickable(false);
        }
        // The exchange dialog is built once and reused, so its fields keep their text between
        // showings. The #00ffffff colour has zero alpha, which makes the dialog's own background
        // fully transparent.
        mMaterialDialog=new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_exchange_course,false)
                .cancelable(true)
                .backgroundColor(Color.parseColor("#00ffffff"))
                .build();
        verifyBtn=(TextView)mMaterialDialog.findViewById(R.id.verify_btn);
        verifyBtn.setOnClickListener(mOnClickListener);
        // Verification stays disabled until the text watchers see an 11-character phone number and
        // a 4-character code.
        verifyBtn.setClickable(false);
        getCode=(TextView)mMaterialDialog.findViewById(R.id.get_vcode);
        getCode.setOnClickListener(mOnClickListener);
        verifiCode=(EditText)mMaterialDialog.findViewById(R.id.verifi_code);
        phoneNum=(EditText)mMaterialDialog.findViewById(R.id.phone_num);
        phoneNum.addTextChangedListener(mPhoneTextWatcher);
        verifiCode.addTextChangedListener(mCodeTextWatcher);
        ImageView closeBtn=(ImageView)mMaterialDialog.findViewById(R.id.exchange_close);
        closeBtn.setOnClickListener(mOnClickListener);


        mMyHandler=new MyHandler(mHandlerMessage);
        // SMSSDK reports both code requests and code submissions here. Each result is packed into
        // a message with what 1 (event in arg1, result in arg2, payload in obj) and handled in
        // mHandlerMessage.
        mEventHandler=new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                msg.what=1;
                mMyHandler.sendMessage(msg);
            }
        };
        SMSSDK.registerEventHandler(mEventHandler);

        countDown=60;
        // Progress dialog shown while a code is checked; its text view and frame animation are
        // fetched once here and reused on every check.
        mDialog=CustomProgressDialog.createDialogType5(IntegralCourseDetailsActivity.this);
        remindWords=(TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar=(ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        animationDrawable=(AnimationDrawable) progressBar.getBackground();
    }

    /**
     * Serves both the activity's exchange button and the dialog's buttons and close icon, so it is
     * attached to views from two layouts.
     */
    private View.OnClickListener mOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.exchange_btn:
                    mMaterialDialog.show();
                    break;
                case R.id.exchange_close:
                    mMaterialDialog.dismiss();
                    break;
                case R.id.get_vcode:
                    // Only numbers shorter than 11 characters are rejected here; longer input is
                    // still sent to SMSSDK.
                    if(phoneNum.getText().toString().length()<11) {
                        Toast.makeText(IntegralCourseDetailsActivity.this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The code button stays disabled until SMSSDK answers: success starts the
                    // countdown, and failure re-enables it.
                    getCode.setClickable(false);
                    SMSSDK.getVerificationCode("86",phoneNum.getText().toString());
                    break;
                case R.id.verify_btn:
                    // The exchange dialog is closed before the progress dialog opens, so only one
                    // of them is on screen while the code is checked.
                    mMaterialDialog.dismiss();
                    mDialog.show();
                    remindWords.setText("正在核对验证码");
                    progressBar.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                    SMSSDK.submitVerificationCode("86",phoneNum.getText().toString(),verifiCode.getText().toString());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Both watchers apply the same rule, because editing either field can make the pair valid or
     * invalid. Verification is enabled only when the code has exactly 4 characters and the phone
     * number exactly 11; for example, 11 digits with a 3-character code keeps the button grey and
     * unclickable.
     */
    private TextWatcher mPhoneTextWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (verifiCode.getText().toString().length()==4&&phoneNum.getText().toString().length()==11){
                verifyBtn.setClickable(true);
                verifyBtn.setBackgroundResource(R.drawable.common_btn_bg_green_selector);
            }else{
                verifyBtn.setClickable(false);
                verifyBtn.setBackgroundResource(R.drawable.common_btn_bg_grey2_normal);
            }
        }
    };

    /**
     * Same check as mPhoneTextWatcher, run when the code field changes.
     */
    private TextWatcher mCodeTextWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (verifiCode.getText().toString().length()==4&&phoneNum.getText().toString().length()==11){
                verifyBtn.setClickable(true);
                verifyBtn.setBackgroundResource(R.drawable.common_btn_bg_green_selector);
            }else{
                verifyBtn.setClickable(false);
                verifyBtn.setBackgroundResource(R.drawable.common_btn_bg_grey2_normal);
            }
        }
    };

    /**
     * Handles three message kinds: 0 hides the success banner, 1 carries an SMSSDK result, and 2
     * is one tick of the resend countdown.
     */
    private MyHandler.HandlerMessage mHandlerMessage=new MyHandler.HandlerMessage() {
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case 0:
                    exchangeSuccess.setVisibility(View.GONE);
                    break;
                case 1:
                    int event = msg.arg1;
                    int result = msg.arg2;
                    Object data = msg.obj;
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        // A verified code stops the progress animation, cancels any pending
                        // countdown tick and resets the code button, so the dialog starts clean if
                        // it is opened again.
                        if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//验证成功
                            mDialog.dismiss();
                            animationDrawable.stop();
                            mMyHandler.removeMessages(2);
                            countDown=60;
                            getCode.setText("获取验证码");
                            getCode.setClickable(true);
                            getCode.setBackgroundResource(R.drawable.common_btn_bg_yellow_normal);
                            // The course extras and the verified phone number go to
                            // ExchangeAffirmActivity. Its result comes back to onActivityResult,
                            // where code 201 marks the exchange done.
                            Intent intent=new Intent();
                            intent.putExtra("course_image",imageStr);
                            intent.putExtra("course_title",titleStr);
                            intent.putExtra("course_price",priceStr);
                            intent.putExtra("course_id",courseId);
                            intent.putExtra("course_type",courseType);
                            intent.putExtra("phone_num",phoneNum.getText().toString());
                            intent.setClass(IntegralCourseDetailsActivity.this,ExchangeAffirmActivity.class);
                            startActivityForResult(intent,200);
                        } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {//获取验证码成功

                            // Starts the countdown at once; case 2 schedules every later tick
                            // itself.
                            mMyHandler.sendEmptyMessage(2);
                            getCode.setBackgroundResource(R.drawable.common_btn_bg_grey2_normal);

                        }

                    } else {
                        // On failure the payload is treated as a Throwable whose message is JSON,
                        // and its detail text is shown if present. A failed cast or an unparsable
                        // message is caught and logged instead.
                        try {
                            ((Throwable) data).printStackTrace();
                            Throwable throwable = (Throwable) data;
                            JSONObject object = new JSONObject(throwable.getMessage());
                            String des = object.optString("detail");
                            object.optInt("status");
                            if (!TextUtils.isEmpty(des)) {
                                Toast.makeText(IntegralCourseDetailsActivity.this, des, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            SMSLog.getInstance().w(e);
                        }
                        // Only a failed code request re-enables the code button; a failed
                        // submission leaves it as it was. Either failure closes the progress
                        // dialog.
                        if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                            getCode.setClickable(true);
                        }
                        mDialog.dismiss();
                        animationDrawable.stop();
                    }
                    break;

                case 2:
                    // Each tick shows the remaining seconds, decrements, and reposts itself after
                    // 1000 ms. Starting from 60, the text runs from 60s down to 1s; the 61st tick
                    // finds 0, restores the button and sets countDown back to 60.
                    if (countDown>0){
                        getCode.setText(countDown+"s后重试");
                        countDown--;
                        mMyHandler.sendEmptyMessageDelayed(2, 1000);
                        getCode.setClickable(false);
                    }else{
                        getCode.setText("获取验证码");
                        countDown=60;
                        mMyHandler.removeMessages(2);
                        getCode.setClickable(true);
                        getCode.setBackgroundResource(R.drawable.common_btn_bg_yellow_normal);
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending countdown ticks are removed and the SMSSDK handler is unregistered, so this
        // activity's handler stops receiving SMS results.
        mMyHandler.removeMessages(2);
        SMSSDK.unregisterEventHandler(mEventHandler);
    }

}
