/*
 * Click listener that asks its JingXuanContentFragment to load its data again when the retry view
 * is tapped.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import android.view.View;

/**
 * 精选内容fragment点击重试监听
 */
class JingXuanContentRetryListener implements View.OnClickListener {
	final JingXuanContentFragment fragment;
	
	JingXuanContentRetryListener(JingXuanContentFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		fragment.reLoadData();
	}

}
