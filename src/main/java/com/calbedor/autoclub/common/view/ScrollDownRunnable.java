/*
 * Nudges the scroll view down by one pixel when run, leaving the horizontal position unchanged.
 */
package com.calbedor.autoclub.common.view;

class ScrollDownRunnable implements Runnable {

	ScrollDownRunnable(CustomScrollView customScrollView) {
		this.scrollView = customScrollView;
	}

	@Override
	public void run() {
		scrollView.scrollBy(0, 1);
	}

	final CustomScrollView scrollView;
}
