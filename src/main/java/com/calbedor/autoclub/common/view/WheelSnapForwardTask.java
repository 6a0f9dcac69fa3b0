/*
 * Snaps forward to the next row boundary and selects the row after page; for example, lastScrollY
 * 130, itemHeight 50 and leftover 30 scroll to 150.
 */
package com.calbedor.autoclub.common.view;

class WheelSnapForwardTask implements Runnable {
	final WheelSnapTask parent;
	final int position;
	final int page;

	WheelSnapForwardTask(WheelSnapTask parent, int position, int page) {
		this.parent = parent;
		this.position = position;
		this.page = page;
	}

	@Override
	public void run() {
		parent.view.smoothScrollTo(0, parent.view.lastScrollY - position
				+ parent.view.itemHeight);
		parent.view.currentItem = (this.page + parent.view.itemOffset + 1);
		parent.view.notifySelected();
	}
}
