// Stand-in for the Baidu map info window (com.baidu.mapapi.map.InfoWindow).
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    final LatLng position;
    final OnInfoWindowClickListener listener;
    final View view;

    /**
     * yOffset is ignored here; Baidu shifts the window by it.
     */
    public InfoWindow(BitmapDescriptor descriptor, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.position = position;
        this.listener = listener;
        this.view = descriptor.view;
    }
}
