/*
 * Checks whether the WheelView has stopped scrolling. While it is still moving, it records the
 * position and reposts scrollChecker after scrollDelay. Once it is still, it snaps to the nearest
 * row.
 */
package com.calbedor.autoclub.common.view;

class WheelSnapTask implements Runnable {
	final WheelView view;

	WheelSnapTask(WheelView view) {
		this.view = view;
	}

	public void run() {
		int scrollY = this.view.getScrollY();
		int deltaY = this.view.lastScrollY - scrollY;
		if (deltaY == 0) {
			int modY = this.view.lastScrollY % this.view.itemHeight;
			int newY = this.view.lastScrollY / this.view.itemHeight;
			if (modY == 0) {
				this.view.currentItem = (newY + this.view.itemOffset);
				this.view.notifySelected();
			} else if (modY > this.view.itemHeight / 2) {
				WheelSnapForwardTask task = new WheelSnapForwardTask(this,
						modY, newY);
				this.view.post(task);
			} else {
				WheelSnapBackwardTask task = new WheelSnapBackwardTask(this,
						modY, newY);
				this.view.post(task);
			}
		} else {
			this.view.lastScrollY = this.view.getScrollY();
			this.view.postDelayed(this.view.scrollChecker,
					this.view.scrollDelay);
		}
	}

}
