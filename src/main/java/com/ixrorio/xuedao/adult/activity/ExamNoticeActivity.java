/*
 * Shows the exam notice page in a WebView and keeps the agree button locked until a 60-second
 * countdown has run out and the confirmation box is checked. initExamNotice reads the rule id,
 * title and ydxz_ischeck flag from the intent and scans the project module for face-check
 * settings. The web client hides the page while it loads, starts the countdown when loading
 * finishes, and shows a retry view on a main-frame error. Tapping agree either opens a
 * face-verification screen for a result, or broadcasts exam_details within the app package and
 * closes. Any result code of 32 also closes this activity.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.domain.ProjectModule;
import com.ixrorio.xuedao.adult.helper.MyHandler;
import com.ixrorio.xuedao.adult.helper.WebLoadHelper;
import com.ixrorio.xuedao.adult.myinterface.AliVeriLiveLisenter;

/**
 * 发送人脸识别请求
 * 加载考试须知
 */
public class ExamNoticeActivity extends BaseActivity {
    private ProjectModule mProjectModule;

    private WebView mWebView;
    private WebLoadHelper mWebLoadHelper;

    private TextView agreenBtn;
    private CheckBox noticeCheck;

    private LinearLayout agreenBtnLayout, examTips;

    private ImageButton backBtn;
    private int objectId;
    private String objectTitle;
    /**
     * verifaceAction comes from the last veriface_classify entry with type 11. A value of 1
     * selects BdFaceDetectActivity, and any other value selects BdFaceLivenessActivity.
     */
    private int verifaceAction;
    /**
     * Set when any face_check entry has im_id 191.
     */
    private boolean needAliLiveCheck;
    /**
     * Set when any face_check entry has im_id 129. Together with ydxz_ischeck equal to 1, it sends
     * the agree tap to face verification.
     */
    private boolean needFaceCheck;

    private int ydxzIscheck;

