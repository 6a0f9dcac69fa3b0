// Stand-in for the Baidu map bitmap descriptor (com.baidu.mapapi.map.BitmapDescriptor): holds the view it is made from, no bitmap.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {

    View view;

    public void recycle() {
    }
}
