/*
 * Applies a country picked from the fragment's drawer list. The tapped entry becomes the only
 * checked one, its name is shown on the country button, its id is stored as the country code, and
 * the drawer closes.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.calbedor.autoclub.common.bean.ChooseEntity;

class PhoneItemClickListener implements AdapterView.OnItemClickListener {

    final AccountBindingPhoneNumFragment fragment;

    PhoneItemClickListener(AccountBindingPhoneNumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ChooseEntity choose = fragment.countryChoices.get(position);
        String countryName = choose.getName();
        // Clearing every entry first leaves exactly one item checked after each tap.
        for (ChooseEntity item : fragment.countryChoices) {
            item.setChecked(false);
        }
        fragment.countryChoices.get(position).setChecked(true);
        fragment.countryButton.setText(countryName);
        fragment.countryCode = choose.getId();
        fragment.countryDrawer.dismiss();
    }
}
