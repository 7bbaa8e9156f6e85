// Stand-in for Tencent's com.tencent.qcloud.tim.uikit.config.TUIKitConfigs (IM UI kit settings), written from the app's calls.
package com.tencent.qcloud.tim.uikit.config;

public class TUIKitConfigs {
    private static TUIKitConfigs sConfigs;

    public static TUIKitConfigs getConfigs() {
        if (sConfigs == null) {
            sConfigs = new TUIKitConfigs();
        }
        return sConfigs;
    }
}
