// Stand-in for MobTech's cn.smssdk.utils.SMSLog (SDK logger), written from the app's calls.
package cn.smssdk.utils;

import android.util.Log;

public class SMSLog {
    private static SMSLog sInstance = new SMSLog();

    public static SMSLog getInstance() {
        return sInstance;
    }

    public void w(Throwable t) {
        Log.w("SMSSDK", t);
    }
}
