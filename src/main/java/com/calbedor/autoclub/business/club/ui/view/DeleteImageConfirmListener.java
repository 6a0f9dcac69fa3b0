/*
 * On confirmation, removes the image entity from the adapter and then deletes its image file;
 * cancelling leaves both in place.
 */
package com.calbedor.autoclub.business.club.ui.view;

import com.calbedor.autoclub.common.view.b.ConfirmDialog;

import java.io.File;

class DeleteImageConfirmListener implements ConfirmDialog.DialogListener
{
	final DeleteImageClickListener clickListener;
	
	DeleteImageConfirmListener(DeleteImageClickListener clickListener){
		this.clickListener = clickListener;
	}
	@Override
	public void onConfirmClick() {
		String image = clickListener.entity.getImage();
		clickListener.adapter.removeEntity(clickListener.entity);
		// getImage() is treated as a local file path; the file is deleted only if it exists, and
		// the result of delete() is not checked.
		File file = new File(image);
		if (file != null && file.exists()) {
			file.delete();
		}
	}

	@Override
	public void onCancelClick() {
	}
}
