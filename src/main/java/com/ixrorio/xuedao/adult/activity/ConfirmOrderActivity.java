/*
 * Shows a purchase confirmation screen for a course, subject or question bank, then submits the
 * order, pays through WeChat Pay or Alipay, and asks the server to verify the payment.
 * initConfirmOrder reads the intent extras and user info, builds the views and registers for
 * WeChat results. A buy click runs postOrder, whose success stores mOrderInfo and hands off to
 * wxPayRequest or aliPayRequest depending on payWay. Both payment paths report their outcome as
 * message codes to mMyHandler, where code 0 runs checkOrder. checkOrder reads mOrderInfo, so it
 * relies on an earlier successful postOrder.
 */
package com.ixrorio.xuedao.adult.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.adult.domain.ALIPayResult;
import com.ixrorio.xuedao.adult.domain.OrderInfo;
import com.ixrorio.xuedao.adult.helper.ImageLoaderProperty;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.MyHandler;
import com.ixrorio.xuedao.adult.helper.WXPayManager;
import com.ixrorio.xuedao.adult.helper.XUtil;
import com.ixrorio.xuedao.adult.listener.AnimateFirstDisplayListener;
import com.ixrorio.xuedao.adult.myinterface.WXPayLisenter;
import com.ixrorio.xuedao.adult.utils.IPUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 确认订单界面
 */
public class ConfirmOrderActivity extends BaseActivity{
    /**
     * Server reply from the latest postOrder; it is null until an order succeeds, and
     * wxPayRequest, aliPayRequest and checkOrder all read its getParamArr() values.
     */
    private OrderInfo mOrderInfo;

    private TextView subjectTitleTv;
    private ImageView subjectImageIv;
    private TextView subjectPriceTv;
    private TextView actuallyPaid;
    private CheckedTextView wxPay;
    private CheckedTextView aliPay;
    private TextView subjectBuy;
    private ImageButton backBtn;


    private String subjectTitle;
    private String subjectImage;
    private String subjectPrice;
    private String objectId;
    private String orderNo;
    /**
     * Price in cents derived from subjectPrice in initConfirmOrder, e.g. "12.5" gives 1250 and
     * "30" gives 3000.
     */
    private int pricePenny;

    /**
     * 商品类型
     */
    private int learnType;

    private String trueName;
    /**
     * Title with the 【 and 】 brackets removed, cut to at most 32 bytes in GBK encoding.
     */
    private String validTitle;

    /**
     * One progress dialog shared by postOrder and checkOrder; each call's onStarted shows it and
     * its onFinished dismisses it.
     */
    private Dialog mDialog;
    private ImageView progressBar;
    private AnimationDrawable animationDrawable;
    private TextView remindWords;

    private IWXAPI iwxapi;

    /**支付方式*/
    private int payWay;

    /**
     * Receives the payment outcome codes from both the WeChat listener and the Alipay thread, and
     * passes them to mHandlerMessage.
     */
    private MyHandler mMyHandler;

    /**界面提醒文字*/
    private TextView buyTips;

    /**
     * Maps WeChat Pay outcomes onto handler codes: success is 0, which triggers server
     * verification, failure is 2 and cancel is 1; it is registered with WXPayManager at the end of
     * initConfirmOrder.
     */
    private WXPayLisenter mWXPayLisenter = new WXPayLisenter() {
        @Override
        public void onPaySuccess() {
            Log.e("ffff","支付成功");
            mMyHandler.sendEmptyMessage(0);
        }

        @Override
        public void onPayFailure() {
            Log.e("ffff","支付失败");
            mMyHandler.sendEmptyMessage(2);
        }

        @Override
        public void onPayCancel() {
            Log.e("ffff","支付取消");
            mMyHandler.sendEmptyMessage(1);
        }
    };

