/*
 * Drives the order page's error layout from WebView load events. onReceivedError marks the load as
 * failed and shows the error state, onPageStarted clears that mark, and onPageFinished either
 * keeps the error state or hides the layout. A network toast is added only when the device is
 * offline and the fragment is still attached.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.util.NetworkUtil;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHToastTips;

class MyOrderWebViewClient extends WebViewClient {
	final MyOrderFragment fragment;

	MyOrderWebViewClient(MyOrderFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Set on a load error and cleared when the next load starts, so a retry can show the page.
	 */
	private boolean hasError;

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Defers to WebViewClient's default, so URLs keep loading inside this WebView.
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		hasError = false;
	}

	@SuppressLint("NewApi")
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// onPageFinished also runs after a failed load, so the flag decides whether the error view
		// stays up or is hidden.
		if (hasError) {
			fragment.errorLayout.setErrorType(1);
		} else {
			fragment.errorLayout.hide();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		hasError = true;
		fragment.errorLayout.setErrorType(1);
		if (!NetworkUtil.isNetworkAvailable() && fragment.isAdded()) {
			ToastUtils.showToastWithStatus(fragment.getActivity(),
					MyApplication.getAppContext().getString(
							R.string.network_error_info), AHToastTips.ToastStatus.ERROR);
		}
	}
}
