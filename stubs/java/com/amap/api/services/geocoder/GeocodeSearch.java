// Stand-in for AMap's com.amap.api.services.geocoder.GeocodeSearch, written from the app's calls.
// Reverse geocoding uses Android's own Geocoder instead of AMap's servers. Code 1000 is success (an empty
// address when the device finds none); 1804 when the device's geocoder fails or there is none.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    private Context mContext;
    private OnGeocodeSearchListener mListener;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = 1000;
                String text = "";
                if (!Geocoder.isPresent()) {
                    code = 1804;
                } else {
                    try {
                        // The query's radius and coordinate type are ignored here, whereas AMap
                        // uses them as the search range and the coordinate system of the point.
                        List<Address> list = new Geocoder(mContext).getFromLocation(
                                query.getPoint().getLatitude(), query.getPoint().getLongitude(), 1);
                        if (list != null && !list.isEmpty()) {
                            text = format(list.get(0));
                        }
                    } catch (Exception e) {
                        code = 1804;
                    }
                }
                final int rCode = code;
                final RegeocodeResult result = rCode == 1000
                        ? new RegeocodeResult(query, new RegeocodeAddress(text)) : null;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onRegeocodeSearched(result, rCode);
                        }
                    }
                });
            }
        }).start();
    }

    // 地址行拼成一行
    private static String format(Address address) {
        StringBuilder sb = new StringBuilder();
        // The address lines are joined with no separator, which can differ from AMap's own
        // formatted address.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            sb.append(address.getAddressLine(i));
        }
        return sb.toString();
    }
}
