// Stand-in for the Baidu POI search (com.baidu.mapapi.search.poi.PoiSearch): searches the places file by distance and keyword.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

/** Results arrive on the main Looper, one page (zero-based) at a time. */
public class PoiSearch {

    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchNearby(PoiNearbySearchOption option) {
        // Unlike Baidu's PoiSearch, which sends the query to Baidu's servers, this stub filters a
        // local places list by keyword and radius, and an option without a location gives an empty
        // page.
        List<PoiInfo> found = option.location == null ? new ArrayList<PoiInfo>()
                : Places.near(Places.find(null, option.keyword), option.location, option.radius);
        deliver(found, option.pageNum, option.pageCapacity);
    }

    public void searchInCity(PoiCitySearchOption option) {
        deliver(Places.find(option.city, option.keyword), option.pageNum, option.pageCapacity);
    }

    public void destroy() {
        listener = null;
    }

    private void deliver(List<PoiInfo> found, int pageNum, int pageCapacity) {
        int capacity = pageCapacity > 0 ? pageCapacity : 10;
        int from = Math.min(Math.max(pageNum, 0) * capacity, found.size());
        final PoiResult result = new PoiResult(new ArrayList<PoiInfo>(found.subList(from, Math.min(from + capacity, found.size()))),
                pageNum, (found.size() + capacity - 1) / capacity);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }
}
