/*
 * Dispatches fragment state messages on the handler's thread. Codes 1, 2, 3 and 5 show the
 * fragment's error layout in its error, loading, empty and no-data modes, and code 4 hides it.
 * Codes 10 and 20 start and finish loading, and the two BaseFragment codes report a load error or
 * reload network data. Unknown codes are ignored.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.calbedor.autoclub.common.util.ToastUtils;

class FragmentErrorHandler extends Handler {
	
	FragmentErrorHandler(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		String message = "";
		Context context = null;
		switch (msg.what) {
		case 1:
			// Every layout case does nothing when mErrorLayout is null.
			if (fragment.mErrorLayout != null) {
				fragment.mErrorLayout.setErrorType(AHErrorLayout.TYPE_ERROR);
				fragment.mErrorLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			if (fragment.mErrorLayout != null) {
				fragment.mErrorLayout.setErrorType(AHErrorLayout.TYPE_LOADING);
				fragment.mErrorLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 3:
			if (fragment.mErrorLayout != null) {
				fragment.mErrorLayout.setErrorType(AHErrorLayout.TYPE_EMPTY);
				fragment.mErrorLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 4:
			if (fragment.mErrorLayout != null) {
				fragment.mErrorLayout.setVisibility(View.GONE);
			}
			break;
		case 5:
			if (fragment.mErrorLayout != null) {
				fragment.mErrorLayout.setErrorType(AHErrorLayout.TYPE_NODATA);
				fragment.mErrorLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 10:
			fragment.LoadDataBegin();
			break;
		case 20:
			fragment.LoadDataFinish();
			break;
		case BaseFragment.LOAD_ERROR:
			fragment.LoadDataErro();
			// The progress dialog is closed on error so it does not stay up after the load has
			// failed.
			if (fragment.mProgressDialog != null
					&& fragment.mProgressDialog.isShowing()) {
				fragment.mProgressDialog.dismiss();
			}
			// No toast is shown while the fragment has no activity, because the toast's context
			// comes from that activity.
			if (fragment.getActivity() != null) {
				context = fragment.getActivity().getApplicationContext();
				message = msg.getData().getString("err");
				ToastUtils.showToastWithStatus(context, message,
						AHToastTips.ToastStatus.ERROR);
			}
			break;
		case BaseFragment.LOAD_NET_DATA:
			fragment.reLoadNetData();
			break;
		}
	}

	final BaseFragment fragment;
}
