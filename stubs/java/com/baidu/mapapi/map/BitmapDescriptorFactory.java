// Stand-in for the Baidu map bitmap descriptor factory (com.baidu.mapapi.map.BitmapDescriptorFactory).
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor();
    }

    public static BitmapDescriptor fromView(View view) {
        BitmapDescriptor descriptor = new BitmapDescriptor();
        descriptor.view = view;
        return descriptor;
    }
}
