// Stand-in for AMap's com.amap.api.location.AMapLocationListener, written from the app's calls.
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
