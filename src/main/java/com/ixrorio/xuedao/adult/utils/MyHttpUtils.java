/*
 * Reports whether an active network is connected, according to ConnectivityManager.
 */
package com.ixrorio.xuedao.adult.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class MyHttpUtils {

    /**
     * 是否连接网络
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // When there is no active network the info is null, which is treated as offline.
        return info != null && info.isConnected();
    }
}