    private MyHandler mMyHandler;
    /**
     * Seconds left on the countdown, lowered once per tick. The agree button can only become
     * clickable once this value reaches 0.
     */
    private int currentTime = 60;
    /**
     * When false, agree taps only show a toast. Every live-check callback sets it back to true.
     */
    private boolean clickEnter = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_notice);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.common_green), 0);
        initExamNotice();
        // Loaded after initExamNotice so the custom web client is already installed when the first
        // page starts.
        mWebView.loadUrl("https://www.learning-platform.example/api/college/exam_bank/android_notice.php?search_action=ck&type=cj");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 32 from any started activity closes the notice; other results leave it
        // open for another try.
        if (resultCode == 32) {
            finish();
        }
    }

    private void initExamNotice() {
        mMyApplication = (MyApplication) getApplication();
        mProjectModule = mMyApplication.getProjectModule();
        Intent intent = getIntent();
        objectId = intent.getIntExtra("rule_id", 0);
        objectTitle = intent.getStringExtra("object_name");
        ydxzIscheck = intent.getIntExtra("ydxz_ischeck", 0);
        // mHandlerMessage is a field initializer, so it is already set when this runs inside
        // onCreate.
        mMyHandler = new MyHandler(mHandlerMessage);
        mParentLayout = (RelativeLayout) findViewById(R.id.exam_notice_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        mUnusualView.setOnClickListener(mOnClickListener);
        mWebLoadHelper = new WebLoadHelper(this, mParentLayout);
        mWebView = (WebView) findViewById(R.id.notice_content_web);
        WebSettings mWebSettings = mWebView.getSettings();
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAllowFileAccess(true);

        mWebSettings.setBuiltInZoomControls(false);// 隐藏缩放图标
        // The cache is bypassed so each load, including a retry, fetches the notice from the
        // network.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setAppCacheEnabled(false);

        agreenBtn = (TextView) findViewById(R.id.read_btn);
        agreenBtn.setOnClickListener(mOnClickListener);

        agreenBtnLayout = (LinearLayout) findViewById(R.id.read_btn_layout);
        examTips = (LinearLayout) findViewById(R.id.exam_tips);

        noticeCheck = (CheckBox) findViewById(R.id.notice_check);
        noticeCheck.setOnCheckedChangeListener(mOnCheckedChangeListener);

        // Stays locked until both the countdown has finished and the box is checked.
        agreenBtn.setClickable(false);

        backBtn = (ImageButton) findViewById(R.id.exam_notice_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        // If several entries have type 11, the last one wins. If none has it, verifaceAction stays
        // 0, which selects BdFaceLivenessActivity.
        for (int i = 0; i < mProjectModule.getVeriface_classify().size(); i++) {
            if (mProjectModule.getVeriface_classify().get(i).getVeriface_type() == 11) {
                verifaceAction = mProjectModule.getVeriface_classify().get(i).getVeriface_action();
            }

        }

        for (int j = 0; j < mProjectModule.getFace_check().size(); j++) {
            if (mProjectModule.getFace_check().get(j).getIm_id() == 191) {
                needAliLiveCheck = true;
            }
            if (mProjectModule.getFace_check().get(j).getIm_id() == 129) {
                needFaceCheck = true;
            }

        }
    }


    private MyHandler.HandlerMessage mHandlerMessage = new MyHandler.HandlerMessage() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Each tick schedules the next one 1000 ms later. Example: from 60, the first
                    // tick shows 59s. The tick that starts at 1 shows 0s, and the one after that
                    // takes the else branch, about 61 seconds after the page finishes.
                    if (currentTime > 0) {
                        currentTime--;
                        agreenBtn.setText("我同意（" + currentTime + "s）");
                        agreenBtn.setClickable(false);
                        mMyHandler.sendEmptyMessageDelayed(0, 1000);


                    } else {
                        mMyHandler.removeMessages(0);
                        agreenBtn.setText("我同意");
                        // Unlocks only if the box is already checked. Otherwise the checkbox
                        // listener unlocks the button when the box is ticked later.
                        if (noticeCheck.isChecked()) {
                            agreenBtn.setClickable(true);
                            agreenBtn.setBackgroundResource(R.drawable.common_btn_bg_green_selector);
                        }
                    }
                    break;
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.exam_notice_back_btn:
                    finish();
                    break;
                case R.id.read_btn:

                    if (!clickEnter) {
                        Toast.makeText(ExamNoticeActivity.this, "页面正在跳转", Toast.LENGTH_SHORT).show();
                    } else {
                        // The verification screen is started with request code 1000, and its
                        // outcome is handled by onActivityResult.
                        if (needFaceCheck && ydxzIscheck == 1) {

                            Intent intent = new Intent();
                            intent.putExtra("identify_type", 11);
                            intent.putExtra("exam_status", 8);
                            intent.putExtra("object_id", objectId);
                            intent.putExtra("rule_id", objectId);
                            intent.putExtra("object_name", objectTitle);
                            if (verifaceAction == 1) {
                                intent.setClass(ExamNoticeActivity.this, BdFaceDetectActivity.class);
                            } else {
                                intent.setClass(ExamNoticeActivity.this, BdFaceLivenessActivity.class);
                            }
                            startActivityForResult(intent, 1000);

                        } else {
                            // The exam_details broadcast carries an empty bundle and is limited to
                            // this app's package; the notice then closes.
                            Intent mIntent = new Intent();
                            mIntent.setAction("exam_details");
                            mIntent.setPackage("com.ixrorio.xuedao.adult");
                            Bundle mBundle = new Bundle();
                            mIntent.putExtras(mBundle);
                            sendBroadcast(mIntent);
                            finish();
                        }

                    }


                    break;
                case R.id.content_empty:
                    // Tapping the error view retries the same notice URL.
                    mWebView.loadUrl("https://www.learning-platform.example/api/college/exam_bank/android_notice.php?search_action=ck&type=cj");
                    break;
            }
        }
    };

    CompoundButton.
            OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton
            .OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton arg0, boolean check) {
            // While the countdown runs, toggling the box has no effect on the button. The final
            // tick reads the box state instead.
            if (currentTime != 0)
                return;
            if (check) {
                agreenBtn.setClickable(true);
                agreenBtn.setBackgroundResource(R.drawable.common_btn_bg_green_selector);
            } else {
                agreenBtn.setClickable(false);
                agreenBtn.setBackgroundResource(R.drawable.common_btn_bg_green_unable);

            }

        }
    };
    /**
     * Every outcome re-enables agree taps. Success broadcasts exam_details but, unlike the agree
     * path, leaves this activity open.
     */
    private AliVeriLiveLisenter mAliVeriLiveLisenter = new AliVeriLiveLisenter() {
        @Override
        public void onVeriLiveSuccess() {
            clickEnter = true;
            Intent mIntent = new Intent();
            mIntent.setAction("exam_details");
            mIntent.setPackage("com.ixrorio.xuedao.adult");
            Bundle mBundle = new Bundle();
            mIntent.putExtras(mBundle);
            sendBroadcast(mIntent);
        }

        @Override
        public void onVeriLiveFailure() {
            clickEnter = true;
            Toast.makeText(ExamNoticeActivity.this, "进入人脸认证失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onVeriLiveCancel() {
            clickEnter = true;
        }

        @Override
        public void onGetVeriError() {
            clickEnter = true;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued tick so the countdown does not update views after the activity is
        // destroyed.
        mMyHandler.removeMessages(0);
    }


    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mUnusualView.setVisibility(View.GONE);
            mWebView.setVisibility(View.INVISIBLE);

            agreenBtnLayout.setVisibility(View.INVISIBLE);
            examTips.setVisibility(View.INVISIBLE);
            mWebLoadHelper.webLoadingStart();
        }

        @Override
        public void onPageFinished(WebView mView, String mUrl) {
            super.onPageFinished(mView, mUrl);
            mWebLoadHelper.webLoadingStop();
            mWebView.setVisibility(View.VISIBLE);
            // Starts the countdown once the page is shown. A reload replaces any pending tick, so
            // only one tick chain runs.
            mMyHandler.removeMessages(0);
            mMyHandler.sendEmptyMessageDelayed(0, 1000);

            agreenBtnLayout.setVisibility(View.VISIBLE);
            examTips.setVisibility(View.VISIBLE);

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Errors in images, scripts and other sub-resources are ignored; only a failed main
            // page shows the retry view.
            if (!request.isForMainFrame()) {
                return;
            }
            // Blanks whatever partial content had loaded before the retry view and its message are
            // shown.
            view.loadUrl("javascript:document.body.innerHTML=\"\"");
            mUnusualView.setVisibility(View.VISIBLE);
            mUnusualTv.setText("加载失败，点击重试");
        }
    }


}
