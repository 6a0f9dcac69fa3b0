/*
 * Confirmation-dialog listener that holds the private letter chosen for deletion and passes it to
 * fragment.deleteLetter when the user confirms; only the confirm click is overridden.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import com.calbedor.autoclub.business.user.bean.PrivateLetterEntity;
import com.calbedor.autoclub.common.view.b.ConfirmDialog;

class PrivateLetterDeleteConfirm extends ConfirmDialog.ConfirmDialogListener {
	final PrivateLetterListFragment fragment;
	private final PrivateLetterEntity entity;

	PrivateLetterDeleteConfirm(PrivateLetterListFragment fragment,
			PrivateLetterEntity entity) {
		this.fragment = fragment;
		this.entity = entity;
	}

	@Override
	public void onConfirmClick() {
		fragment.deleteLetter(entity);
	}
}
