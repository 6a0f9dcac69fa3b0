/*
 * Click listener bound to a JingXuanMainFragment, whose click handler does nothing with the
 * clicked view.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import android.view.View;

/**
 * 精选主页fragment点击监听
 */
class JingXuanMainClickListener implements View.OnClickListener {
	final JingXuanMainFragment fragment;
	
	JingXuanMainClickListener(JingXuanMainFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
	}

}
