package com.calbedor.autoclub.business.user.ui.adapter;

import android.content.DialogInterface;

import com.calbedor.autoclub.business.user.request.PrivateLetterManager;
import com.calbedor.autoclub.common.exception.ApiException;

class FriendDeleteClickListener implements
		android.content.DialogInterface.OnClickListener {

	final PrivateLetterSessionAdapter host;

	private final String text;
	private final int type;

	FriendDeleteClickListener(PrivateLetterSessionAdapter host, String text,
			int type) {
		this.host = host;
		this.text = text;
		this.type = type;
	}

	/**
	 * On confirm, sends text with the given type to host.friend. An ApiException is only printed,
	 * and nothing is reported back to the user.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			PrivateLetterManager.getInstance().sendLetter(
					host.friend.getFriendId(), host.friend.getFriendName(),
					text, type);
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}
}
