// Stand-in for AMap's com.amap.api.location.AMapLocationClient, written from the app's calls.
// It reads Android's LocationManager (GPS and network providers) instead of AMap's servers: it reports the
// device's last fix (when the cache is allowed) and then new fixes, or the error the device state gives (no permission, providers off,
// no fix within the timeout). Callbacks come on the main thread.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private static final long INTERVAL_MS = 2000;
    private static final long TIMEOUT_MS = 30000;

    private Context mContext;
    private LocationManager mLocationManager;
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mStarted;
    private boolean mGotFix;

    private LocationListener mSystemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliverFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            if (mStarted && !mGotFix) {
                deliver(new AMapLocation(13, "定位失败，未获取到位置", qualityReport()));
                stopLocation();
            }
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        stopLocation();
        if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                && !hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            postError(12, "缺少定位权限");
            return;
        }
        List<String> providers = new ArrayList<>();
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (mLocationManager.isProviderEnabled(provider)) {
                providers.add(provider);
            }
        }
        if (providers.isEmpty()) {
            postError(13, "定位失败，定位服务未开启");
            return;
        }
        mStarted = true;
        mGotFix = false;
        Location last = null;
        for (String provider : providers) {
            mLocationManager.requestLocationUpdates(provider, INTERVAL_MS, 0, mSystemListener, Looper.getMainLooper());
            // 关闭缓存时只等新的定位结果
            Location l = mOption.locationCacheEnable ? mLocationManager.getLastKnownLocation(provider) : null;
            if (l != null && (last == null || l.getTime() > last.getTime())) {
                last = l;
            }
        }
        mHandler.postDelayed(mTimeout, TIMEOUT_MS);
        if (last != null) {
            final Location fix = last;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliverFix(fix);
                }
            });
        }
    }

    public void stopLocation() {
        mStarted = false;
        mHandler.removeCallbacks(mTimeout);
        mLocationManager.removeUpdates(mSystemListener);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private void deliverFix(Location location) {
        if (!mStarted) {
            return;
        }
        mGotFix = true;
        mHandler.removeCallbacks(mTimeout);
        // 签到场景只定位一次
        if (mOption.locationPurpose == AMapLocationClientOption.AMapLocationPurpose.SignIn) {
            stopLocation();
        }
        deliver(new AMapLocation(location, qualityReport()));
    }

    private void postError(final int code, final String info) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(new AMapLocation(code, info, qualityReport()));
            }
        });
    }

    private void deliver(AMapLocation location) {
        if (mListener != null) {
            mListener.onLocationChanged(location);
        }
    }

    private boolean hasPermission(String permission) {
        return mContext.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private AMapLocationQualityReport qualityReport() {
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only the Wi-Fi switch and the network type are filled in; AMap's quality report also
        // carries GPS status, satellite count and other details, which this stub does not give.
        return new AMapLocationQualityReport(wifi != null && wifi.isWifiEnabled(),
                info == null || info.getTypeName() == null ? "UNKNOWN" : info.getTypeName());
    }
}
