/*
 * Builds an untitled loading dialog in code. The dialog holds a dark, translucent, rounded panel
 * with a looping three-frame dot animation above a line of text, inside a Dialog whose window
 * background is transparent. The two factories differ only in whether back cancels, neither closes
 * on an outside touch, and the dialog is returned without being shown, so the caller calls show()
 * and dismiss().
 */
package com.ixrorio.xuedao.adult.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrorio.xuedao.adult.R;

/**
 * 加载中对话框：R.id.progress_dialog_type2_progressbar 的背景为帧动画，
 * R.id.progress_dialog_type2_content 为提示文字
 */
public class CustomProgressDialog {

    /** 提交类操作，不可取消 */
    public static Dialog createDialogType4(Context context) {
        // cancelable false: neither the back key nor an outside touch closes it.
        return create(context, false);
    }

    /** 加载类操作，返回键可取消 */
    public static Dialog createDialogType5(Context context) {
        // cancelable true: the back key closes it.
        return create(context, true);
    }

    private static Dialog create(Context context, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        // Window features must be requested before setContentView, which is why this comes first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clearing the window background leaves only the rounded panel visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // All sizes scale by display density; at density 3 the padding is 48 px, the animation
        // square is 108 px and the gap above the text is 24 px.
        int pad = (int) (16 * density);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // Alpha 0xcc is 204 of 255, about 80% opaque black.
        bg.setColor(0xcc000000);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);

        // 旋转点帧动画（占位图形）
        AnimationDrawable animation = new AnimationDrawable();
        int[] colors = {0xffffffff, 0xffbbbbbb, 0xff777777};
        for (int color : colors) {
            GradientDrawable frame = new GradientDrawable();
            frame.setShape(GradientDrawable.OVAL);
            frame.setColor(color);
            // Three frames of 150 ms make a 450 ms cycle, which repeats because one-shot is turned
            // off.
            animation.addFrame(frame, 150);
        }
        animation.setOneShot(false);
        ImageView progressBar = new ImageView(context);
        progressBar.setId(R.id.progress_dialog_type2_progressbar);
        progressBar.setBackground(animation);
        int size = (int) (36 * density);
        root.addView(progressBar, new LinearLayout.LayoutParams(size, size));

        TextView content = new TextView(context);
        content.setId(R.id.progress_dialog_type2_content);
        // This is the default text; callers can replace it through
        // R.id.progress_dialog_type2_content.
        content.setText("加载中...");
        content.setTextColor(Color.WHITE);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        content.setPadding(0, pad / 2, 0, 0);
        root.addView(content);

        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
