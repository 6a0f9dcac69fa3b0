/*
 * Location callback that writes the same area into both probe records of a NetDetectTask and then
 * asks the task to submit.
 */
package com.calbedor.autoclub.common.netcheck;

import android.text.TextUtils;

import com.calbedor.autoclub.common.image.LocationHelper;

class NetDetectLocationListener implements LocationHelper.LocationCallback {
	final NetDetectTask task;

	NetDetectLocationListener(NetDetectTask task) {
		this.task = task;
	}

	@Override
	public void onReceiveCurrentLocation(double lat, double lon, String province, String city, String district) {
		String area;
		if (TextUtils.isEmpty(city)) {
			area = "";
		} else {
			area = city.replace("\u5e02", "");
		}
		task.firstInfo.setArea(area);
		task.secondInfo.setArea(area);
		task.maybeSubmit(false);
	}

	@Override
	public void onError() {
		task.firstInfo.setArea("");
		task.secondInfo.setArea("");
		// The area stays empty on failure, so submission is forced for any record whose download
		// stats are already in.
		task.maybeSubmit(true);
	}
}
