/*
 * Turns reverse geocode results into the same PoiInfoEntitiy list and PoiSearchCallback used for
 * POI searches. It applies the POI listeners' filter in a single condition: non-empty name and
 * address and positive coordinates. A reverse geocode has no paging, so success is reported as
 * page 0 of 0 and a null result as -1 of -1 with a null list.
 */
package com.calbedor.autoclub.common.util;

import android.text.TextUtils;

import com.calbedor.autoclub.business.club.bean.PoiInfoEntitiy;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.List;

class ReverseGeoCodeAdapter implements OnGetGeoCoderResultListener {
    final LocationHelper owner;

    ReverseGeoCodeAdapter(LocationHelper owner) {
        this.owner = owner;
    }

    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result != null) {
            List<PoiInfoEntitiy> infos = new ArrayList<>();
            if (result.getPoiList() != null) {
                for (int i = 0; i < result.getPoiList().size(); i++) {
                    PoiInfo info = result.getPoiList().get(i);
                    if ((info != null) && (!TextUtils.isEmpty(info.name)) && (!TextUtils.isEmpty(info.address)) && (info.location != null)
                            && (info.location.latitude > 0.0D) && (info.location.longitude > 0.0D)) {
                        // The entity takes longitude before latitude.
                        infos.add(new PoiInfoEntitiy(info.name, info.address, info.location.longitude, info.location.latitude));
                    }
                }
            }
            owner.poiCallback.onReceiveSearchNearbyPoiInfo(0, 0, infos);
        } else {
            owner.poiCallback.onReceiveSearchNearbyPoiInfo(-1, -1, null);
        }
    }

    /**
     * LocationHelper issues only reverse geocodes, so any forward geocode result is reported as a
     * failure.
     */
    public void onGetGeoCodeResult(GeoCodeResult result) {
        owner.poiCallback.onReceiveSearchNearbyPoiInfo(-1, -1, null);
    }
}
