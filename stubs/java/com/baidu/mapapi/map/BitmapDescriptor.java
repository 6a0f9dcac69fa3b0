// Stand-in for the Baidu map bitmap descriptor (com.baidu.mapapi.map.BitmapDescriptor): holds no bitmap.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    public void recycle() {
    }
}
