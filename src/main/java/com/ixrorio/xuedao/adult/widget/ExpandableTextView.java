/*
 * Vertical layout of a text view capped at four lines, with a toggle link below it that switches
 * between the cap and no cap. setText posts a check that runs after the new text is laid out. The
 * check shows the toggle only when the text needs more than four lines. The collapsed state is one
 * flag that the toggle flips.
 */
package com.ixrorio.xuedao.adult.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开的文本：默认显示 4 行，超出时显示 展开/收起
 */
public class ExpandableTextView extends LinearLayout {

    private static final int MAX_COLLAPSED_LINES = 4;
    private TextView mContentTv;
    private TextView mToggleTv;
    /**
     * Starts collapsed to match the four-line cap set in init; setText leaves this flag as it is.
     */
    private boolean isCollapsed = true;

    public ExpandableTextView(Context context) {
        super(context);
        init(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        mContentTv = new TextView(context);
        mContentTv.setTextColor(0xff666666);
        mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mContentTv.setMaxLines(MAX_COLLAPSED_LINES);
        addView(mContentTv);
        mToggleTv = new TextView(context);
        mToggleTv.setTextColor(0xff1e9e6a);
        mToggleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mToggleTv.setGravity(Gravity.END);
        mToggleTv.setText("展开");
        mToggleTv.setVisibility(GONE);
        mToggleTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isCollapsed = !isCollapsed;
                // Integer.MAX_VALUE lifts the line cap in practice when expanded.
                mContentTv.setMaxLines(isCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
                mToggleTv.setText(isCollapsed ? "展开" : "收起");
            }
        });
        addView(mToggleTv);
    }

    public void setText(CharSequence text) {
        mContentTv.setText(text);
        // 布局完成后根据行数决定是否显示 展开
        mContentTv.post(new Runnable() {
            @Override
            public void run() {
                // Exactly four lines keep the toggle hidden; five or more show it.
                mToggleTv.setVisibility(mContentTv.getLineCount() > MAX_COLLAPSED_LINES ? VISIBLE : GONE);
            }
        });
    }
}
