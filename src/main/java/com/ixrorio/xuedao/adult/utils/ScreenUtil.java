/*
 * Reads the screen height and width in pixels from the display metrics of the given context's
 * resources.
 */
package com.ixrorio.xuedao.adult.utils;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

    //屏幕高度（px）
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    //屏幕宽度（px）
    public static int getScreenwidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
