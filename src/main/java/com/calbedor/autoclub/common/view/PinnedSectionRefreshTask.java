/*
 * Runnable wrapper around resetPinnedView so the reset can be posted or scheduled.
 */
package com.calbedor.autoclub.common.view;

class PinnedSectionRefreshTask implements Runnable {
	final PinnedSectionListView list;

	PinnedSectionRefreshTask(PinnedSectionListView list) {
		this.list = list;
	}

	@Override
	public void run() {
		list.resetPinnedView();
	}
}
