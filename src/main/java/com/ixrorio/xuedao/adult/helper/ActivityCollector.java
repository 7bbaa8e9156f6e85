/*
 * Holds activities in a static list until finishAll finishes each one that is not already
 * finishing and then empties the list; until that call the list keeps every added activity
 * referenced.
 */
package com.ixrorio.xuedao.adult.helper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册流程中的Activity，注册完成后一并关闭
 */
public class ActivityCollector {

    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    //关闭注册流程中的所有Activity
    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
