/*
 * When the user confirms the clear-cache dialog, starts a ClearCacheTask on the fragment's
 * mActivity with a ClearCacheCallback, which blanks the cache info text once the task finishes.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import com.calbedor.autoclub.business.user.task.ClearCacheTask;
import com.calbedor.autoclub.common.view.b.ConfirmDialog;

class ClearCacheConfirmListener extends ConfirmDialog.ConfirmDialogListener {
    final UserSetUpFragment fragment;

    ClearCacheConfirmListener(UserSetUpFragment fragment) {
        this.fragment = fragment;
    }

    public void onConfirmClick() {
        new ClearCacheTask(this.fragment.mActivity, new ClearCacheCallback(this)).execute(new String[0]);
    }
}
