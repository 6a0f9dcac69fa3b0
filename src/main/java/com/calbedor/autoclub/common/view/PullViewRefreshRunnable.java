/*
 * Runnable that makes the pull view update its layout each time it runs.
 */
package com.calbedor.autoclub.common.view;

class PullViewRefreshRunnable implements Runnable {

    final AHPullView view;

    PullViewRefreshRunnable(AHPullView ptrView) {
        view = ptrView;
    }

    @Override
    public void run() {
        view.updateLayout();
    }
}
