/*
 * Confirmation callback for ClearTextClickListener. Confirming removes that listener's entity from
 * its adapter, and cancelling does nothing, so the item and its text stay untouched.
 */
package com.calbedor.autoclub.business.club.ui.view;

import com.calbedor.autoclub.common.view.b.ConfirmDialog;

class ClearTextConfirmListener implements ConfirmDialog.DialogListener
{
	final ClearTextClickListener clickListener;
	ClearTextConfirmListener(ClearTextClickListener clickListener){
		this.clickListener = clickListener;
	}
	@Override
	public void onConfirmClick() {
		clickListener.adapter.removeEntity(clickListener.entity);
	}

	@Override
	public void onCancelClick() {
	}
}
