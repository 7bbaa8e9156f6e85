// Stand-in for AMap's com.amap.api.location.AMapLocationClientOption (location request settings), written from the app's calls.
package com.amap.api.location;

public class AMapLocationClientOption {
    /**
     * locationMode is stored but never read, so the client always uses both the GPS and network
     * providers, whereas AMap's Battery_Saving and Device_Sensors modes change which sources are
     * used.
     */
    AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    boolean locationCacheEnable = true;
    AMapLocationPurpose locationPurpose;

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public enum AMapLocationPurpose {
        SignIn
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean enable) {
        locationCacheEnable = enable;
        return this;
    }

    // 签到场景为单次定位
    public AMapLocationClientOption setLocationPurpose(AMapLocationPurpose purpose) {
        locationPurpose = purpose;
        return this;
    }
}
