/*
 * Forwards AutoLoadHistoryListView load-more events to the message activity: onLoadMore calls
 * updateMessageList and onLoadMoreComplete calls loadOlderMessages, keeping no state beyond the
 * activity reference.
 */
package com.calbedor.autoclub.business.user.privateletter;

import com.calbedor.autoclub.common.view.AutoLoadHistoryListView;

class PrivateLetterHistoryLoadListener implements AutoLoadHistoryListView.OnLoadMoreListener {
    final PrivateLetterMessageActivity activity;

    PrivateLetterHistoryLoadListener(PrivateLetterMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.updateMessageList();
    }

    @Override
    public void onLoadMoreComplete() {
        activity.loadOlderMessages();
    }
}
