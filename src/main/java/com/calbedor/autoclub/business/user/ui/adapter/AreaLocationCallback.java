/*
 * Receives the location result for AreaListAdapter and writes it into the adapter's
 * current-location row.
 */
package com.calbedor.autoclub.business.user.ui.adapter;

import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.image.LocationHelper;

class AreaLocationCallback implements LocationHelper.LocationCallback {

    final AreaListAdapter adapter;

    AreaLocationCallback(AreaListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onReceiveCurrentLocation(double la, double lo, String province, String city, String region) {
        // Stopping location and setting locateState to 1 keeps getChildView from starting another
        // request on the next redraw.
        LocationHelper.getInstance().stopLocation();
        adapter.locateState = 1;

        TextView nameTextView = (TextView) adapter.currentLocationView.findViewById(R.id.user_choose_area_list_item_text);
        if (province != null && city != null) {
            // When the province and city names are equal, the name is shown once instead of twice.
            if (province.equals(city)) {
                nameTextView.setText(city);
            } else {
                nameTextView.setText(province + "    " + city);
            }
            adapter.matchArea(province, city);
        } else {
            nameTextView.setText("定位失败");
        }
    }

    @Override
    public void onError() {

        // locateState is left at 0 here, so the next draw of the row starts location again.
        TextView nameTextView = (TextView) adapter.currentLocationView.findViewById(R.id.user_choose_area_list_item_text);
        nameTextView.setText("定位失败");
    }
}
