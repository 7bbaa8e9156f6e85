// Stand-in for Tencent's com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil (soft keyboard helper), written from the app's calls.
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import com.tencent.qcloud.tim.uikit.TUIKit;

public class SoftKeyBoardUtil {

    public static void hideKeyBoard(IBinder token) {
        Context context = TUIKit.getAppContext();
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(token, 0);
    }
}
