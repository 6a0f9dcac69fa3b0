/*
 * Adapter callback for CountryNumDrawer that calls the drawer's animateClose and then forwards the
 * click to the drawer's listener, if one is set.
 */
package com.calbedor.autoclub.business.account.ui.view;

import android.view.View;

import com.calbedor.autoclub.common.bean.ChooseEntity;

class ItemClickRelay implements CountryNumDrawer.ItemClickListener {
	final CountryNumDrawer drawer;

	ItemClickRelay(CountryNumDrawer drawer) {
		this.drawer = drawer;
	}

	@Override
	public void onItemClick(View view, ChooseEntity detail) {
		drawer.animateClose();
		if (drawer.itemClickListener != null) {
			drawer.itemClickListener.onItemClick(view, detail);
		}
	}
}
