// Stand-in for the hss01248 dialog library's MyActyManager: remembers the resumed activity.
package com.hss01248.dialog;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class MyActyManager {

    private static final MyActyManager sInstance = new MyActyManager();
    private WeakReference<Activity> mCurrentActivity;

    public static MyActyManager getInstance() {
        return sInstance;
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }
}
