// Stand-in for MobTech's com.mob.MobSDK (privacy grant and context for ShareSDK/SMSSDK), written from the app's calls.
// The user's answer to the privacy policy is kept on the device, as the real SDK keeps it.
package com.mob;

import android.content.Context;
import android.content.SharedPreferences;

public class MobSDK {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * 1: the user granted the privacy policy, 0: refused or not asked yet.
     */
    public static int isAuth() {
        if (sContext == null) {
            return 0;
        }
        return prefs().getBoolean("policy_granted", false) ? 1 : 0;
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (sContext == null) {
            if (callback != null) {
                callback.onFailure(new IllegalStateException("MobSDK.init was not called"));
            }
            return;
        }
        boolean saved = prefs().edit().putBoolean("policy_granted", granted).commit();
        if (callback == null) {
            return;
        }
        if (saved) {
            callback.onComplete(null);
        } else {
            callback.onFailure(new IllegalStateException("grant result not saved"));
        }
    }

    private static SharedPreferences prefs() {
        return sContext.getSharedPreferences("mob_sdk", Context.MODE_PRIVATE);
    }
}
