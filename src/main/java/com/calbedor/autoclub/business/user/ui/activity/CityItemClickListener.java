/*
 * Returns the tapped city, paired with the activity's `selectedProvince`, as a `ProvinceCityInfo`
 * under `KEY_RESULT_PROVINCE_CODE` with `RESULT_OK`, then closes the city screen.
 */
package com.calbedor.autoclub.business.user.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calbedor.autoclub.business.user.bean.AreaEntity;

class CityItemClickListener implements AdapterView.OnItemClickListener {

    private final UserChooseCityActivity activity;

    CityItemClickListener(UserChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes `citys` directly, so the list rows must match that list's order
        // with no header rows in front of them.
        AreaEntity.Citys city = activity.citys.get(position);
        Intent data = new Intent();
        data.putExtra("KEY_RESULT_PROVINCE_CODE",
                new AreaEntity.ProvinceCityInfo(activity.selectedProvince.getProvinceId(), activity.selectedProvince.getProvinceName(),
                        city.getCityId(), city.getCityName()));
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();

    }
}
