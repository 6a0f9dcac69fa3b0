/*
 * Deferred task that, when run, calls startRefresh on the RefreshFrameLayout it was built with.
 */
package com.calbedor.autoclub.business.club.ui.view;

class RefreshRunnable implements Runnable {
    final RefreshFrameLayout owner;

    RefreshRunnable(RefreshFrameLayout owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.startRefresh();
    }
}
