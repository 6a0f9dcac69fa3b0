/*
 * Toggles the expression panel: it calls hideActionMore first, then switches expressionLayout
 * between VISIBLE and GONE, so an INVISIBLE panel counts as hidden and becomes VISIBLE.
 */
package com.calbedor.autoclub.business.user.privateletter;

import android.view.View;

class ToggleFirstPanelRunnable implements Runnable {
    final PrivateLetterMessageActivity activity;

    ToggleFirstPanelRunnable(PrivateLetterMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideActionMore();
        activity.expressionLayout.setVisibility(activity.expressionLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
