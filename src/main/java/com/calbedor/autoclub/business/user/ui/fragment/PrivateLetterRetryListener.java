/*
 * Retry button handler for the private letter list; each click calls the fragment's reLoadData.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.view.View;

class PrivateLetterRetryListener implements View.OnClickListener {
	final PrivateLetterListFragment fragment;

	PrivateLetterRetryListener(PrivateLetterListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.reLoadData();
	}
}
