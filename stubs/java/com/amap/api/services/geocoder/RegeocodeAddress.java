// Stand-in for AMap's com.amap.api.services.geocoder.RegeocodeAddress, written from the app's calls.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
