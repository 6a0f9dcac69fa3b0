/*
 * Click listener that hides its GuidancePopup on any click of the view it is attached to.
 */
package com.calbedor.autoclub.common.popup;

import android.view.View;

class GuidanceClickListener implements View.OnClickListener {
	final GuidancePopup popup;

	GuidanceClickListener(GuidancePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.hide();
	}
}
