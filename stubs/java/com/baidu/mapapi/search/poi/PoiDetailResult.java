// Stand-in for the Baidu POI detail result (com.baidu.mapapi.search.poi.PoiDetailResult): never produced.
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
