/*
 * Confirm-dialog listener that, when the user confirms, passes the entity captured at construction
 * to the user activity's deleteLetter.
 */
package com.calbedor.autoclub.business.user.privateletter;

import com.calbedor.autoclub.common.view.b.ConfirmDialog;

class PrivateLetterUserDeleteConfirm extends ConfirmDialog.ConfirmDialogListener {
    final PrivateLetterUserActivity activity;
    final PrivateLetterUserEntity entity;

    PrivateLetterUserDeleteConfirm(PrivateLetterUserActivity activity, PrivateLetterUserEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onConfirmClick() {
        activity.deleteLetter(entity);
    }
}
