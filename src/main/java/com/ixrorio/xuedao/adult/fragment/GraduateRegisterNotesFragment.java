/*
 * Shows graduation-application notes as HTML in a WebView, fetched with the hosting
 * GraduateRegisterActivity's mukeType as a query parameter. onCreateView wires the views before
 * starting the request, because the callbacks write into the WebView, the read-button layout and
 * the empty-state view set up in initRegisterNotes. A successful load reveals the read button,
 * which moves the activity to step 2. The back button returns to step 0. A failed load turns the
 * empty-state view into a retry button that repeats the request.
 */
package com.ixrorio.xuedao.adult.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.activity.GraduateRegisterActivity;
import com.ixrorio.xuedao.adult.domain.GraduateApplyNotes;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import org.xutils.common.Callback;

/**
 * Desc: 毕业申请须知
 */
public class GraduateRegisterNotesFragment extends BaseFragment {
    // 报读
    private TextView readBtn;
    private LinearLayout readBtnLayout;

    // 上一步
    private TextView lastStep;

    private WebView mWebView;

    public GraduateApplyNotes mGraduateApplyNotes;

    /** 点击事件 */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.read_btn:
                    // 阅读全部协议，并跳转确认申请
                    ((GraduateRegisterActivity) getActivity()).stepUpdate(2);
                    break;
                case R.id.last_step:
                    ((GraduateRegisterActivity) getActivity()).stepUpdate(0);
                    break;
                // This branch is reached only while the empty-state view is clickable, which
                // onError sets after a failure. It hides the view and sends the same request
                // again.
                case R.id.content_empty:
                    mUnusualView.setVisibility(View.GONE);
                    requestRegisterNotes();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mContentView = inflater.inflate(R.layout.fragment_graduate_register_notes, container,false);
        initRegisterNotes(mContentView);
        requestRegisterNotes();
        return mContentView;
    }

    private void initRegisterNotes(View view){
        readBtn = (TextView) view.findViewById(R.id.read_btn);
        readBtn.setOnClickListener(mOnClickListener);
        readBtnLayout = (LinearLayout) view.findViewById(R.id.read_btn_layout);

        lastStep = (TextView) view.findViewById(R.id.last_step);
        lastStep.setOnClickListener(mOnClickListener);

        mWebView = (WebView) view.findViewById(R.id.graduate_register_web); // webview 控件
        // JavaScript and file access are enabled, and both the HTTP cache and the app cache are
        // off, so each load fetches fresh content. SINGLE_COLUMN fits the text to the view width.
        WebSettings webSettings = mWebView.getSettings();
        //设置支持JavaScript脚本
        webSettings.setJavaScriptEnabled(true);
        // 设置文件读取权限
        webSettings.setAllowFileAccess(true);
        // 设置不可缩放
        webSettings.setBuiltInZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // WebView排版方式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置开启关闭缓存机制
        webSettings.setAppCacheEnabled(false);


        // Returning true consumes every long press, so the WebView's default long-press handling,
        // such as text selection, never starts.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // These fields are inherited from BaseFragment. mParentLayout is handed to MyCallBack, and
        // the other two form the empty/retry overlay used by the callbacks.
        mParentLayout = (RelativeLayout) view.findViewById(R.id.graduate_register_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        mUnusualView.setOnClickListener(mOnClickListener);
    }

    private void requestRegisterNotes(){
        // mukeType is read from the activity at request time, so a retry uses its current value.
        String urlStr= String.format("https://www.study-app.example/api/muke/study/biye_mater.php?user_muke_type=%s",
                ((GraduateRegisterActivity) getActivity()).mukeType);

        XUtil.Get(urlStr, null, new MyCallBack(getActivity(),mParentLayout, true) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body containing "error:" ends handling with no empty-state message, leaving
                // the read button hidden and no retry offered.
                if (result.contains("error:")){
                    return;
                }
                // A body of exactly "0" means there are no notes. The empty view shows a
                // non-clickable message, so no retry is possible.
                if (result.equals("0")){
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无毕须知");
                    mUnusualView.setClickable(false);
                    return;
                }

                // Parsing happens only after both special bodies are ruled out, so Gson sees
                // JSON-shaped content here.
                mGraduateApplyNotes = new Gson().fromJson(result,GraduateApplyNotes.class);

                // The read-button layout appears only after the notes parse, so the user cannot
                // advance to step 2 before content loads.
                readBtnLayout.setVisibility(View.VISIBLE);
                //加载网页源码
                mWebView.loadData(mGraduateApplyNotes.getBiye_dj_xuzhi(),"text/html; charset=UTF-8",null);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Making the overlay clickable routes taps to the content_empty case in
                // mOnClickListener, which retries.
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                mUnusualView.setClickable(true);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }
}
