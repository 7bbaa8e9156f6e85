/*
 * Shows one of four agreement pages in a WebView, chosen by the intent's integer "type" extra, and
 * sets a matching title. A private WebViewClient keeps navigation inside this view and hides the
 * page while it loads, with WebLoadHelper showing and stopping a loading state. When the main
 * frame fails to load, it blanks the page and shows the empty view with a retry message.
 */
package com.ixrorio.xuedao.adult.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.helper.WebLoadHelper;

public class UserProtocolActivity extends BaseActivity {

    /**
     * Values 1, 2 and 3 select the usage agreement, privacy policy and permission notes. A missing
     * extra defaults to 1, and any value outside 1 to 3 shows the face-recognition agreement.
     */
    private int type;
    private ImageButton backBtn;
    private TextView title;
    private TextView rotocolContent;
    private WebLoadHelper mWebLoadHelper;
    private WebView mWebView;

    /**
     * Only the back button registers this listener, so every click it receives closes the screen.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocol);
        initUserProtocol();
    }

    private void initUserProtocol() {
        type = getIntent().getIntExtra("type", 1);
        title = (TextView) findViewById(R.id.user_protocol_title);
        mParentLayout = (RelativeLayout) findViewById(R.id.user_protocol_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        backBtn = (ImageButton) findViewById(R.id.user_protocol_back_btn);
        backBtn.setOnClickListener(mOnClickListener);


        rotocolContent = (TextView) findViewById(R.id.user_protocol_content);
        // Built on the parent layout before any page loads, because onPageStarted calls
        // webLoadingStart on it.
        mWebLoadHelper = new WebLoadHelper(this, mParentLayout);
        mWebView = (WebView) findViewById(R.id.user_protocol_web);
        WebSettings webSettings = mWebView.getSettings();
        // The client is set before loadUrl so that the first page's start, finish and error
        // callbacks reach MyWebViewClient.
        mWebView.setWebViewClient(new MyWebViewClient());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        // LOAD_NO_CACHE together with the disabled app cache means each visit fetches the page
        // again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // Overview mode with a wide viewport fits the page width to the screen, and SINGLE_COLUMN
        // lays text out in one column.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setAppCacheEnabled(false);
        if (type == 1) {
            mWebView.loadUrl("https://www.edu-portal.example/api/android_agreement.php?search_action=ck");
            title.setText("使用协议");
        } else if (type == 2) {
            mWebView.loadUrl("https://www.edu-portal.example/api/android_privacy.php?search_action=ck");
            title.setText("隐私政策");
        }else if (type == 3) {
            mWebView.loadUrl("https://www.edu-portal.example/api/android_authority.php?search_action=ck");
            title.setText("权限说明");
        } else {
            mWebView.loadUrl("https://www.edu-portal.example/api/android_face_agreement.php?search_action=ck");
            title.setText("人脸识别服务协议");
        }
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
            // The page is kept invisible rather than gone while it loads. The error view is hidden
            // in case an earlier failure left it showing.
            mWebView.setVisibility(View.INVISIBLE);
            mWebLoadHelper.webLoadingStart();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Stops the loading state and reveals the page once it has finished.
            mWebLoadHelper.webLoadingStop();
            mWebView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This overload is only called on API 23 and above. It also fires for failed
            // subresources, which are ignored here so the loaded page stays.
            super.onReceivedError(view, request, error);
            if (!request.isForMainFrame()) {
                return;
            }
            // 加载失败时清空页面并显示重试提示
            view.loadUrl("javascript:document.body.innerHTML=\"\"");
            mUnusualView.setVisibility(View.VISIBLE);
            mUnusualTv.setText("加载失败，点击重试");

        }
    }
}
