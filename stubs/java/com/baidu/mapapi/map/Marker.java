// Stand-in for the Baidu map marker (com.baidu.mapapi.map.Marker).
package com.baidu.mapapi.map;

public class Marker {

    final MarkerOptions options;

    Marker(MarkerOptions options) {
        this.options = options;
    }
}
