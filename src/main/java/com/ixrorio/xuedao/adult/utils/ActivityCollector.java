/*
 * Keeps a static list of activities that callers add to and remove from, so that finishAll can
 * close all of them at once.
 */
package com.ixrorio.xuedao.adult.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理所有打开的Activity
 */
public class ActivityCollector {

    public static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    //关闭所有Activity
    public static void finishAll() {
        // Iterates over a copy because finishing can lead activities to call removeActivity while
        // the loop runs.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
