/*
 * Forwards each location fix from the location client to the owner's current LocationCallback as
 * latitude, longitude, city and address string. It does nothing while no callback is set.
 */
package com.calbedor.autoclub.common.util;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class LocationReceiver implements BDLocationListener {
    final LocationHelper owner;

    LocationReceiver(LocationHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (owner.locationCallback != null)
            owner.locationCallback.onReceiveCurrentLocation(location.getLatitude(), location.getLongitude(), location.getCity(), location.getAddrStr());
    }
}
