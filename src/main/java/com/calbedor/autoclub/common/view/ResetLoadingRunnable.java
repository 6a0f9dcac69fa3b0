/*
 * Clears the list's isLoadingMore flag, undoing what the load-more click listeners set.
 */
package com.calbedor.autoclub.common.view;

class ResetLoadingRunnable implements Runnable {
	ResetLoadingRunnable(AutoLoadMoreListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		listView.isLoadingMore = false;
	}
	
	final AutoLoadMoreListView listView;
}
