/*
 * Moves the scroll view to horizontal 0 and vertical 500000 when run, a position past the end of
 * any shorter content.
 */
package com.calbedor.autoclub.common.view;

class ScrollToBottomRunnable implements Runnable {
	
	ScrollToBottomRunnable(CustomScrollView customScrollView) {
		this.scrollView = customScrollView;
	}

	@Override
	public void run() {
		scrollView.scrollTo(0, 500000);
	}
	
	final CustomScrollView scrollView;
}
