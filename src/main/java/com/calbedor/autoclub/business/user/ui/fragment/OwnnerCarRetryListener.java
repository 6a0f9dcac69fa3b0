/*
 * Retry button handler for the followed cars screen; each click calls the fragment's reLoadData.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.view.View;

class OwnnerCarRetryListener implements View.OnClickListener {
	final OwnnerCarFragment fragment;

	OwnnerCarRetryListener(OwnnerCarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.reLoadData();
	}
}
