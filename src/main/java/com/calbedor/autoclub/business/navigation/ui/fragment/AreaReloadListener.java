/*
 * Holds the area fragment it was built with and sends each click on that fragment's error layout
 * to its reLoadData method.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import android.view.View;

/**
 * 点击错误页后重新加载数据
 * 
 */
class AreaReloadListener implements View.OnClickListener {

	final ClubSelectAreaFragemnt fragment;
	
	AreaReloadListener(ClubSelectAreaFragemnt fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.reLoadData();
	}
}
