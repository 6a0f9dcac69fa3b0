package com.calbedor.autoclub.business.user.ui.fragment;

import com.calbedor.autoclub.business.user.task.ClearCacheTask;
import com.calbedor.autoclub.common.view.dialog.ConfirmDialogListener2;

class UserSetUpClearCacheConfirmListener extends ConfirmDialogListener2 {
    final UserSetUpFragment fragment;

    UserSetUpClearCacheConfirmListener(UserSetUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirmClick() {
        // The callback empties the cache size text once ClearCacheTask reports completion.
        new ClearCacheTask(fragment.mActivity, new UserSetUpClearCacheCallback(this)).execute();
    }
}
