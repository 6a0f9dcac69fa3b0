/*
 * Runnable that clears the list view's isLoading flag, which the footer click listeners set before
 * requesting more data.
 */
package com.calbedor.autoclub.common.view;

class AutoListLoadingResetRunnable implements Runnable {

    final PinnedSectionAutoListView autoListView;

    AutoListLoadingResetRunnable(final PinnedSectionAutoListView autoListView) {
        this.autoListView = autoListView;
    }

    @Override
    public void run() {
        autoListView.isLoading = false;
    }
}
