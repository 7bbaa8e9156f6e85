// Stand-in for AMap's com.amap.api.maps.CameraUpdate (a camera move), written from the app's calls.
package com.amap.api.maps;

public class CameraUpdate {
    float zoom;

    CameraUpdate(float zoom) {
        this.zoom = zoom;
    }
}
