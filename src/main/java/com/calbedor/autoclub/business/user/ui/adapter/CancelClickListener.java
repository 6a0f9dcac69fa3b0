/*
 * Dialog button listener that keeps a reference to the private-letter session adapter but does
 * nothing when clicked.
 */
package com.calbedor.autoclub.business.user.ui.adapter;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final PrivateLetterSessionAdapter host;

	CancelClickListener(PrivateLetterSessionAdapter host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
