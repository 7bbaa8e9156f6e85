// Stand-in for AMap's com.amap.api.maps.CameraUpdateFactory, written from the app's calls.
package com.amap.api.maps;

public class CameraUpdateFactory {

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(zoom);
    }
}
