/*
 * Counterpart of ToggleFirstPanelRunnable: it calls hideExpression first, then switches
 * actionMoreLayout between VISIBLE and GONE, so an INVISIBLE panel becomes VISIBLE.
 */
package com.calbedor.autoclub.business.user.privateletter;

import android.view.View;

class ToggleSecondPanelRunnable implements Runnable {
    final PrivateLetterMessageActivity activity;

    ToggleSecondPanelRunnable(PrivateLetterMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideExpression();
        activity.actionMoreLayout.setVisibility(activity.actionMoreLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
