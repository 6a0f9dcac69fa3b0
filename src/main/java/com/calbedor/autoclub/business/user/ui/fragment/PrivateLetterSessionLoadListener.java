/*
 * Keeps PrivateLetterSessionFragment's pendingRefresh flag in step with the AHListView bottom
 * state. Each time the state turns false, isLoading is cleared. If the adapter holds buffered
 * sessions, they are appended to the shown list, the list is notified, and latestReplyId and
 * oldestLetterId are recomputed from the merged data.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import com.calbedor.autoclub.business.user.ui.adapter.PrivateLetterSessionAdapter;
import com.calbedor.autoclub.common.view.AHListView;

/**
 * Stores the state reported by the list. When it becomes false, the sessions
 * buffered in the adapter are moved into the displayed list.
 */
class PrivateLetterSessionLoadListener implements AHListView.LoadTimerListener {
    final PrivateLetterSessionFragment fragment;

    PrivateLetterSessionLoadListener(PrivateLetterSessionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBottomStateChanged(boolean isBottom) {
        fragment.pendingRefresh = isBottom;
        if (!fragment.pendingRefresh) {
            PrivateLetterSessionAdapter adapter = (PrivateLetterSessionAdapter)
                    fragment.listView.baseAdapter;
            if (null != adapter.sessions && adapter.sessions.size() > 0) {
                adapter.getList().addAll(adapter.sessions);
                fragment.listView.baseAdapter.notifyDataSetChanged();
                // The buffer is cleared only after addAll has copied it, so the same sessions are
                // not appended again on the next state change.
                adapter.sessions.clear();
                fragment.latestReplyId = fragment.maxReplyLetterId();
                fragment.oldestLetterId = fragment.minLetterId();
            }
            fragment.isLoading = false;
        }
    }

}
