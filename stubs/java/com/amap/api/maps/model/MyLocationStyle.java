// Stand-in for AMap's com.amap.api.maps.model.MyLocationStyle (look of the my-location dot), written from the app's calls.
package com.amap.api.maps.model;

public class MyLocationStyle {
    private long interval = 1000;
    private int strokeColor;
    private int radiusFillColor;

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }
}
