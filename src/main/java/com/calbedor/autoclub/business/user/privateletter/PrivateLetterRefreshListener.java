/*
 * Connects RefreshFrameLayout pull-to-refresh to the message activity: a refresh starts
 * loadMessages(false), and completion runs updateMessageList before updateEmptyState, in that
 * order.
 */
package com.calbedor.autoclub.business.user.privateletter;

import com.calbedor.autoclub.business.club.ui.view.RefreshFrameLayout;

class PrivateLetterRefreshListener implements RefreshFrameLayout.OnRefreshListener {
    final PrivateLetterMessageActivity activity;

    PrivateLetterRefreshListener(PrivateLetterMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshComplete() {
        activity.updateMessageList();
        activity.updateEmptyState();
    }

    @Override
    public void onRefresh() {
        // Passes false here, whereas PrivateLetterRefreshTask passes true.
        activity.loadMessages(false);
    }
}
