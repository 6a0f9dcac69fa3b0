// Stand-in for the Baidu POI search result (com.baidu.mapapi.search.poi.PoiResult): one page of places.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {

    private final List<PoiInfo> pois;
    private final int pageNum;
    private final int totalPages;

    PoiResult(List<PoiInfo> pois, int pageNum, int totalPages) {
        this.pois = pois;
        this.pageNum = pageNum;
        this.totalPages = totalPages;
    }

    public List<PoiInfo> getAllPoi() {
        return pois;
    }

    /** Zero-based page index. */
    public int getCurrentPageNum() {
        return pageNum;
    }

    public int getTotalPageNum() {
        return totalPages;
    }
}
