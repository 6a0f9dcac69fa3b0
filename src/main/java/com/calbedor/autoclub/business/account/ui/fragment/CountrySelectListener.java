/*
 * Handles a tap in the country drawer of AccountBindingPhoneNumFragment: the tapped entry becomes
 * the only checked one, its name goes on the country button, its id becomes countryCode and the
 * drawer closes.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.calbedor.autoclub.common.bean.ChooseEntity;

class CountrySelectListener implements AdapterView.OnItemClickListener {
    final AccountBindingPhoneNumFragment fragment;

    CountrySelectListener(AccountBindingPhoneNumFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) { 
        // position indexes fragment.countryList directly, so the drawer has to list the entries in
        // the same order as that list.
        ChooseEntity entity = fragment.countryList.get(position);
        String country = entity.getName();//点击中的国名
        
        for (ChooseEntity en : fragment.countryList) {//恢复状态
            en.setChecked(false);
        }
        fragment.countryList.get(position).setChecked(true);//选中 
        fragment.countryButton.setText(country); 
        fragment.countryCode = entity.getId();
        fragment.countryDrawer.dismiss(); 
    }
}
