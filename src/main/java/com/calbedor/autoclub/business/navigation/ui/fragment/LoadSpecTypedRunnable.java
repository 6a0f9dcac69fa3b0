/*
 * Follows the same flow as LoadSpecRunnable, but uses a CompleteProfileRequest built with the spec
 * id and a trailing 1, and runs it through execute() rather than the cached path. A non-null pair
 * is forwarded with the spec to sendResultMessage. A null result and an ApiException both post the
 * empty 20002 message, so the fragment sees a single failure signal.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import android.util.Pair;

import com.calbedor.autoclub.business.navigation.bean.ClubSpecResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.request.CompleteProfileRequest;

class LoadSpecTypedRunnable implements Runnable {
	final ClubSpecResultEntity.SpecEntity spec;
	final NavigationSpecFragment fragment;

	LoadSpecTypedRunnable(NavigationSpecFragment specFragment, ClubSpecResultEntity.SpecEntity spec) {
		fragment = specFragment;
		this.spec = spec;
	}

	@Override
	public void run() {
		try {
			CompleteProfileRequest request = new CompleteProfileRequest(fragment.mActivity, fragment.brandId,
					fragment.seriesId, spec.getId(), 1);

			Pair<Integer, String> result = (Pair<Integer, String>) request.execute();

			if (result != null)
				fragment.sendResultMessage(result, spec);
			else
				fragment.handler.sendEmptyMessage(20002);
		} catch (ApiException e) {
			e.printStackTrace();
			fragment.handler.sendEmptyMessage(20002);
		}
	}
}
