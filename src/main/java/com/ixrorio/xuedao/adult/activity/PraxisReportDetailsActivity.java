/*
 * Shows one practice report's HTML content in a WebView. initReportDetails reads the student type,
 * report id and other extras, sets the empty view as a retry trigger and configures the WebView.
 * requestReportDetails then fetches the report with read_type fixed at 1. A body containing error:
 * or a failed request shows the retry message, and a body of 0 shows an empty message. Any other
 * body is parsed with Gson, and its ktbg HTML is loaded into the WebView.
 */
package com.ixrorio.xuedao.adult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.domain.PraxisReportDetails;
import com.ixrorio.xuedao.adult.domain.StudentDetails;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import org.xutils.common.Callback.CancelledException;

import java.util.HashMap;
import java.util.Map;

public class PraxisReportDetailsActivity extends BaseActivity {
    WebView mWebView;
    int ss;
    private PraxisReportDetails mPraxisReportDetails;
    private StudentDetails mStudentDetails;
    private int mukeType;
    private int reportId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_report_details);

        // WebView settings are applied before the request so that content loaded on success
        // already uses them.
        initReportDetails();
        requestReportDetails();
    }

    private void initReportDetails() {
        Intent intent = getIntent();
        mStudentDetails = (StudentDetails) intent.getExtras().get("student_details");
        mukeType = intent.getIntExtra("student_type", 0);
        // Report id from the mysjbgid extra, 0 when absent; it is sent unchanged as the mysjbgid
        // query parameter.
        reportId = intent.getIntExtra("mysjbgid", 0);
        ss = intent.getIntExtra("ss", 0);

        mParentLayout = (RelativeLayout) findViewById(R.id.practice_report_details_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        // Every tap re-sends the request. The clickability set in the response handlers decides
        // whether taps arrive at all.
        mUnusualView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestReportDetails();
            }
        });

        mWebView = findViewById(R.id.practice_report_webview);

        final WebSettings settings = mWebView.getSettings();
        // JavaScript is enabled so scripts embedded in the report HTML can run.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        // 不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 滚动条覆盖在内容之上
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Together with LOAD_NO_CACHE above, this keeps the WebView from serving cached content.
        settings.setAppCacheEnabled(false);
    }

    private void requestReportDetails() {
        // The student id is read from the intent on every call rather than stored, and read_type
        // is always 1. For example, student 5, type 2 and report 9 produce
        // student_id=5&user_muke_type=2&read_type=1&mysjbgid=9.
        String url = String.format("https://www.school.example/api/muke/study/read_task.php?student_id=%s&user_muke_type=%s&read_type=%s&mysjbgid=%s", getIntent().getIntExtra("student_id", 0), mukeType, 1, reportId);
        Map<String, Object> params = new HashMap<>();

        XUtil.Get(url, params, new MyCallBack<String>(this, mParentLayout, true) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body containing "error:" shows the load-failure message in the empty view.
                if(result.contains("error:")){
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("加载失败，点击重试");
                    mUnusualView.setClickable(true);
                    return;
                }
                // The error: check above runs first, so a 0 body reaches here only when no error
                // marker is present. It shows a non-clickable empty message.
                if (result.equals("0")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                                mUnusualTv.setText("暂无毕业申请信息");
                    mUnusualView.setClickable(false);
                } else {
                    mPraxisReportDetails = new Gson().fromJson(result, PraxisReportDetails.class);
                    // A null encoding means the string is not base64-encoded; the MIME type
                    // declares the UTF-8 charset for the report HTML.
                    mWebView.loadData(mPraxisReportDetails.getKtbg(), "text/html; charset=UTF-8", null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                mUnusualView.setClickable(true);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

}
