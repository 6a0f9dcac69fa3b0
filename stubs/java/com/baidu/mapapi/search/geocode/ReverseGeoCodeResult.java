// Stand-in for the Baidu reverse geocoding result (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class ReverseGeoCodeResult {

    private final List<PoiInfo> pois;

    ReverseGeoCodeResult(List<PoiInfo> pois) {
        this.pois = pois;
    }

    /** Places near the point, nearest first. */
    public List<PoiInfo> getPoiList() {
        return pois;
    }
}
