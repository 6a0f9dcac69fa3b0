/*
 * Runnable that rebuilds the list's pinned shadow when run, so the rebuild can be posted for
 * later.
 */
package com.calbedor.autoclub.common.view;

class PinnedSectionListRefreshRunnable implements Runnable {

    final PinnedSectionListView listView;

    PinnedSectionListRefreshRunnable(final PinnedSectionListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.recreatePinnedShadow();
    }
}
