/*
 * Removes the given entity through the adapter held by the owning DeleteClickListener once the
 * user confirms; cancelling leaves the list unchanged.
 */
package com.calbedor.autoclub.business.club.ui.view;

import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.common.view.b.ConfirmDialog;

class DeleteConfirmListener2 implements ConfirmDialog.DialogListener {
	final DeleteClickListener listener;
	private final PublishEntity entity;

	DeleteConfirmListener2(DeleteClickListener listener, PublishEntity entity) {
		this.listener = listener;
		this.entity = entity;
	}


	@Override
	public void onConfirmClick() {
		// Reaches the adapter through the click listener.
		listener.adapter.removeEntity(entity);
	}
	
	@Override
	public void onCancelClick() {
	}
}
