/*
 * Click handler for a thumbnail rebuilt from earlier saved selections: it removes its own view
 * from the activity's strip, drops its path from StorageState.items and from the adapter's
 * selection list, and then refreshes the counter.
 */
package com.calbedor.autoclub.business.club.ui.activity;

import android.view.View;

import com.calbedor.autoclub.common.security.StorageState;

import java.util.List;

class SavedSelectionClickListener implements View.OnClickListener {
	final AHCloudAblumActivity owner;
	private final String smallUrl;
	private final List selectedPaths;

	SavedSelectionClickListener(AHCloudAblumActivity select_image_gallery,
			String path, List selectPathList) {
		this.owner = select_image_gallery;
		this.smallUrl = path;
		this.selectedPaths = selectPathList;
	}

	public void onClick(View v) {
		owner.mSeletedPanel.removeView(v);
		StorageState.items.remove(smallUrl);
		selectedPaths.remove(smallUrl);
		owner.updateSelectedResult();
	}
}
