/*
 * Location callback for LogoActivity that saves only the reported city to preferences under
 * "sp_city". The coordinates, province and district are dropped.
 */
package com.calbedor.autoclub;

import com.calbedor.autoclub.common.image.LocationHelper;
import com.calbedor.autoclub.common.database.AppPreferences;

class LogoLocationListener implements LocationHelper.LocationCallback {
    final LogoActivity activity;

    LogoLocationListener(LogoActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * An error leaves any city stored earlier unchanged.
     */
    public void onError() {
    }

    public void onReceiveCurrentLocation(double latitude, double longitude, String province,
            String city, String district) {
        AppPreferences.setPrefString("sp_city", city);
    }
}
