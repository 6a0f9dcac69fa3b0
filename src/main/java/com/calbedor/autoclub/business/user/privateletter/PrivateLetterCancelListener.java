/*
 * Closes the bottom message menu without touching the message. The adapter's showMessageMenu wires
 * it to the menu's cancel button.
 */
package com.calbedor.autoclub.business.user.privateletter;

import android.view.View;

import com.calbedor.autoclub.common.view.BottomPopupWindow;

class PrivateLetterCancelListener implements View.OnClickListener {

	final PrivateLetterMessageAdapter adapter;
	final BottomPopupWindow dialog;
	
	PrivateLetterCancelListener(final PrivateLetterMessageAdapter adapter, final BottomPopupWindow dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// Only dismisses the popup, so the entity list stays as it was.
		dialog.dismiss();
	}

}
