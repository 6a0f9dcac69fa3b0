/*
 * Snaps back to the row boundary above by subtracting the leftover offset, then selects page plus
 * itemOffset; for example, lastScrollY 120 with leftover 20 scrolls to 100.
 */
package com.calbedor.autoclub.common.view;

class WheelSnapBackwardTask implements Runnable {
	final WheelSnapTask parent;
	final int position;
	final int page;

	WheelSnapBackwardTask(WheelSnapTask parent, int position, int page) {
		this.parent = parent;
		this.position = position;
		this.page = page;
	}

	@Override
	public void run() {
		parent.view.smoothScrollTo(0, parent.view.lastScrollY - position);
		parent.view.currentItem = (this.page + parent.view.itemOffset);
		parent.view.notifySelected();
	}
}
