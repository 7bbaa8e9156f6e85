// Stand-in for AMap's com.amap.api.maps.AMap (map controller), written from the app's calls.
// No map tiles are drawn; the map view shows the my-location fix it receives from the LocationSource.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.MyLocationStyle;

public class AMap {
    private MapView mMapView;
    private UiSettings mUiSettings = new UiSettings();
    private MyLocationStyle mMyLocationStyle;
    private LocationSource mLocationSource;
    private boolean mMyLocationEnabled;
    private boolean mIndoorMap;
    private float mZoom = 10;

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    // 定位层收到的位置画到地图上
    private LocationSource.OnLocationChangedListener mLocationChangedListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (mMyLocationEnabled && location != null) {
                mMapView.showMyLocation(location.getLatitude(), location.getLongitude());
            }
        }
    };

    AMap(MapView mapView) {
        mMapView = mapView;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /**
     * The style, the indoor-map flag and the zoom are only stored and never read or drawn here,
     * whereas AMap applies them to the rendered map.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
        mMyLocationStyle = style;
    }

    public void showIndoorMap(boolean show) {
        mIndoorMap = show;
    }

    public void moveCamera(CameraUpdate update) {
        mZoom = update.zoom;
    }

    public void setLocationSource(LocationSource source) {
        mLocationSource = source;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == mMyLocationEnabled) {
            return;
        }
        mMyLocationEnabled = enabled;
        if (mLocationSource == null) {
            return;
        }
        if (enabled) {
            mLocationSource.activate(mLocationChangedListener);
        } else {
            mLocationSource.deactivate();
        }
    }
}
