// Stand-in for Tencent's com.tencent.qcloud.tim.uikit.TUIKit (IM UI kit entry), written from the app's calls.
// init starts the in-process IM stand-in (TIMManager).
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

public class TUIKit {
    private static Context sAppContext;

    public static void init(Context context, int sdkAppID, TUIKitConfigs configs) {
        sAppContext = context.getApplicationContext();
        TIMManager.getInstance().init(sAppContext, sdkAppID);
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
