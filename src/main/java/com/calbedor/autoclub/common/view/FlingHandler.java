/*
 * Handles fling tick messages for a PickerView: it slows the velocity until it stops, then cancels
 * the fling task, and redraws on every tick.
 */
package com.calbedor.autoclub.common.view;

import android.os.Handler;
import android.os.Message;

class FlingHandler extends Handler {
	final PickerView view;

	FlingHandler(PickerView view) {
		this.view = view;
	}

	public void handleMessage(Message msg) {
		if (Math.abs(view.velocity) < 2.0F) {
			view.velocity = 0.0F;
			if (view.flingTask != null) {
				view.flingTask.cancel();
				view.flingTask = null;
				view.onFlingFinished();
			}
		} else {
			// velocity divided by its absolute value is its sign, so -7 becomes -5 and 7 becomes
			// 5.
			view.velocity -= 2.0F
					* (view.velocity / Math.abs(view.velocity));
		}
		view.invalidate();
	}

}
