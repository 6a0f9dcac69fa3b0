/*
 * Handles a tap on the series-name header by asking to follow the whole series: confirmFollow gets
 * spec id 0, and action becomes 1.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import android.view.View;

import com.calbedor.autoclub.common.analytics.UmengEventTracker;

/**
 * 点击车系名称, 关注整个车系
 * 
 */
class SpecFollowModeListener implements View.OnClickListener {

	final NavigationSpecFragment fragment;

	SpecFollowModeListener(NavigationSpecFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.confirmFollow(0);
		
		// Set after the dialog is requested. The failure message reads it to name 车系.
		fragment.action = 1;
		
		UmengEventTracker.trackEvent("v101_userCenter_mycars", "个人中心-我的车-添加关注车系");
	}
}
