/*
 * Handles a click to add a followed car series: it asks the fragment to show its follow
 * confirmation with 0, sets the fragment's requestType to 1, and then records a tracking event.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import android.view.View;

import com.calbedor.autoclub.common.analytics.UmengTracker;

class AddCarClickListener implements View.OnClickListener {
	final NavigationSpecFragment fragment;

	AddCarClickListener(NavigationSpecFragment specFragment) {
		fragment = specFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showFollowConfirm(0);
		fragment.requestType = 1;
		UmengTracker.trackEventWithParam("v101_userCenter_mycars",
				"个人中心-我的车-添加关注车系");
	}
}
