/*
 * xUtils progress callback that manages a centred loading spinner and an optional failure view
 * around a single request. Subclasses override onSuccess and onError and call super, so the
 * spinner is removed before their own handling. onStarted hides the failure view and adds a
 * ProgressBar to the parent RelativeLayout, and the success, error, cancel and finish callbacks
 * all remove it. The no-argument constructor leaves every flag false and every view null, which
 * makes it a plain callback with no effect on the UI.
 */
package com.ixrorio.xuedao.adult.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;

import org.xutils.common.Callback;

/**
 * 网络请求回调：加载视图、加载失败视图（content_empty）及重新加载
 */
public class MyCallBack<T> implements Callback.ProgressCallback<String> {

    private Context mContext;
    private RelativeLayout mParentLayout;   //加载视图的父布局
    private boolean isShowLoading;          //是否显示加载视图
    private boolean isShowRetry;            //失败时是否显示重新加载
    private boolean isShowErrorUI;          //失败时是否显示失败视图
    private View mUnusualView;              //失败视图
    private String mTitle;                  //模块名称
    private View.OnClickListener mReloadListener;
    private ProgressBar mProgressBar;       //加载视图

    public MyCallBack() {
    }

    /**
     * Retry defaults to shown, but the next constructor turns the failure view off, so showRetry
     * has no visible effect through these two constructors.
     */
    public MyCallBack(Context context, RelativeLayout parentLayout, boolean showLoading) {
        this(context, parentLayout, showLoading, true);
    }

    public MyCallBack(Context context, RelativeLayout parentLayout, boolean showLoading, boolean showRetry) {
        this(context, parentLayout, showLoading, showRetry, false, null, "", null);
    }

    public MyCallBack(Context context, RelativeLayout parentLayout, boolean showLoading, boolean showRetry,
                      boolean showErrorUI, View unusualView, String title, View.OnClickListener reloadListener) {
        mContext = context;
        mParentLayout = parentLayout;
        isShowLoading = showLoading;
        isShowRetry = showRetry;
        isShowErrorUI = showErrorUI;
        mUnusualView = unusualView;
        // A null title becomes empty, so the error text never starts with "null".
        mTitle = title == null ? "" : title;
        mReloadListener = reloadListener;
    }

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
        //重新请求时隐藏失败视图
        if (isShowErrorUI && mUnusualView != null) {
            mUnusualView.setVisibility(View.GONE);
        }
        // The mProgressBar == null check stops a second spinner from being added if onStarted runs
        // again before the first spinner is removed.
        if (isShowLoading && mContext != null && mParentLayout != null && mProgressBar == null) {
            mProgressBar = new ProgressBar(mContext);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            mParentLayout.addView(mProgressBar, lp);
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
    }

    @Override
    public void onSuccess(String result) {
        removeProgressBar();
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        removeProgressBar();
        // The failure view appears only when the feature is enabled and a view was given. Its
        // content_empty_tv text, its first image and its reload child are each optional.
        if (isShowErrorUI && mUnusualView != null) {
            mUnusualView.setVisibility(View.VISIBLE);
            // A clickable view takes the touches itself, so taps land on it rather than on the
            // content beneath it.
            mUnusualView.setClickable(true);
            TextView tv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
            if (tv != null) {
                tv.setText(mTitle + "加载失败，点击重试");
            }
            ImageView iv = findImage(mUnusualView);
            if (iv != null) {
                iv.setImageResource(R.drawable.img_content_fail);
            }
            View reload = mUnusualView.findViewById(R.id.reload);
            if (reload != null) {
                reload.setVisibility(isShowRetry ? View.VISIBLE : View.GONE);
                // A null reload listener leaves the button with no action.
                reload.setOnClickListener(mReloadListener);
            }
        }
    }

    @Override
    public void onCancelled(CancelledException cex) {
        removeProgressBar();
    }

    @Override
    public void onFinished() {
        // xUtils calls onFinished after success, error or cancel, so removal runs twice per
        // request.
        removeProgressBar();
    }

    /**
     * 移除加载视图
     */
    public void removeProgressBar() {
        // After the first call the field is null, so repeated calls do nothing.
        if (mProgressBar != null && mParentLayout != null) {
            mParentLayout.removeView(mProgressBar);
        }
        mProgressBar = null;
    }

    //失败视图中的图片
    private ImageView findImage(View view) {
        if (view.getId() == R.id.reload) {
            return null;
        }
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView iv = findImage(group.getChildAt(i));
                if (iv != null) {
                    return iv;
                }
            }
        }
        return null;
    }
}
