package com.calbedor.autoclub.business.club.ui.view;

/**
 * finishRefresh posts this once the finish text has shown; the header then eases back out of sight.
 */
class RefreshFinishRunnable implements Runnable {
    final RefreshFrameLayout owner;

    RefreshFinishRunnable(RefreshFrameLayout owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.autoScroller.startScroll(0, 300);
    }
}