    private MyHandler.HandlerMessage mHandlerMessage = new MyHandler.HandlerMessage() {
        @Override
        public void handleMessage(Message msg) {
            // Code 0 never shows success by itself; the success toast only follows checkOrder's
            // server answer, while codes 1, 2 and 3 only show a toast.
            switch (msg.what){
                case 0:
                    checkOrder();
                    break;
                case 1:
                    Toast.makeText(ConfirmOrderActivity.this,"支付取消",Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(ConfirmOrderActivity.this,"支付失败",Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    Toast.makeText(ConfirmOrderActivity.this,"订单状态未知",Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.confirm_order_back_btn:
                    finish();
                    break;
                case R.id.subject_buy:
                    postOrder();
                    break;
                case R.id.wx_pay:
                    // payWay 1 means WeChat Pay and 2 means Alipay; the two checked views are kept
                    // mutually exclusive so the UI matches the value that postOrder sends as
                    // pay_type.
                    payWay = 1;
                    wxPay.setChecked(true);
                    aliPay.setChecked(false);
                    break;
                case R.id.alipay:
                    payWay = 2;
                    wxPay.setChecked(false);
                    aliPay.setChecked(true);
                    break;
            }
        }
    };

    /**
     * 下单
     */
    private void postOrder(){
        // Creates the order on the server for the current userId; the body carries the item,
        // price, buyer name, client IP and the chosen payWay.
        String url = String.format("https://www.school.example/api/set_order_v2.php?user_id=%s",userId);
        Map<String,Object> params = new HashMap<>();
        params.put("project_type",collegeType);
        params.put("object_type",learnType);
        params.put("object_id",objectId);
        params.put("price",subjectPrice);
        params.put("payment_platform",2);
        params.put("true_name",trueName);
        params.put("app_name","成考学习");
        params.put("buy_goods",subjectTitle);
        params.put("app_type","ck");
        params.put("pay_type",payWay);
        params.put("ip", IPUtil.getIPAddress(this));

        // Network progress and results arrive through these callbacks; onFinished runs after
        // success, error or cancel, so the dialog is always closed.
        XUtil.Post(url, params, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
                mDialog.show();
                remindWords.setText("正在提交，请稍后...");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                Gson gson = new Gson();
                // A status of "fail" shows the server's err_msg and "success" starts payment; any
                // other status does nothing beyond closing the dialog.
                mOrderInfo = gson.fromJson(result,OrderInfo.class);
                if (mOrderInfo.getStatus().equals("fail")){
                    Toast.makeText(ConfirmOrderActivity.this,mOrderInfo.getErr_msg(),Toast.LENGTH_LONG).show();
                }else if (mOrderInfo.getStatus().equals("success")){
                    Toast.makeText(ConfirmOrderActivity.this,"订单提交成功，支付跳转中~",Toast.LENGTH_LONG).show();
                    // Any payWay other than 1 goes to Alipay; only the click handler and
                    // initConfirmOrder set it, to 1 or 2.
                    if (payWay == 1){
                        wxPayRequest();
                    }else{
                        aliPayRequest();
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(ConfirmOrderActivity.this,"订单提交失败"+ex.getMessage(),Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mDialog.dismiss();
                animationDrawable.stop();
            }
        });


    }

    /**
     * 发起微信支付
     */
    private void wxPayRequest(){

        // Every WeChat request field except packageValue and extData comes from the server's
        // paramArr, including the signature from getSign2.
        PayReq payReq = new PayReq();
        payReq.appId= mOrderInfo.getParamArr().getAppid();//app_id
        payReq.partnerId = mOrderInfo.getParamArr().getPartnerid();//商户号
        payReq.prepayId = mOrderInfo.getParamArr().getPrepayid();//预支付订单号
        payReq.nonceStr = mOrderInfo.getParamArr().getNoncestr();//随机数
        payReq.timeStamp = mOrderInfo.getParamArr().getTimestamp();//时间戳
        payReq.packageValue = "Sign=WXPay";
        payReq.sign = mOrderInfo.getParamArr().getSign2();
        payReq.extData = "app data";

        // sendReq only launches WeChat; the outcome comes back later through the listener
        // registered with WXPayManager, not from this call.
        iwxapi.sendReq(payReq);
    }

    /**
     * 支付宝支付请求
     */
    private void aliPayRequest(){
        // payV2 waits until the user leaves the Alipay flow, so it runs on a new thread, and the
        // result is sent back as handler codes instead of updating views here.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ConfirmOrderActivity.this);
                // The order string passed to Alipay is the server-signed arg from paramArr.
                Map<String, String> result = alipay.payV2(mOrderInfo.getParamArr().getArg(), true);
                Log.i("msp", result.toString());

                // Wraps the raw result map so its resultStatus can be compared with the codes
                // below.
                ALIPayResult mALIPayResult = new ALIPayResult(result);
                mALIPayResult.getResult();
                String resultStatus = mALIPayResult.getResultStatus();
                // 9000、8000、6004 交由后台验证订单，6001 为取消，其余为失败
                if (TextUtils.equals(resultStatus, "9000")) {
                    mMyHandler.sendEmptyMessage(0);
                } else if (TextUtils.equals(resultStatus, "6001")){
                    mMyHandler.sendEmptyMessage(1);
                } else if (TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")) {
                    mMyHandler.sendEmptyMessage(0);
                } else {
                    mMyHandler.sendEmptyMessage(2);
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 验证支付后台是否成功
     */
    private void checkOrder(){
        // Asks the server whether the order from mOrderInfo was paid, sending the out trade
        // number, app type "ck" and the same payWay used for the order.
        XUtil.Get(String.format("https://www.school.example/api/check_order_v2.php?user_id=%s&order_num=%s&app_type=%s&pay_type=%s",userId,mOrderInfo.getParamArr().getOutTradeNo(),"ck",payWay), null, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
                mDialog.show();
                remindWords.setText("正在加载，请稍后...");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                try {
                    // A reply lacking "status", or lacking "err_msg" on failure, throws
                    // JSONException and ends in the verification-failed toast.
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")){
                        Toast.makeText(ConfirmOrderActivity.this,"订单支付成功~",Toast.LENGTH_LONG).show();
                        // Announces the paid order with a "pay_succeed" broadcast limited to this
                        // app's package, then closes the screen.
                        Intent intent = new Intent();
                        intent.setAction("pay_succeed");
                        intent.setPackage("com.ixrorio.xuedao.adult");
                        sendBroadcast(intent);
                        finish();
                    }else{
                        String errMsg = jsonObject.getString("err_msg");
                        Toast.makeText(ConfirmOrderActivity.this,errMsg,Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ConfirmOrderActivity.this,"订单支付验证失败",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(ConfirmOrderActivity.this,"订单支付验证失败"+ex.getMessage(),Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mDialog.dismiss();
                animationDrawable.stop();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        initConfirmOrder();
    }

    /**
     * User info and the handler are set up first because the listeners and postOrder use them;
     * intent extras then fill the item fields, with learn_type defaulting to 1.
     */
    private void initConfirmOrder(){
        mMyApplication = (MyApplication) getApplication();
        trueName = mMyApplication.getUserInfo().getUser_true_name();
        userId = mMyApplication.getUserInfo().getUser_id();
        collegeType = mMyApplication.getCollegeType();
        mMyHandler = new MyHandler(mHandlerMessage);
        Intent intent = this.getIntent();
        subjectTitle = intent.getStringExtra("class_title");
        subjectImage = intent.getStringExtra("class_image");
        objectId = intent.getStringExtra("object_id");
        subjectPrice = intent.getStringExtra("class_price");
        learnType = intent.getIntExtra("learn_type",1);

        // class_title must be present, since replace is called on it directly.
        validTitle = subjectTitle.replace("【","").replace("】","");

        // 标题按 gbk 编码截取到 32 字节以内
        try {
            // A title that takes, say, 40 bytes in GBK keeps only its first 32 bytes; shorter
            // titles are left unchanged.
            if (validTitle.getBytes("gbk").length>32){
                byte[] buff = new byte[32];
                System.arraycopy(validTitle.getBytes("gbk"), 0, buff, 0, 32);
                validTitle = new String(buff, "gbk");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // A price with a decimal point is parsed as a float and the cast to int drops any fraction
        // of a cent; otherwise it is parsed as an integer, so a non-numeric class_price throws
        // NumberFormatException.
        if (subjectPrice.contains(".") || subjectPrice.contains(".")){
            pricePenny = (int)(Float.parseFloat(subjectPrice)*100);
        }else {
            pricePenny = Integer.parseInt(subjectPrice)*100;
        }

        subjectTitleTv  = (TextView) findViewById(R.id.course_title);
        subjectImageIv = (ImageView) findViewById(R.id.course_image);
        subjectPriceTv = (TextView) findViewById(R.id.course_price);
        actuallyPaid = (TextView) findViewById(R.id.actually_paid);
        subjectTitleTv.setText(subjectTitle);
        // The price is shown as the raw extra string with a ¥ prefix, both as list price and as
        // the amount paid.
        subjectPriceTv.setText("¥"+subjectPrice);
        actuallyPaid.setText("¥"+subjectPrice);
        ImageLoader.getInstance().displayImage(subjectImage,subjectImageIv, ImageLoaderProperty.setCourseImageProperty(), new AnimateFirstDisplayListener());

        wxPay = (CheckedTextView) findViewById(R.id.wx_pay);
        aliPay = (CheckedTextView) findViewById(R.id.alipay);
        wxPay.setOnClickListener(mOnClickListener);
        aliPay.setOnClickListener(mOnClickListener);
        subjectBuy = (TextView) findViewById(R.id.subject_buy);
        subjectBuy.setOnClickListener(mOnClickListener);
        // The dialog's text and spinner views come from the dialog itself; the spinner's
        // background AnimationDrawable is started and stopped by the network callbacks.
        mDialog = CustomProgressDialog.createDialogType4(this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
        // WeChat Pay is the default until the user taps Alipay.
        payWay = 1;
        backBtn = (ImageButton) findViewById(R.id.confirm_order_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        buyTips = (TextView) findViewById(R.id.subject_info);
        // Type 1 labels the item as a class and 2 as a subject; types 6 to 9 are question banks
        // and hide the cover image; other types keep the layout's own text.
        if (learnType == 1){
            buyTips.setText("班级信息");
        }else if (learnType == 2){
            buyTips.setText("科目信息");
        }else if (learnType == 6 || learnType == 7|| learnType == 8|| learnType == 9){
            buyTips.setText("题库信息");
            subjectImageIv.setVisibility(View.GONE);
        }

        // Creates the WeChat API handle with the app id and registers the app with WeChat before
        // any payment request is sent.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        iwxapi.registerApp("YOUR_WX_APP_ID");
        // Registers the listener that turns WeChat Pay outcomes into handler codes.
        WXPayManager.getInstance().setEventListener(mWXPayLisenter);
    }
}
