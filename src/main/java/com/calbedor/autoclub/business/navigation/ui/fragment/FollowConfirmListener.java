/*
 * Runs when the user confirms the follow dialog. It starts a GetFocusCarPageTask with the
 * logged-in owner's key, the fragment's brand and series ids, the chosen spec id and the fragment
 * as callback.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.callback.GetFocusCarPageTask;
import com.calbedor.autoclub.common.view.b.ConfirmDialog;

class FollowConfirmListener extends ConfirmDialog.ConfirmDialogListener{

	final NavigationSpecFragment fragment;
	/**
	 * Zero when the whole series is being followed, as SpecFollowModeListener requests through
	 * confirmFollow(0).
	 */
	private final int specId;
	
	FollowConfirmListener(NavigationSpecFragment fragment,int specId){
		this.fragment = fragment;
		this.specId = specId;
	}
	
	@Override
	public void onConfirmClick() {
		String key = MyApplication.getInstance2().getOwnerInfo().getKey();
		new GetFocusCarPageTask(key, fragment.brandId, fragment.seriesId, specId, 0 ,fragment).execute("");
	}
	
}
