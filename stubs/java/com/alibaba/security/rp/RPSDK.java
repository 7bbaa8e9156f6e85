// Stand-in for Alibaba's com.alibaba.security.rp.RPSDK (real-person verification SDK), written from the app's calls.
package com.alibaba.security.rp;

import android.content.Context;

public class RPSDK {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }
}
