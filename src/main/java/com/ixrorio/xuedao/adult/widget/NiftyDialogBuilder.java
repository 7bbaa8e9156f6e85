/*
 * Dialog without a title bar whose window background is transparent, so only the content set on it
 * later is visible.
 */
package com.ixrorio.xuedao.adult.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 提示对话框：无标题栏、透明窗口背景，内容由 CustomAlertDialog 设置
 */
public class NiftyDialogBuilder extends Dialog {

    public NiftyDialogBuilder(Context context) {
        super(context);
        // The window feature must be requested before any content is set, which is why it happens
        // in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
