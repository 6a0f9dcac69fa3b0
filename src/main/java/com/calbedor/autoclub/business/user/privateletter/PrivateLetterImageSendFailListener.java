/*
 * Opens the resend, delete and cancel menu for the image message whose failed-send icon was
 * tapped; the adapter attaches it in getView.
 */
package com.calbedor.autoclub.business.user.privateletter;

import android.view.View;

class PrivateLetterImageSendFailListener implements View.OnClickListener {

	final PrivateLetterMessageAdapter adapter;
	final PrivateLetterMessageEntity entity;

	PrivateLetterImageSendFailListener(
			final PrivateLetterMessageAdapter adapter,
			final PrivateLetterMessageEntity entity) {
		this.adapter = adapter;
		this.entity = entity;
	}

	@Override
	public void onClick(View v) {
		adapter.showMessageMenu(entity);
	}

}
