/*
 * Location callback for a SingleNetDetectTask that stores the city unchanged as the area and then
 * asks the task to submit.
 */
package com.calbedor.autoclub.common.netcheck;

import com.calbedor.autoclub.common.image.LocationHelper;

class SingleLocationListener implements LocationHelper.LocationCallback {
	final SingleNetDetectTask task;

	SingleLocationListener(SingleNetDetectTask task) {
		this.task = task;
	}

	@Override
	public void onReceiveCurrentLocation(double lat, double lon, String province, String city, String district) {
		task.info.setArea(city);
		task.maybeSubmit(false);
	}

	@Override
	public void onError() {
		// A failure leaves the area empty and forces submission if the download stats are already
		// in.
		task.info.setArea("");
		task.maybeSubmit(true);
	}
}
