/*
 * Retries loading clubs when the error layout is clicked; loadClubs does nothing once a list has
 * been stored.
 */
package com.calbedor.autoclub.common.popup;

import android.app.Activity;
import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final SerieClubPopup popup;
	final Activity activity;

	RetryClickListener(SerieClubPopup popup, Activity activity) {
		this.popup = popup;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		popup.loadClubs(activity);
	}
}
