/*
 * Smoothly scrolls the WheelView to a row; for example, position 3 with itemHeight 50 scrolls to y
 * 150.
 */
package com.calbedor.autoclub.common.view;

class WheelScrollToItemTask implements Runnable {
	final WheelView view;
	final int position;

	WheelScrollToItemTask(WheelView view, int position) {
		this.view = view;
		this.position = position;
	}

	@Override
	public void run() {
		this.view.smoothScrollTo(0, this.position * this.view.itemHeight);
	}
}
