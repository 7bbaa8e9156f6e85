/*
 * Shows a signing page for one of two agreements in a WebView and links the page's scripts to
 * native steps. Setup reads the user and signing action from the intent and scans the
 * application's project module. From it, it takes the face-check switch, the liveness mode and the
 * agreement URL and title, then appends query parameters and loads the page. Page scripts call
 * MyJavascriptInterface, whose methods act only while onProtocolHost is true. The WebViewClient
 * resets that flag at every page start, by checking whether the page shares scheme, host and port
 * with the agreement URL. Face verification runs in a separate activity, whose result code makes
 * the page run formSubmit. Back either goes back in history, shows an exit dialog, or returns the
 * signed list with result code 40.
 */
package com.ixrorio.xuedao.adult.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.yanzhenjie.permission.runtime.Permission;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.app.MyApplication;
import com.ixrorio.xuedao.adult.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.adult.domain.ProjectModule;
import com.ixrorio.xuedao.adult.domain.UserInfo;
import com.ixrorio.xuedao.adult.helper.PermissionRequest;
import com.ixrorio.xuedao.adult.helper.WebLoadHelper;
import com.ixrorio.xuedao.adult.utils.PermissExplainUtils;

import java.util.List;

public class SignatureProtocolActivity extends BaseActivity {
    private Dialog mDialog;

    private MaterialDialog mImproveDialog;
    private WebView mWebView;

    private WebLoadHelper mWebLoadHelper;
    private ImageView backBtn;
    private MaterialDialog mMaterialDialog;
    private TextView title;
    private ImageView progressBar;
    private TextView remindWords;
    private ProjectModule mProjectModule;
    private PermissionRequest mPermissionRequest;
    private UserInfo mUserInfo;
    /**
     * Set to 1 when verification passes or is skipped, then passed to the page's formSubmit as a
     * string.
     */
    private int identifySuccess;
    /**
     * Reported by the page. A value of 1 makes back leave the activity instead of going back in
     * history.
     */
    private int currentPage;

