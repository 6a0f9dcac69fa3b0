/*
 * Click handler whose only action is to call reLoadData on the fragment.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final NavigationSpecFragment fragment;

	ReloadClickListener(NavigationSpecFragment specFragment) {
		fragment = specFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.reLoadData();
	}
}
