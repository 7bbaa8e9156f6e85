/*
 * ListView that appends a text footer and asks its listener for more data when scrolled to the
 * end. The caller drives the state: onLoadMoreStart marks loading, and onLoadMoreComplete clears
 * it and decides from page numbers whether more exist. The scroll callback requests more only
 * while not loading and while more are expected.
 */
package com.ixrorio.xuedao.adult.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 滑到底部自动加载更多的 ListView，底部栏显示 加载中/加载更多/没有更多内容
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private TextView mFooterView;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean isLoading;
    private boolean hasMore = true;

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mFooterView = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        mFooterView.setPadding(pad, pad, pad, pad);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setTextColor(0xff999999);
        mFooterView.setText("加载更多");
        // The footer is added as non-selectable with no data object, and it counts in
        // totalItemCount, which onScroll allows for.
        addFooterView(mFooterView, null, false);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    //开始加载
    public void onLoadMoreStart() {
        // The loading flag is set only here, so onLoadMore must lead to this call or it fires
        // again on the next scroll callback while the end is still visible.
        isLoading = true;
        mFooterView.setText("加载中...");
    }

    //加载完成，当前页大于最大页时没有更多
    public void onLoadMoreComplete(int currentPage, int maxPage) {
        isLoading = false;
        // More remain while currentPage is not beyond maxPage: page 3 of 3 keeps the footer at
        // 加载更多, while page 4 of 3 switches it to 没有更多内容 and stops further requests.
        hasMore = currentPage <= maxPage;
        mFooterView.setText(hasMore ? "加载更多" : "没有更多内容");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount must exceed the footer count, so a list holding only the footer never
        // triggers; the last visible position reaching the total means the footer is on screen.
        if (mOnLoadMoreListener != null && !isLoading && hasMore && totalItemCount > getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            mOnLoadMoreListener.onLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
