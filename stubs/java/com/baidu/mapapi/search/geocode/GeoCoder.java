// Stand-in for the Baidu geocoder (com.baidu.mapapi.search.geocode.GeoCoder): reverse geocoding from the places file.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

/** The result (the 10 nearest places within 1000 m) arrives on the main Looper. */
public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Nearby places come from the bundled places file, not from Baidu's online service.
     */
    public void reverseGeoCode(ReverseGeoCodeOption option) {
        List<PoiInfo> near = option.location == null ? new ArrayList<PoiInfo>()
                : Places.near(Places.find(null, null), option.location, 1000);
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(new ArrayList<PoiInfo>(near.subList(0, Math.min(10, near.size()))));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
