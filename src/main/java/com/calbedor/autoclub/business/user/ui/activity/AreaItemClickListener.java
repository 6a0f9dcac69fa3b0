/*
 * Handles taps in the pinned-header area list and decides whether a choice is final or needs a
 * second step. A tap in section 0 returns the adapter's `selectedCityInfo`. Section 1 is ignored.
 * Any other section indexes `activity.provinces` by position. A province whose only city has the
 * province's own name is returned at once; any other province opens `UserChooseCityActivity` for a
 * result. Every returned choice goes back to the caller under `KEY_RESULT_PROVINCE_CODE` with
 * `RESULT_OK`.
 */
package com.calbedor.autoclub.business.user.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calbedor.autoclub.business.user.bean.AreaEntity;
import com.calbedor.autoclub.business.user.ui.adapter.AreaListAdapter;
import com.calbedor.autoclub.common.view.pinnedHeaderListview.PinnedHeaderListView;

import java.io.Serializable;

class AreaItemClickListener extends PinnedHeaderListView.OnItemClickListener {

    final UserChooseAreaActivity activity;

    AreaItemClickListener(UserChooseAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {

        AreaListAdapter adapter = (AreaListAdapter) parent.getAdapter();
        // Section 0 holds the adapter's current selection. When `selectedCityInfo` is null, the
        // tap does nothing and the screen stays open.
        if (section == 0) {
            if (null != adapter.selectedCityInfo) {
                Intent data = new Intent();
                data.putExtra("KEY_RESULT_PROVINCE_CODE", adapter.selectedCityInfo);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }

        } else if (section != 1) {
            // The position is used directly as an index into `provinces`, so the rows of these
            // sections must follow the order of that list.
            AreaEntity.Provinces selectedProvince = activity.provinces.get(position);

            // Reads the first city without a size check, so each province listed here needs at
            // least one city.
            AreaEntity.Citys city = selectedProvince.getCityList().get(0);
            // For example, a province with one city whose name equals the province name is
            // returned straight away, with that city's id and name, and no city screen is shown.
            if (selectedProvince.getCityList().size() == 1 && selectedProvince.getProvinceName().equals(city.getCityName())) {
                Intent data = new Intent();
                data.putExtra("KEY_RESULT_PROVINCE_CODE",
                        new AreaEntity.ProvinceCityInfo(selectedProvince.getProvinceId(), selectedProvince.getProvinceName(),
                                city.getCityId(), city.getCityName()));
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            } else {
                Intent intent = new Intent(activity, UserChooseCityActivity.class);
                intent.putExtra("KEY_REQUEST_PROVINCE", (Serializable) activity.provinces.get(position));
                // The city screen's choice comes back to this activity with request code 0.
                activity.startActivityForResult(intent, 0);
            }
        }
    }
}
