/*
 * Dialog key listener that consumes the search key by returning true and lets every other key
 * through by returning false.
 */
package com.calbedor.autoclub.business.user.ui.adapter;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyListener implements DialogInterface.OnKeyListener {

	final PrivateLetterSessionAdapter host;

	SearchKeyListener(PrivateLetterSessionAdapter host) {
		this.host = host;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH)
			return true;
		else
			return false;
	}
}
