/*
 * Background job that fetches the serie club list and posts it to the popup's handler, which
 * updates the views on its own thread.
 */
package com.calbedor.autoclub.common.popup;

import android.app.Activity;
import android.os.Message;

import com.calbedor.autoclub.common.bean.SerieClubEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.request.SerieClubsRequest;

import java.util.List;

class SerieClubLoader implements Runnable {
	final SerieClubPopup popup;
	final Activity activity;

	SerieClubLoader(SerieClubPopup popup, Activity activity) {
		this.popup = popup;
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		try {
			SerieClubsRequest request = new SerieClubsRequest(activity, null);
			// A successful request sends the list as the message object. An ApiException sends an
			// empty message, whose null object makes the handler show the empty state.
			List<SerieClubEntity> clubs = (List<SerieClubEntity>) request.executeCached(false, false);
			Message message = Message.obtain();
			message.obj = clubs;
			popup.handler.sendMessage(message);
		} catch (ApiException e) {
			e.printStackTrace();
			popup.handler.sendEmptyMessage(0);
		}
	}
}
