// Stand-in for the hss01248 dialog library's StyledDialog: only the init the app calls.
package com.hss01248.dialog;

import android.content.Context;

public class StyledDialog {

    private static Context sContext;

    /** 保存全局 Context，供之后弹框使用 */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
