package com.calbedor.autoclub.common.popup;

import android.os.Handler;
import android.os.Message;

import com.calbedor.autoclub.common.bean.SerieClubEntity;
import com.calbedor.autoclub.common.view.AHErrorLayout;

import java.util.List;

class SerieClubHandler extends Handler {
	final SerieClubPopup popup;

	SerieClubHandler(SerieClubPopup popup) {
		this.popup = popup;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Runs on the popup's looper thread. A non-null object is the loaded list; null switches
		// the error layout to TYPE_EMPTY.
		if (msg.obj != null) {
			popup.errorLayout.hide();
			popup.clubs = (List<SerieClubEntity>) msg.obj;
			popup.adapter.setData(popup.clubs);
		} else {
			popup.errorLayout.setErrorType(AHErrorLayout.TYPE_EMPTY);
		}
	}
}
