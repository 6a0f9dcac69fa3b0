package com.calbedor.autoclub.common.image;

/**
 * City search pages are handed on the same way as nearby ones.
 */
class CityPoiSearchReceiver extends NearbyPoiSearchReceiver {

    CityPoiSearchReceiver(LocationHelper locationHelper) {
        super(locationHelper);
    }
}
