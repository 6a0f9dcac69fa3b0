/*
 * Holds the four bounds of a resize. When run, it passes them to the layout's resizeListener; the
 * listener is read at run time and skipped if null.
 */
package com.calbedor.autoclub.common.view;

class ResizeNotifyTask implements Runnable {
	final ResizeLayout layout;
	final int left;
	final int top;
	final int right;
	final int bottom;

	ResizeNotifyTask(ResizeLayout layout, int left, int top, int right,
			int bottom) {
		this.layout = layout;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	@Override
	public void run() {
		if (layout.resizeListener != null)
			layout.resizeListener.OnResize(left, top, right, bottom);
	}
}
