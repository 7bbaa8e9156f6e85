/*
 * Shows a centred spinner over a RelativeLayout while a page loads and removes it afterwards. A
 * non-null mProgressBar marks that the spinner is showing.
 */
package com.ixrorio.xuedao.adult.helper;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * 网页加载时显示加载视图
 */
public class WebLoadHelper {

    private Context mContext;
    private RelativeLayout mParentLayout;
    private ProgressBar mProgressBar;

    public WebLoadHelper(Context context, RelativeLayout parentLayout) {
        mContext = context;
        mParentLayout = parentLayout;
    }

    //开始加载
    public void webLoadingStart() {
        // Repeated start calls add nothing extra, and with no parent layout nothing is shown.
        if (mProgressBar != null || mParentLayout == null) {
            return;
        }
        mProgressBar = new ProgressBar(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mParentLayout.addView(mProgressBar, lp);
    }

    //加载结束
    public void webLoadingStop() {
        if (mProgressBar != null) {
            // Clearing the field lets the next start call add a new spinner.
            mParentLayout.removeView(mProgressBar);
            mProgressBar = null;
        }
    }
}
