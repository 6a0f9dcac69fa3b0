/*
 * Location listener shared by LocationHelper.startLocation. It forwards a fix's coordinates and
 * address fields to the helper's LocationCallback, or calls onError when the fix is null.
 */
package com.calbedor.autoclub.common.image;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class LocationReceiver implements BDLocationListener {
    final LocationHelper outer;

    LocationReceiver(LocationHelper locationHelper) {
        outer = locationHelper;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // With no callback set, the fix is ignored and the client keeps running. Otherwise the
        // client is stopped first, making each request one-shot.
        if (outer.locationCallback != null) {
            outer.locationClient.stop();
            if (location != null) {
                outer.locationCallback.onReceiveCurrentLocation(location.getLatitude(),
                    location.getLongitude(),
                    location.getProvince(),
                    location.getCity(),
                    location.getAddrStr());
            } else {
                outer.locationCallback.onError();
            }
        }
    }
}
