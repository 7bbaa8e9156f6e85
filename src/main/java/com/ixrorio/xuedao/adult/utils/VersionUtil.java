/*
 * Reads this app's own version code and version name from the package manager, falling back to 0
 * and an empty string when no package info is found.
 */
package com.ixrorio.xuedao.adult.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 当前应用版本
 */
public class VersionUtil {

    private Context mContext;

    public VersionUtil(Context context) {
        mContext = context;
    }

    /**
     * Looks up the package of the stored context with no extra flags; a NameNotFoundException
     * becomes null, which both getters turn into their defaults.
     */
    private PackageInfo getPackageInfo() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    //版本号
    public int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    //版本名
    public String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }
}
