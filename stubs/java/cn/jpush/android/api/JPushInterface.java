// Stand-in for JiGuang's cn.jpush.android.api.JPushInterface (push service), written from the app's calls.
// No push server is reachable here: nothing is pushed, and tag operations only report to the log.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void cleanTags(Context context, int sequence) {
        if (sContext == null) {
            Log.w("JPush", "cleanTags " + sequence + ": push not initialised");
            return;
        }
        Log.i("JPush", "cleanTags " + sequence + ": this device has no tags");
    }
}
