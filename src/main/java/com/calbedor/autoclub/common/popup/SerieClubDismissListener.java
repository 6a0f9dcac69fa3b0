/*
 * Passes the popup window's dismissal on to the popup's callback, if one was given, whether the
 * window closed through the cancel area, an item click or dismiss().
 */
package com.calbedor.autoclub.common.popup;

import android.widget.PopupWindow;

class SerieClubDismissListener implements PopupWindow.OnDismissListener {
	final SerieClubPopup popup;

	SerieClubDismissListener(SerieClubPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onDismiss() {
		if (popup.listener != null) {
			popup.listener.onPopDismiss();
		}
	}
}
