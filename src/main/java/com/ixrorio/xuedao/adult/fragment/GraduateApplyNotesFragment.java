/*
 * Fetches graduation notes from the server when the view is created and shows them in a WebView,
 * with an empty or error view as the fallback. initGraduateApplyNotes configures the WebView and
 * binds the parent layout and the empty/error view fields from the base fragment, and then
 * requestApplyNotes sends a GET request. On success, the biye_lc text of the parsed reply is
 * appended to a padded HTML head and loaded, and the read-button row appears. A "0" reply shows a
 * message that cannot be tapped, and a network error shows one that retries when tapped.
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
import com.ixrorio.xuedao.adult.domain.GraduateApplyNotes;
import com.ixrorio.xuedao.adult.helper.MyCallBack;
import com.ixrorio.xuedao.adult.helper.XUtil;

import org.xutils.common.Callback;

/**
 * 毕业申请---了解毕业须知
 */

public class GraduateApplyNotesFragment extends BaseFragment {

    private TextView readBtn;
    private LinearLayout readBtnLayout;
    private WebView mWebView;
    private GraduateApplyNotes mGraduateApplyNotes;
    /**
     * Opening markup with 20px padding on every side. The fetched notes text is appended after it
     * at load time.
     */
    String htmlText = "<html><head><style type=\"text/css\">body{padding-left: 20px;padding-right: 20px;padding-top: 20px;padding-bottom: 20px;}</style></head>";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graduate_apply_notes, container, false);
        initGraduateApplyNotes(view);
        // The request is sent only after initGraduateApplyNotes has run, so the parent layout and
        // error view already exist when the callbacks use them.
        requestApplyNotes();
        return view;
    }

    private void initGraduateApplyNotes(View view) {
        readBtn = (TextView) view.findViewById(R.id.read_btn);
        readBtn.setOnClickListener(mOnClickListener);
        readBtnLayout = (LinearLayout) view.findViewById(R.id.read_btn_layout);

        mWebView = (WebView) view.findViewById(R.id.graduate_apply_web);
        WebSettings settings = mWebView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // setInitialScale takes a percentage, so the page first displays at 230 percent.
        mWebView.setInitialScale(230);
        settings.setAppCacheEnabled(false);
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true; //禁用长按
            }
        });
        mParentLayout = (RelativeLayout) view.findViewById(R.id.graduate_apply_notes_parent_layout);
        mUnusualView = view.findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        mUnusualView.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.read_btn:
                    break;
                case R.id.content_empty:
                    // Hides the error view and requests again; onError makes it visible again if
                    // the retry also fails.
                    mUnusualView.setVisibility(View.GONE);
                    requestApplyNotes();
                    break;
            }
        }
    };

    private void requestApplyNotes() {
        // user_muke_type is always 1 here and does not depend on any argument.
        String url = String.format("https://www.study-portal.example/api/muke/study/biye_mater.php?user_muke_type=%s", 1);
        XUtil.Get(url, null, new MyCallBack(getActivity(), mParentLayout, true) {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A reply containing error: is dropped without changing any view.
                if (result.contains("error:")) {
                    return;
                }

                // "0" means there are no notes. The message is made non-clickable so that tapping
                // it does not send another request.
                if (result.equals("0")) {
                    mUnusualView.setVisibility(View.VISIBLE);
                    mUnusualTv.setText("暂无毕须知");
                    mUnusualView.setClickable(false);
                    return;
                }

                // Any other reply is parsed as GraduateApplyNotes JSON, and its biye_lc text is
                // loaded as HTML data with no base URL.
                mGraduateApplyNotes = new Gson().fromJson(result, GraduateApplyNotes.class);
                readBtnLayout.setVisibility(View.VISIBLE);
                mWebView.loadDataWithBaseURL(null, htmlText + mGraduateApplyNotes.getBiye_lc(), "text/html", "UTF-8", null);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mUnusualView.setVisibility(View.VISIBLE);
                mUnusualTv.setText("加载失败，点击重试");
                // Clickable here so that the listener's content_empty case can retry the request.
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
