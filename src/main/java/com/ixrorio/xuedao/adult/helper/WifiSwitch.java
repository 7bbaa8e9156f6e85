/*
 * Registers a broadcast receiver at construction that turns Wi-Fi state changes and
 * location-provider changes into integer codes for two callbacks. onDestroy must be called to
 * unregister it. Both interfaces must be non-null, because the receiver calls them without
 * checking.
 */
package com.ixrorio.xuedao.adult.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.wifi.WifiManager;

import com.ixrorio.xuedao.adult.utils.GpsUtil;

/**
 * 监听wifi开关和GPS开关状态
 */
public class WifiSwitch {

    private Context mContext;
    private WifiSwitch_Interface mWifiInterface;
    private GpsSwitch_Interface mGpsInterface;

    public WifiSwitch(Context context, WifiSwitch_Interface wifiInterface, GpsSwitch_Interface gpsInterface) {
        mContext = context;
        mWifiInterface = wifiInterface;
        mGpsInterface = gpsInterface;
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        mContext.registerReceiver(mReceiver, filter);
    }

    /**
     * Field initializers run before the constructor body, so mReceiver is already set when
     * registerReceiver runs.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // Only enabled (1) and disabled (3) are forwarded. Transitional and unknown states
                // produce no callback.
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                if (state == WifiManager.WIFI_STATE_ENABLED) {
                    mWifiInterface.wifiSwitchState(1);  //wifi已开启
                } else if (state == WifiManager.WIFI_STATE_DISABLED) {
                    mWifiInterface.wifiSwitchState(3);  //wifi已关闭
                }
            } else if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
                // Re-queries the providers instead of reading the intent: it sends 1 when GPS or
                // network location is on and 2 otherwise.
                mGpsInterface.gpsSwitchState(GpsUtil.isOPen(context) ? 1 : 2);
            }
        }
    };

    //注销监听
    public void onDestroy() {
        // Call this only once, because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        mContext.unregisterReceiver(mReceiver);
    }

    public interface WifiSwitch_Interface {
        // 1 wifi开启，3 wifi关闭
        void wifiSwitchState(int state);
    }

    public interface GpsSwitch_Interface {
        // 1 GPS开启，2 GPS关闭
        void gpsSwitchState(int state);
    }
}
