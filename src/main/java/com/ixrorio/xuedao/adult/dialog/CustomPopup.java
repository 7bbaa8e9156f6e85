/*
 * A PopupWindow that takes focus, closes when the user touches outside it, and has a transparent
 * background so only the given content view shows.
 */
package com.ixrorio.xuedao.adult.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 下拉筛选弹窗：可获取焦点，点击外部关闭
 */
public class CustomPopup extends PopupWindow {

    public CustomPopup(Context context, View contentView, int width, int height) {
        // The final true makes the window focusable, so it receives key events such as back.
        super(contentView, width, height, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
