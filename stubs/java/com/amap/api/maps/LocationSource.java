// Stand-in for AMap's com.amap.api.maps.LocationSource (source of the map's my-location fixes), written from the app's calls.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
