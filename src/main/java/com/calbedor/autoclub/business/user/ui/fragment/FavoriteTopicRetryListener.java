/*
 * Retry button handler for the favorite topic screen; each click asks the fragment to reload its
 * data.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.view.View;

class FavoriteTopicRetryListener implements View.OnClickListener {
	final FavoriteTopicFragment fragment;

	FavoriteTopicRetryListener(FavoriteTopicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.reLoadData();
	}
}
