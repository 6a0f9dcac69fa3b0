package com.calbedor.autoclub.business.user.ui.adapter;

import android.content.DialogInterface;

import com.calbedor.autoclub.business.user.request.PrivateLetterManager;
import com.calbedor.autoclub.common.exception.ApiException;

class FriendDeleteClickListener implements
		android.content.DialogInterface.OnClickListener {

	final PrivateLetterSessionAdapter host;

	private final String text;
	private final int letterId;

	FriendDeleteClickListener(PrivateLetterSessionAdapter host, String text,
			int letterId) {
		this.host = host;
		this.text = text;
		this.letterId = letterId;
	}

	/**
	 * On confirm, sends text with the given letter id to host.friend. An ApiException is only printed,
	 * and nothing is reported back to the user.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			PrivateLetterManager.getInstance().sendLetter(
					host.friend.getFriendId(), host.friend.getFriendName(),
					text, letterId);
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}
}
