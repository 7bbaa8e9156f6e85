// Stand-in for AMap's com.amap.api.location.AMapLocation (a location fix or a location error), written from the app's calls.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";
    private AMapLocationQualityReport qualityReport;

    AMapLocation(Location fix, AMapLocationQualityReport report) {
        super(fix);
        qualityReport = report;
    }

    AMapLocation(int errorCode, String errorInfo, AMapLocationQualityReport report) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        qualityReport = report;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    // 1 GPS定位，6 网络定位
    public int getLocationType() {
        // Cached fixes also get type 1 or 6 here, whereas AMap reports a cached result with a
        // separate type.
        return LocationManager.GPS_PROVIDER.equals(getProvider()) ? 1 : 6;
    }

    public AMapLocationQualityReport getLocationQualityReport() {
        return qualityReport;
    }
}
