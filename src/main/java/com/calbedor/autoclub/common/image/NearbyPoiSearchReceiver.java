/*
 * Adapts Baidu map POI search callbacks to the LocationHelper it was built with. Each result page
 * is filtered, copied into PoiInfoEntitiy rows and passed, with its page numbers, to the
 * poiCallback the helper holds when the result arrives.
 */
package com.calbedor.autoclub.common.image;

import android.text.TextUtils;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.calbedor.autoclub.business.club.bean.PoiInfoEntitiy;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a POI search page to the helper's current poiCallback, as util.NearbyPoiResultListener
 * does: entries without name, address or a positive location are dropped; no result gives -1, -1,
 * null.
 */
class NearbyPoiSearchReceiver implements OnGetPoiSearchResultListener {
    /**
     * poiCallback is read anew on every result, so replacing it on the helper redirects later
     * pages. It must be non-null when a result arrives.
     */
    final LocationHelper outer;

    NearbyPoiSearchReceiver(LocationHelper locationHelper) {
        outer = locationHelper;
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        if (result == null) {
            outer.poiCallback.onReceiveSearchNearbyPoiInfo(-1, -1, null);
            return;
        }
        List<PoiInfoEntitiy> list = new ArrayList<PoiInfoEntitiy>();
        // A result with no POI list still reports its page numbers, with an empty list rather than
        // null.
        if (result.getAllPoi() != null) {
            for (PoiInfo info : result.getAllPoi()) {
                // Both coordinates must be strictly positive. A point at latitude 0 or longitude 0
                // is dropped, and so is any negative coordinate.
                if (info != null && !TextUtils.isEmpty(info.name) && !TextUtils.isEmpty(info.address)
                        && info.location != null && info.location.latitude > 0 && info.location.longitude > 0) {
                    // The constructor takes longitude before latitude.
                    list.add(new PoiInfoEntitiy(info.name, info.address, info.location.longitude, info.location.latitude));
                }
            }
        }
        outer.poiCallback.onReceiveSearchNearbyPoiInfo(result.getCurrentPageNum(), result.getTotalPageNum(), list);
    }

    /**
     * Detail results are ignored and never reach the callback.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
    }
}
