// Stand-in for the Baidu forward geocoding result (com.baidu.mapapi.search.geocode.GeoCodeResult): never produced.
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
