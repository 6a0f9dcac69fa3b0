/*
 * Scrolls the series fragment's brandList to the row that brandAdapter returns for a letter picked
 * on a BladeView index.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import com.calbedor.autoclub.business.navigation.ui.view.BladeView;

/**
 * 按字母索引定位列表位置
 * 
 */
class SeriesLetterListener implements BladeView.OnLetterChangedListener {

	final ClubSelectSeriesFragment fragment;

	SeriesLetterListener(ClubSelectSeriesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLetterChanged(String letter) {
		// No jump happens while brandList is null or the adapter has no rows.
		if (fragment.brandList != null
				&& fragment.brandAdapter.getCount() > 0) {
			int position = fragment.brandAdapter.getPositionForTitle(letter);
			fragment.brandList.setSelection(position);
		}
	}

}
