/*
 * Reports whether location is enabled, counting either the GPS provider or the network provider.
 */
package com.ixrorio.xuedao.adult.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * GPS状态
 */
public class GpsUtil {

    /**
     * GPS或网络定位是否开启
     */
    public static boolean isOPen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as off.
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
