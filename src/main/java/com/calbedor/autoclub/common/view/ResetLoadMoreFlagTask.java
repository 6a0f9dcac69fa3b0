/*
 * Runnable that sets the list's loadingMore flag back to false when it runs.
 */
package com.calbedor.autoclub.common.view;

class ResetLoadMoreFlagTask implements Runnable {
	final PinnedSectionAutoListView list;

	ResetLoadMoreFlagTask(PinnedSectionAutoListView list) {
		this.list = list;
	}

	@Override
	public void run() {
		this.list.loadingMore = false;
	}
}
