// Stand-in for AMap's com.amap.api.location.AMapLocationQualityReport (device state at the time of a fix), written from the app's calls.
package com.amap.api.location;

public class AMapLocationQualityReport {
    private boolean wifiAble;
    private String networkType;

    AMapLocationQualityReport(boolean wifiAble, String networkType) {
        this.wifiAble = wifiAble;
        this.networkType = networkType;
    }

    public boolean isWifiAble() {
        return wifiAble;
    }

    public String getNetworkType() {
        return networkType;
    }
}
