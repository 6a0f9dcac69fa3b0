/*
 * Applies a country picked in the country-number drawer to the register fragment: the label shows
 * the id with a plus sign, e.g. id 86 becomes "+86", while countryCode keeps the bare id.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.view.View;

import com.calbedor.autoclub.business.account.ui.view.CountryNumDrawer;
import com.calbedor.autoclub.common.bean.ChooseEntity;

class RegisterCountryCodeListener implements CountryNumDrawer.ItemClickListener {
    final AccountRegisterFragment fragment;

    RegisterCountryCodeListener(final AccountRegisterFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onItemClick(final View view, final ChooseEntity entity) {
        this.fragment.countryView.setText("+" + entity.getId());
        this.fragment.countryCode = entity.getId();
    }
}
