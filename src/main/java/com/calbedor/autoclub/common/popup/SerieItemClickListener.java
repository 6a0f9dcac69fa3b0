/*
 * Reports the tapped club to the popup's callback, if there is one, then closes the popup.
 */
package com.calbedor.autoclub.common.popup;

import android.view.View;
import android.widget.AdapterView;

import com.calbedor.autoclub.common.bean.SerieClubEntity;

class SerieItemClickListener implements AdapterView.OnItemClickListener {
	final SerieClubPopup popup;

	SerieItemClickListener(SerieClubPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition reads from the SerieClubAdapter, whose items are SerieClubEntity, so
		// the cast holds.
		SerieClubEntity item = (SerieClubEntity) parent.getItemAtPosition(position);
		if (popup.listener != null) {
			popup.listener.onItemClick(item);
		}
		popup.dismiss();
	}
}
