/*
 * Dismisses the serie club popup on any touch of the cancel area and returns true so the event is
 * consumed.
 */
package com.calbedor.autoclub.common.popup;

import android.view.MotionEvent;
import android.view.View;

class CancelTouchListener implements View.OnTouchListener {
	final SerieClubPopup popup;

	CancelTouchListener(SerieClubPopup popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		popup.popupWindow.dismiss();
		return true;
	}
}
