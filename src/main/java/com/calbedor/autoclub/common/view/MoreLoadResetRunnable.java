/*
 * Clears AutoLoadMoreListView's isLoading flag, the flag the click listeners set before starting a
 * load.
 */
package com.calbedor.autoclub.common.view;

class MoreLoadResetRunnable implements Runnable {
    final AutoLoadMoreListView listView;

    MoreLoadResetRunnable(AutoLoadMoreListView listView) {
        this.listView = listView;
    }

    public void run() {
        listView.isLoading = false;
    }
}
