/*
 * Once the user confirms, removes an image row from the adapter and then deletes the image file at
 * the entity's image path; cancelling leaves both untouched.
 */
package com.calbedor.autoclub.business.club.ui.view;

import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.common.view.b.ConfirmDialog;

import java.io.File;

class ImageDeleteConfirmListener implements ConfirmDialog.DialogListener {
	private final PublishEntity entity;
	final ImageDeleteClickListener parentListener;

	ImageDeleteConfirmListener(ImageDeleteClickListener parentListener, PublishEntity entity) {
		this.parentListener = parentListener;

		this.entity = entity;
	}

	@Override
	public void onConfirmClick() {
		String path = entity.getImage();
		parentListener.adapter.removeEntity(entity);
		// The file is deleted after the row is gone from the list, and a path with no file is
		// skipped without error.
		File vFile = new File(path);
		if (vFile != null && vFile.exists()) {
			vFile.delete();
		}
	}

	@Override
	public void onCancelClick() {

	}
}