    private String protocolUrl;//协议的地址
    private String protocolTitle;//协议的名称
    private int signatureAction;//签署动作
    private int studentId;
    private String studentName;//学生姓名
    private String studentIdCard;
    private String majorId;//专业ID
    private boolean hasSig;//是否有签名
    private boolean aliLive;
    /**
     * Stored from getProtocolList and returned under "protocol" in the result intent. It is null
     * if the page never reported it.
     */
    private String protocolJson;//学生已签署协议列表
    private boolean signatureFaceCheck = false; //是否启用人脸识别
    private int verifaceAction; //人脸识别模式 动作活体 or 静默活体
    private int signatureType;//签署类型
    /**
     * Written on the UI thread in onPageStarted and read by the JavaScript interface methods,
     * which the WebView calls on its own background thread, so the field is volatile.
     */
    private volatile boolean onProtocolHost;//当前页面是否属于协议地址所在站点

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature_protocol);
        // Only builds the permission helper; the signing page does not wait on it.
        checkPermissions();
        initSignatureProtocol();
    }

    /**
     * 加载网页
     */
    private void initSignatureProtocol() {
        //intent参数
        Intent intent = getIntent();
        // signature_action decides which agreement is loaded and how back behaves. type defaults
        // to 1 and has_sig defaults to true when missing.
        studentId = intent.getIntExtra("student_id", 0);
        studentName = intent.getStringExtra("student_name");
        signatureAction = intent.getIntExtra("signature_action", 0);
        majorId = intent.getStringExtra("major_id");
        signatureType = intent.getIntExtra("type", 1);
        hasSig = intent.getBooleanExtra("has_sig", true);//默认为有签名
        mMyApplication = (MyApplication) getApplication();
        mProjectModule = mMyApplication.getProjectModule();
        // user_info must be present. Its account is appended to the URL, and its id and name are
        // sent to the verification activity.
        mUserInfo = (UserInfo) intent.getExtras().getSerializable("user_info");
        // Any face_check entry with id 216 turns face verification on. With no match it stays off,
        // and startToVeriface then submits at once.
        for (int i=0; i<mProjectModule.getFace_check().size(); i++) {
            if (mProjectModule.getFace_check().get(i).getIm_id() == 216) {
                signatureFaceCheck = true;//开启人脸识别是否开启
            }
        }
        // The last veriface_classify entry of type 301 wins. With no match verifaceAction stays 0,
        // which picks BdFaceLivenessActivity, since only 1 picks BdFaceDetectActivity.
        for (int i=0; i<mProjectModule.getVeriface_classify().size(); i++) {
            if (mProjectModule.getVeriface_classify().get(i).getVeriface_type() == 301) {
                verifaceAction = mProjectModule.getVeriface_classify().get(i).getVeriface_action();//模式
            }
        }
        //判断协议类型
        for (int i = 0; i < mProjectModule.getAgreement().size(); i++) {
            ProjectModule.ProjectModuleInfo projectModuleInfo = mProjectModule.getAgreement().get(i);
            if (signatureAction == 1 && projectModuleInfo.getIm_id() == 214) {
                protocolUrl = projectModuleInfo.getIm_url();
                protocolTitle = projectModuleInfo.getIm_title();
                break;
            } else if (signatureAction == 2 && projectModuleInfo.getIm_id() == 215) {
                protocolUrl = projectModuleInfo.getIm_url();
                protocolTitle = projectModuleInfo.getIm_title();
                break;
            }
        }
        // 拼接网址
        protocolUrl = protocolUrl+"?id_card="+mUserInfo.getUser_account()+"&port=2&action="+signatureAction;

        title = findViewById(R.id.signature_protocol_title);
        title.setText(protocolTitle); //设置标题
        // Inherited layout and empty-view fields, which WebLoadHelper and the error handler use.
        mParentLayout = (RelativeLayout) findViewById(R.id.signature_protocol_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);//缺省图
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        mWebLoadHelper = new WebLoadHelper(this, mParentLayout);
        //签署协议
        mWebView = (WebView) findViewById(R.id.signature_protocol_web);

        WebSettings settings = mWebView.getSettings();
        // JavaScript must be on so the page can call androidAction and so formSubmit can run.
        // Caching is turned off, so every load fetches the page again.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setWebViewClient(new MyWebViewClient());
        // Page scripts reach the bridge as androidAction. Only its methods marked
        // @JavascriptInterface can be called.
        mWebView.addJavascriptInterface(new MyJavascriptInterface(), "androidAction");
        //设置应用缓存
        settings.setAppCacheEnabled(false);
        //设置长按不做任何操作
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        backBtn = (ImageView) findViewById(R.id.signature_protocol_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        //点击返回弹出框
        mMaterialDialog = new MaterialDialog.Builder(SignatureProtocolActivity.this)
                .customView(R.layout.dialog_exit_signature, false)
                .cancelable(true)
                .build();

        // The exit dialog is built once and reused. Its buttons share mOnClickListener through the
        // btn_cancel and btn_ensure ids, and its text names the agreement title.
        View customView = mMaterialDialog.getCustomView();
        TextView cancelBtn = (TextView) customView.findViewById(R.id.btn_cancel);
        TextView ensureBtn = (TextView) customView.findViewById(R.id.btn_ensure);
        TextView contentText = (TextView) customView.findViewById(R.id.content);
        cancelBtn.setOnClickListener(mOnClickListener);
        ensureBtn.setOnClickListener(mOnClickListener);
        contentText.setText("是否退出" + protocolTitle);

        //初始化动画
        mDialog = CustomProgressDialog.createDialogType4(this);
        // animationDrawable is an inherited field taken from the progress image's background.
        remindWords = mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();

        // The page loads last, so every view, the dialog and the bridge exist before the page can
        // call in.
        mWebView.loadUrl(protocolUrl);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code of 32 counts as passed verification, whatever the request code. The page
        // is then sent formSubmit("1"). runOnUiThread runs at once here because this callback is
        // already on the UI thread.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 32) {
            identifySuccess = 1;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:formSubmit(\"" + identifySuccess + "\")");
                }
            });
        }
    }

    /**
     * 供网页调用的本地方法
     */
    public class MyJavascriptInterface {
        @JavascriptInterface
        public void getCurrentPage(int currentPage) {
            // Each bridge method first checks onProtocolHost, so a page from another scheme, host
            // or port changes no state and starts no action.
            if (!onProtocolHost) {
                return;
            }
            SignatureProtocolActivity.this.currentPage = currentPage;
            Log.e("ffff", SignatureProtocolActivity.this.currentPage + "");
        }

        @JavascriptInterface
        public void startToLearn(String nothing) {//签署成功，开始学习
            if (!onProtocolHost) {
                return;
            }
            // Sends the signature_succes broadcast limited to this app's package, with an empty
            // bundle, then closes without setting a result.
            Intent intent = new Intent();
            intent.setAction("signature_succes");
            intent.setPackage("com.ixrorio.xuedao.adult");
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            sendBroadcast(intent);
            finish();
        }

        @JavascriptInterface
        public void startToVeriface(String nothing) {//进行人脸识别,动作及静默活体
            //先判断是否开启人脸识别 开启-动作/静默的方式去活体
            //未开启-直接验证通过
            if (!onProtocolHost) {
                return;
            }
            // With face check off, the page is told at once that verification passed.
            // runOnUiThread is needed because bridge methods run off the UI thread and WebView
            // calls must happen on it.
            if (!signatureFaceCheck) {
                identifySuccess = 1;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:formSubmit(\"" + identifySuccess + "\")");
                    }
                });
                return;
            }

            // When showPermissExplain returns true, the method stops without launching
            // verification.
            if (PermissExplainUtils.showPermissExplain(SignatureProtocolActivity.this,
                    getResources().getString(R.string.permission_explain1),
                    Permission.Group.CAMERA, Permission.Group.STORAGE)) {
                return;
            }

            // The verification activity receives type 301, the user's id and name, and the
            // serialized user. Request code 100 is passed, but onActivityResult checks only the
            // result code.
            Intent intent = new Intent();
            intent.putExtra("identify_type", 301);
            intent.putExtra("object_id", mUserInfo.getUser_id());
            intent.putExtra("object_name", mUserInfo.getUser_true_name());
            Bundle bundle = new Bundle();
            bundle.putSerializable("user_info", mUserInfo);
            intent.putExtras(bundle);
            if (verifaceAction==1) { //动作活体
                intent.setClass(SignatureProtocolActivity.this, BdFaceDetectActivity.class);
            } else {
                intent.setClass(SignatureProtocolActivity.this, BdFaceLivenessActivity.class);
            }
            startActivityForResult(intent, 100);

        }

        @JavascriptInterface
        public void getProtocolList(String protocolJson) {
            if (!onProtocolHost) {
                return;
            }
            SignatureProtocolActivity.this.protocolJson = protocolJson;
        }
    }

    private boolean isProtocolHost(String url) {
        if (url == null || protocolUrl == null) {
            return false;
        }
        Uri base = Uri.parse(protocolUrl);
        Uri target = Uri.parse(url);
        return base.getHost() != null && base.getScheme() != null
                && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getPort() == target.getPort();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            // Each navigation loads in this WebView instead of being handed to another app.
            // Returning true marks the load as handled.
            webview.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            // The flag is recomputed at each page start, including links and redirects, so bridge
            // access follows the page now loading.
            onProtocolHost = isProtocolHost(s);
            mUnusualView.setVisibility(View.GONE);
            // The page stays invisible and the loading indicator keeps running until
            // onPageFinished reverses both.
            mWebView.setVisibility(View.INVISIBLE);
            mWebLoadHelper.webLoadingStart();
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            mWebLoadHelper.webLoadingStop();
            mWebView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView displayWebView, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(displayWebView, request, error);
            // Failures of subresources are ignored. Only a main-frame failure blanks the page body
            // and shows the retry message.
            if (!request.isForMainFrame()) {
                return;
            }
            displayWebView.loadUrl("javascript:document.body.innerHTML=\"\"");
            mUnusualView.setVisibility(View.VISIBLE);
            mUnusualTv.setText("加载失败，点击重试");
        }
    }

    /**
     * 点击事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.signature_protocol_back_btn://返回
                    // Back moves through history unless the page reported page 1. Past that point,
                    // action 1 asks for confirmation, and any other action returns protocolJson
                    // with code 40 and closes.
                    if (mWebView.canGoBack() && currentPage != 1) {
                        mWebView.goBack();
                    } else {
                        if (signatureAction == 1) {//退出弹框
                            mMaterialDialog.show();
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("protocol", protocolJson);
                            setResult(40, intent);
                            finish();
                        }
                    }
                    break;
                case R.id.btn_cancel:
                    mMaterialDialog.dismiss();
                    break;
                // Confirming leaves the same way as back does for other actions: result 40
                // carrying protocolJson.
                case R.id.btn_ensure:
                    mMaterialDialog.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("protocol", protocolJson);
                    setResult(40, intent);
                    finish();
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Mirrors the on-screen back button. In the final branch finish() is called, and the
            // key event still reaches super.
            if (mWebView.canGoBack() && currentPage != 1) {
                mWebView.goBack();
                return true;
            } else {
                if (signatureAction == 1) {//退出弹框
                    mMaterialDialog.show();
                    return true;
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("protocol", protocolJson);
                    setResult(40, intent);
                    finish();
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    //权限管理
    private void checkPermissions() {
        // The helper is created with empty callbacks, so granting, denying or returning from
        // settings triggers nothing in this activity.
        mPermissionRequest = new PermissionRequest(this, new PermissionRequest.PermissionCallback() {
            @Override
            public void onSucceed(List<String> permissions) {
            }

            @Override
            public void onFailed(List<String> permissionsDenied) {
            }

            @Override
            public void onComeback(List<String> permissionsComeback) {
            }
        });
    }


}
