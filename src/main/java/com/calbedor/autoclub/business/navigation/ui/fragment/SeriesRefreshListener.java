/*
 * Holds the series fragment it was built with and, on each click, calls that fragment's
 * showSplitAnimation.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import android.view.View;

/**
 * 点击后显示拆分动画
 * 
 */
class SeriesRefreshListener implements View.OnClickListener {

	final ClubSelectSeriesFragment fragment;
	
	SeriesRefreshListener(ClubSelectSeriesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showSplitAnimation();
	}
}
