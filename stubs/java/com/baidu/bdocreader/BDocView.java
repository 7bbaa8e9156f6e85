// Stand-in for Baidu's com.baidu.bdocreader.BDocView (cloud document reader view), written from the app's calls.
// A plain view: it does not fetch or render the document. loadDoc checks what the app hands in (document id,
// format, page range) and reports load failure or success and the current page, a moment later as a cloud load does; tapping the right / left half
// turns the page.
package com.baidu.bdocreader;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class BDocView extends FrameLayout {
    private static final List<String> FORMATS = Arrays.asList(
            "doc", "docx", "ppt", "pptx", "xls", "xlsx", "pdf", "txt", "vsd", "pot", "pps", "rtf", "wps", "et", "dps");
    private static final float TEXT_SIZE_SP = 16;

    private TextView mPageText;
    private OnDocLoadStateListener mListener;
    private BDocInfo mDocInfo;
    private int mCurrentPage;

    public interface OnDocLoadStateListener {
        void onDocLoadComplete();

        void onDocLoadFailed(String errorMsg);

        void onCurrentPageChanged(int pageIndex);
    }

    public BDocView(Context context) {
        this(context, null);
    }

    public BDocView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        mPageText = new TextView(context);
        mPageText.setTextColor(Color.BLACK);
        mPageText.setGravity(Gravity.CENTER);
        mPageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        addView(mPageText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnDocLoadStateListener(OnDocLoadStateListener listener) {
        mListener = listener;
    }

    // 云端文档异步加载：结果稍后在主线程回调
    public void loadDoc(final BDocInfo info) {
        post(new Runnable() {
            @Override
            public void run() {
                load(info);
            }
        });
    }

    /**
     * Only the id, the format and the page range the app filled in are checked, so a wrong host or
     * token still loads here, unlike Baidu's reader, which fetches the document from its server.
     */
    private void load(BDocInfo info) {
        String error = null;
        if (info.docId == null || info.docId.length() == 0) {
            error = "文档ID为空";
        } else if (info.docType == null || !FORMATS.contains(info.docType.toLowerCase())) {
            error = "不支持的文档格式：" + info.docType;
        } else if (info.totalPage <= 0 || info.startPage < 1 || info.startPage > info.totalPage) {
            error = "页码超出范围";
        }
        if (error != null) {
            if (mListener != null) {
                mListener.onDocLoadFailed(error);
            }
            return;
        }
        mDocInfo = info;
        if (mListener != null) {
            mListener.onDocLoadComplete();
        }
        showPage(info.startPage);
    }

    // 字体缩放倍数
    public void setFontSize(float scale) {
        mPageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP * scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDocInfo == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int page = event.getX() > getWidth() / 2f ? mCurrentPage + 1 : mCurrentPage - 1;
            if (page >= 1 && page <= mDocInfo.totalPage) {
                showPage(page);
            }
        }
        return true;
    }

    private void showPage(int page) {
        mCurrentPage = page;
        mPageText.setText((mDocInfo.docTitle == null ? "" : mDocInfo.docTitle) + "\n" + page + " / " + mDocInfo.totalPage);
        if (mListener != null) {
            mListener.onCurrentPageChanged(page);
        }
    }
}
