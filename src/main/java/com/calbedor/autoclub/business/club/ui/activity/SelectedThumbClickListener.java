/*
 * Click handler for a thumbnail added when a photo is picked in the album list. Tapping it undoes
 * that pick: it removes the view from the activity's strip, removes the photo's thumbnail path
 * from StorageState.items and the selection list, unchecks the row's radio button and refreshes
 * the counter.
 */
package com.calbedor.autoclub.business.club.ui.activity;

import android.view.View;
import android.widget.RadioButton;

import com.calbedor.autoclub.common.bean.DatePhoto;
import com.calbedor.autoclub.common.security.StorageState;

import java.util.List;

class SelectedThumbClickListener implements View.OnClickListener {
	final AHCloudAblumActivity owner;
	private final DatePhoto photo;
	private final List selectedPaths;
	/**
	 * The radio button of the row that was tapped when the photo was picked.
	 */
	private final RadioButton radio;

	SelectedThumbClickListener(AHCloudAblumActivity ahCloudAblumActivity,
			DatePhoto photo, List selectedPaths, RadioButton radio) {
		this.owner = ahCloudAblumActivity;
		this.photo = photo;
		this.selectedPaths = selectedPaths;
		this.radio = radio;
	}

	public void onClick(View v) {
		owner.mSeletedPanel.removeView(v);
		StorageState.items.remove(photo.getThumbnailPath());
		selectedPaths.remove(photo.getThumbnailPath());
		radio.setChecked(false);
		owner.updateSelectedResult();
	}
}
