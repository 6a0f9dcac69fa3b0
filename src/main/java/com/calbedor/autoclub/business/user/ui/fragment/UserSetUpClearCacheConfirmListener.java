/*
 * When the clear-cache confirmation is accepted, starts ClearCacheTask with the fragment's
 * activity and a callback that later blanks the fragment's cache info text.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import com.calbedor.autoclub.business.user.task.ClearCacheTask;
import com.calbedor.autoclub.common.view.b.ConfirmDialog;

class UserSetUpClearCacheConfirmListener extends ConfirmDialog.ConfirmDialogListener {
    final UserSetUpFragment fragment;

    UserSetUpClearCacheConfirmListener(UserSetUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirmClick() {
        new ClearCacheTask(fragment.mActivity, new UserSetUpClearCacheCallback(this)).execute();
    }
}
