/*
 * Runs AllowApplyRequest for one spec of the fragment's current brand and series, without forcing
 * a refresh or saving a cache, and reports the outcome to the fragment. A non-null pair goes to
 * sendResultMessage together with the spec. A null result and an ApiException take the same path:
 * the stack trace is printed for the exception, and the empty message 20002 goes to the fragment's
 * handler. ResultHandler turns that code into a request-failed toast.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import android.util.Pair;

import com.calbedor.autoclub.business.navigation.bean.ClubSpecResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.request.AllowApplyRequest;

class LoadSpecRunnable implements Runnable {
	final ClubSpecResultEntity.SpecEntity spec;
	final NavigationSpecFragment fragment;

	LoadSpecRunnable(NavigationSpecFragment fragment,
			ClubSpecResultEntity.SpecEntity spec) {
		this.fragment = fragment;
		this.spec = spec;
	}

	@Override
	public void run() {
		try {
			AllowApplyRequest request = new AllowApplyRequest(fragment.mActivity,
					fragment.brandId, fragment.seriesId, spec.getId());

			Pair<Integer, String> result = (Pair<Integer, String>) request
					.executeCached(false, false);
			if (null != result) {
				fragment.sendResultMessage(result, spec);
			} else {
				fragment.handler
						.sendEmptyMessage(20002);
			}
		} catch (ApiException e) {
			e.printStackTrace();
			fragment.handler.sendEmptyMessage(20002);
		}
	}
}
