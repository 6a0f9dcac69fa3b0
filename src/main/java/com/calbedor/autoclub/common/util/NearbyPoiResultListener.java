/*
 * Receives nearby POI search results for LocationHelper and keeps only entries with a non-empty
 * name and address and a strictly positive latitude and longitude. It passes them, with the
 * result's current and total page numbers, to the owner's poiCallback. A null result becomes page
 * -1 of -1 with a null list. The filtering matches CityPoiResultListener.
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

class NearbyPoiResultListener implements OnGetPoiSearchResultListener {
    final LocationHelper owner;

    NearbyPoiResultListener(LocationHelper owner) {
        this.owner = owner;
    }

    public void onGetPoiResult(PoiResult result) {
        if (result != null) {
            List<PoiInfoEntitiy> infos = new ArrayList<>();
            if (result.getAllPoi() != null) {
                for (int i = 0; i < result.getAllPoi().size(); i++) {
                    PoiInfo info = result.getAllPoi().get(i);
                    if ((info != null) && (!TextUtils.isEmpty(info.name)) && (!TextUtils.isEmpty(info.address)) && (info.location != null)) {
                        // A POI at zero or below on either axis is skipped; for example, (31.2,
                        // 0.0) is dropped.
                        if ((info.location.latitude <= 0.0D) || (info.location.longitude <= 0.0D)) {
                            continue;
                        }
                        infos.add(new PoiInfoEntitiy(info.name, info.address, info.location.longitude, info.location.latitude));
                    }
                }
            }
            // The list can be empty even when the page had entries, because all of them may have
            // failed the filter.
            owner.poiCallback.onReceiveSearchNearbyPoiInfo(result.getCurrentPageNum(), result.getTotalPageNum(), infos);
        } else {
            owner.poiCallback.onReceiveSearchNearbyPoiInfo(-1, -1, null);
        }
    }

    public void onGetPoiDetailResult(PoiDetailResult result) {
    }
}
