/*
 * Receives city-wide POI search results for LocationHelper and keeps only entries with a non-empty
 * name and address and a strictly positive latitude and longitude. It hands them, with the
 * result's current and total page numbers, to the owner's poiCallback. A null result is reported
 * as page -1 of -1 with a null list, which lets a failed search be told apart from an empty page.
 */
package com.calbedor.autoclub.common.util;

import android.text.TextUtils;

import com.calbedor.autoclub.business.club.bean.PoiInfoEntitiy;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

class CityPoiResultListener implements OnGetPoiSearchResultListener {
    /**
     * poiCallback is read from this owner when the result arrives, not captured when the listener
     * is built.
     */
    final LocationHelper owner;

    CityPoiResultListener(LocationHelper owner) {
        this.owner = owner;
    }

    public void onGetPoiResult(PoiResult result) {
        if (result != null) {
            List<PoiInfoEntitiy> infos = new ArrayList<>();
            if (result.getAllPoi() != null) {
                for (int i = 0; i < result.getAllPoi().size(); i++) {
                    PoiInfo info = result.getAllPoi().get(i);
                    if ((info != null) && (!TextUtils.isEmpty(info.name)) && (!TextUtils.isEmpty(info.address)) && (info.location != null)) {
                        // A POI with zero or a negative value on either axis is dropped; for
                        // example, one at (0.0, 116.4) is skipped.
                        if ((info.location.latitude <= 0.0D) || (info.location.longitude <= 0.0D)) {
                            continue;
                        }
                        // The entity constructor takes longitude before latitude, the reverse of
                        // the LatLng order.
                        infos.add(new PoiInfoEntitiy(info.name, info.address, info.location.longitude, info.location.latitude));
                    }
                }
            }
            owner.poiCallback.onReceiveSearchNearbyPoiInfo(result.getCurrentPageNum(), result.getTotalPageNum(), infos);
        } else {
            owner.poiCallback.onReceiveSearchNearbyPoiInfo(-1, -1, null);
        }
    }

    public void onGetPoiDetailResult(PoiDetailResult result) {
    }
}
