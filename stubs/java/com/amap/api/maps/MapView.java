// Stand-in for AMap's com.amap.api.maps.MapView (map view), written from the app's calls.
// A plain view: it does not render a map, it shows the my-location fix as text.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {
    private AMap mAMap;
    private TextView mLocationText;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xE4));
        mLocationText = new TextView(context);
        mLocationText.setTextColor(Color.DKGRAY);
        mLocationText.setGravity(Gravity.CENTER);
        addView(mLocationText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public AMap getMap() {
        if (mAMap == null) {
            mAMap = new AMap(this);
        }
        return mAMap;
    }

    /**
     * These lifecycle calls do nothing here, whereas AMap's MapView creates, resumes, pauses and
     * saves its map through them.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    // 地图销毁时关闭定位层
    public void onDestroy() {
        if (mAMap != null) {
            mAMap.setMyLocationEnabled(false);
        }
    }

    void showMyLocation(double latitude, double longitude) {
        mLocationText.setText(String.format("%.6f, %.6f", latitude, longitude));
    }
}
