// Stand-in for the lljjcoder city picker's CityConfig: picker title, levels, confirm colour and
// the default province/city.
package com.lljjcoder.citywheel;

public class CityConfig {

    /** PRO 只选省，PRO_CITY 省市，PRO_CITY_DIS 省市区 */
    public enum WheelType {
        PRO, PRO_CITY, PRO_CITY_DIS
    }

    private final String title;
    /**
     * The wheel type and default city are stored but never read back, so the picker offers
     * provinces only at any level; in the library they choose the wheels shown and the preselected
     * city.
     */
    private final WheelType wheelType;
    private final String confirmTextColor;
    private final String defaultProvince;
    private final String defaultCity;

    private CityConfig(Builder builder) {
        title = builder.title;
        wheelType = builder.wheelType;
        confirmTextColor = builder.confirmTextColor;
        defaultProvince = builder.defaultProvince;
        defaultCity = builder.defaultCity;
    }

    public String getTitle() {
        return title;
    }

    public String getConfirmTextColor() {
        return confirmTextColor;
    }

    public String getDefaultProvince() {
        return defaultProvince;
    }

    public static class Builder {
        private String title = "选择地区";
        private WheelType wheelType = WheelType.PRO_CITY_DIS;
        private String confirmTextColor = "FF585858";
        private String defaultProvince;
        private String defaultCity;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder setCityWheelType(WheelType wheelType) {
            this.wheelType = wheelType;
            return this;
        }

        /** 颜色值，如 "FF00529B" */
        public Builder confirTextColor(String color) {
            this.confirmTextColor = color;
            return this;
        }

        public Builder province(String province) {
            this.defaultProvince = province;
            return this;
        }

        public Builder city(String city) {
            this.defaultCity = city;
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
