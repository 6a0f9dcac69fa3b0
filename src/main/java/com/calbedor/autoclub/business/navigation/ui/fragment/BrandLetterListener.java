/*
 * Turns a letter picked on a BladeView index into a row of the brand fragment's list, asks
 * brandAdapter for that row's position, and scrolls brandList there.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import com.calbedor.autoclub.business.navigation.ui.view.BladeView;

/**
 * 按字母索引定位品牌列表位置
 * 
 */
class BrandLetterListener implements BladeView.OnLetterChangedListener {

	final NavigationBrandFragment fragment;
	BrandLetterListener(NavigationBrandFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLetterChanged(String letter) {
		// The jump is skipped while the list or adapter is not set up yet or the adapter holds no
		// rows, so an early touch on the index does nothing.
		if (fragment.brandList != null && fragment.brandAdapter != null
				&& fragment.brandAdapter.getCount() > 0) {
			int position = fragment.brandAdapter.getPositionForTitle(letter);
			fragment.brandList.setSelection(position);
		}
	}

}
