/*
 * Handles a tap in the registration country list. It marks only the tapped entry as checked, shows
 * its name on the country button, stores its id as the fragment's countryCode, and refreshes the
 * drawer.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.calbedor.autoclub.common.bean.ChooseEntity;

class RegisterChooseItemListener implements AdapterView.OnItemClickListener {
    final AccountRegisterFragment registerFragment;

    RegisterChooseItemListener(AccountRegisterFragment registerFragment) {
        this.registerFragment = registerFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        ChooseEntity chooseEntity = registerFragment.countryList.get(position);
        String name = chooseEntity.getName();
        // Clearing every entry first keeps exactly one country checked.
        for (ChooseEntity entity : registerFragment.countryList) {
            entity.setChecked(false);
        }
        registerFragment.countryList.get(position).setChecked(true);
        registerFragment.countryButton.setText(name);
        registerFragment.countryCode = chooseEntity.getId();
        registerFragment.countryDrawer.refresh();
    }
}
