/*
 * Clears AutoLoadHistoryListView's isLoading flag, the flag the click listeners set before
 * starting a load.
 */
package com.calbedor.autoclub.common.view;

class HistoryLoadResetRunnable implements Runnable {
    final AutoLoadHistoryListView listView;

    HistoryLoadResetRunnable(AutoLoadHistoryListView listView) {
        this.listView = listView;
    }

    public void run() {
        listView.isLoading = false;
    }
}
