/*
 * Smoothly scrolls to the row before position and reports that offset; for example, position 3
 * with itemHeight 50 gives y 100.
 */
package com.calbedor.autoclub.common.view;

class WheelScrollToPreviousTask implements Runnable {
	final WheelView view;
	final int position;

	WheelScrollToPreviousTask(WheelView view, int position) {
		this.view = view;
		this.position = position;
	}

	@Override
	public void run() {
		int scrollTo = (this.position - 1) * this.view.itemHeight;
		this.view.smoothScrollTo(0, scrollTo);
		this.view.notifyScrolled(scrollTo);
	}
}
