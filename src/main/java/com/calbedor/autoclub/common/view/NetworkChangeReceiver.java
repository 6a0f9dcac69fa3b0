/*
 * Receives connectivity broadcasts and tells the fragment whether a usable network exists. On each
 * broadcast it asks the system connectivity service for the active network.
 */
package com.calbedor.autoclub.common.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.util.DebugLog;

class NetworkChangeReceiver extends BroadcastReceiver {
	
	NetworkChangeReceiver(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Only the connectivity-change action is handled; any other broadcast delivered here does
		// nothing.
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication
					.getAppContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			// A missing active network counts as failure, and so does one that reports itself
			// unavailable.
			if (networkInfo != null && networkInfo.isAvailable()) {
				fragment.onNetSuccess();
				DebugLog.debugWithTag("oylog", "net success");
			} else {
				DebugLog.debugWithTag("oylog", "net fail");
				fragment.onNetFailed();
			}
		}
	}
	
	final BaseFragment fragment;
}
