/*
 * Handles a tap in the third-party registration country list with the same steps as normal
 * registration, but on AccountThirdPartyRegisterFragment. Only the tapped entry stays checked, its
 * name goes on btninputCountry, its id goes into countryId, and mDrawerOrder is refreshed.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.calbedor.autoclub.common.bean.ChooseEntity;

class ThirdPartyRegisterChooseItemListener implements AdapterView.OnItemClickListener {
    final AccountThirdPartyRegisterFragment thirdPartyRegisterFragment;

    ThirdPartyRegisterChooseItemListener(AccountThirdPartyRegisterFragment thirdPartyRegisterFragment) {
        this.thirdPartyRegisterFragment = thirdPartyRegisterFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes countryList directly, so the list must back the adapter in the same
        // order.
        ChooseEntity chooseEntity = thirdPartyRegisterFragment.countryList.get(position);
        String name = chooseEntity.getName();
        for (ChooseEntity entity : thirdPartyRegisterFragment.countryList) {
            entity.setChecked(false);
        }
        thirdPartyRegisterFragment.countryList.get(position).setChecked(true);
        thirdPartyRegisterFragment.btninputCountry.setText(name);
        thirdPartyRegisterFragment.countryId = chooseEntity.getId();
        thirdPartyRegisterFragment.mDrawerOrder.refresh();
    }
}
