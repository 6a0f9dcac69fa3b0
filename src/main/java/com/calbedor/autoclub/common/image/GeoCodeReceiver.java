/*
 * Receives reverse-geocode results for LocationHelper and turns their POIs into PoiInfoEntitiy
 * items for the helper's PoiCallback. Entries that lack usable fields are dropped first.
 * Forward-geocode results are not used: that path always reports failure.
 */
package com.calbedor.autoclub.common.image;

import android.text.TextUtils;

import com.calbedor.autoclub.business.club.bean.PoiInfoEntitiy;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.List;

class GeoCodeReceiver implements OnGetGeoCoderResultListener {
    /**
     * The helper's poiCallback field is read when results arrive, so they go to whichever callback
     * the latest LocationHelper request stored.
     */
    final LocationHelper outer;

    GeoCodeReceiver(LocationHelper locationHelper) {
        outer = locationHelper;
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result != null) {
            List<PoiInfoEntitiy> list = new ArrayList<PoiInfoEntitiy>();
            if (result != null && result.getPoiList() != null) {
                for (int i = 0; i < result.getPoiList().size(); i++) {
                    PoiInfo poiInfo = result.getPoiList().get(i);
                    if (poiInfo != null) {
                        // POIs missing a name or an address are skipped.
                        if (TextUtils.isEmpty(poiInfo.name)
                            || TextUtils.isEmpty(poiInfo.address)) {
                            continue;
                        }
                        // Also skipped are POIs with no location, or with latitude or longitude at
                        // or below zero. Points on the equator or prime meridian, or in the
                        // southern or western hemispheres, never reach the list.
                        if (poiInfo.location == null
                            || poiInfo.location.latitude <= 0
                            || poiInfo.location.longitude <= 0) {
                            continue;
                        }
                        PoiInfoEntitiy poi = new PoiInfoEntitiy(poiInfo.name,
                            poiInfo.address,
                            poiInfo.location.longitude,
                            poiInfo.location.latitude);
                        list.add(poi);
                    }
                }
            }
            // On success, 0 is passed for both page number and capacity, and the list may be empty
            // if no POI passed the filters.
            outer.poiCallback.onReceiveSearchNearbyPoiInfo(0,
                0,
                list);
        } else {
            // A null result is reported as -1, -1 and a null list.
            outer.poiCallback.onReceiveSearchNearbyPoiInfo(-1,
                -1,
                null);
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // 地址信息查询(地址->经纬度)
        outer.poiCallback.onReceiveSearchNearbyPoiInfo(-1, -1, null);
    }
}
