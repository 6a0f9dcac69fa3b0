/*
 * Opens the resend, delete and cancel menu for the text message whose failed-send icon was tapped;
 * getView attaches it to own text rows.
 */
package com.calbedor.autoclub.business.user.privateletter;

import android.view.View;

class PrivateLetterSendFailListener implements View.OnClickListener {

	final PrivateLetterMessageAdapter adapter;
	final PrivateLetterMessageEntity entity;
	
	PrivateLetterSendFailListener(final PrivateLetterMessageAdapter adapter, final PrivateLetterMessageEntity entity) {
		this.adapter = adapter;
		this.entity = entity;
	}
	
	@Override
	public void onClick(View v) {
		adapter.showMessageMenu(entity);
	}

}
