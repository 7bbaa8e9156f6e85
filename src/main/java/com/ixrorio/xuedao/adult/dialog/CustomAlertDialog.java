/*
 * Builds a confirm/cancel dialog in code on a NiftyDialogBuilder: a white rounded vertical panel
 * with a bold title, a message, an optional numeric input and a row of two equal-width buttons.
 * Both public factories pass their arguments to create and differ only in whether the input field
 * is added. create shows the dialog before returning, so callers look up the already displayed
 * buttons by R.id.alert_dialog_ensure and R.id.alert_dialog_cancle, and the field by R.id.my_edit,
 * to attach their own handlers.
 */
package com.ixrorio.xuedao.adult.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;
import com.ixrorio.xuedao.adult.utils.DensityUtil;
import com.ixrorio.xuedao.adult.widget.NiftyDialogBuilder;

/**
 * 确认/取消提示框。返回时已显示，调用方通过 R.id.alert_dialog_ensure / alert_dialog_cancle 绑定按钮
 */
public class CustomAlertDialog {

    /**
     * 标题 + 提示内容 + 确定/取消
     *
     * @param touchOutside 点击外部是否关闭
     * @param cancelable   返回键是否关闭
     */
    public static NiftyDialogBuilder niftyDialogType1(Context context, String message, String title,
                                                      String ensureText, String cancelText,
                                                      boolean touchOutside, boolean cancelable) {
        // Passes withEdit false, so no input field is added.
        return create(context, message, title, ensureText, cancelText, touchOutside, cancelable, false);
    }

    /**
     * 标题 + 提示 + 输入框(R.id.my_edit，数字) + 确定/取消
     */
    public static NiftyDialogBuilder niftyDialogType3(Context context, String message, String title,
                                                      String ensureText, String cancelText,
                                                      boolean touchOutside, boolean cancelable) {
        // Passes withEdit true, so the numeric field sits between the message and the buttons.
        return create(context, message, title, ensureText, cancelText, touchOutside, cancelable, true);
    }

    private static NiftyDialogBuilder create(Context context, String message, String title,
                                             String ensureText, String cancelText,
                                             boolean touchOutside, boolean cancelable, boolean withEdit) {
        final NiftyDialogBuilder dialog = new NiftyDialogBuilder(context);
        // This one value sets the side padding of the title and message and the side and bottom
        // margins of the input field, so changing it changes all of that spacing together.
        int pad = DensityUtil.dip2px(context, 20);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(DensityUtil.dip2px(context, 8));
        root.setBackground(bg);
        // The panel is at least 80% of the screen width in pixels, for example 864 px on a 1080 px
        // wide display, even when the texts are short.
        root.setMinimumWidth((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f));

        TextView titleTv = new TextView(context);
        titleTv.setText(title);
        titleTv.setTextColor(0xff333333);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        titleTv.setGravity(Gravity.CENTER);
        // The title's bottom padding uses 10 instead of pad and the message has no top padding,
        // which keeps the two texts close together.
        titleTv.setPadding(pad, pad, pad, DensityUtil.dip2px(context, 10));
        root.addView(titleTv);

        TextView messageTv = new TextView(context);
        messageTv.setText(message);
        messageTv.setTextColor(0xff666666);
        messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageTv.setGravity(Gravity.CENTER);
        messageTv.setPadding(pad, 0, pad, pad);
        root.addView(messageTv);

        if (withEdit) {
            EditText editText = new EditText(context);
            editText.setId(R.id.my_edit);
            // The field offers only number input, so a caller reading it gets a digit string or an
            // empty one.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setSingleLine(true);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(pad, 0, pad, pad);
            root.addView(editText, lp);
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setId(R.id.alert_dialog_cancle);
        cancel.setText(cancelText);
        cancel.setTextColor(0xff666666);
        // Zero width with weight 1 on both buttons splits the row equally, and because cancel is
        // added first it sits on the left.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button ensure = new Button(context);
        ensure.setId(R.id.alert_dialog_ensure);
        ensure.setText(ensureText);
        ensure.setTextColor(0xff1e9e6a);
        buttons.addView(ensure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        // 默认点击按钮关闭，调用方再设置监听会覆盖
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        // A caller's own listener replaces this one, so that handler must call dismiss itself if
        // the dialog should close.
        cancel.setOnClickListener(dismiss);
        ensure.setOnClickListener(dismiss);

        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        // The back key and outside touches are configured separately; for example, touchOutside
        // false with cancelable true still closes the dialog on back.
        dialog.setCanceledOnTouchOutside(touchOutside);
        // The dialog is on screen before this returns, so callers attach their handlers to a
        // visible dialog.
        dialog.show();
        return dialog;
    }
}
