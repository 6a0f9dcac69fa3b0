/*
 * Handles a retry tap on a web view's error screen. Without network it shows a toast and sets
 * error type 1 on the client's error layout. With network and a web view, it clears the client's
 * error flag, reloads the static AHWebView.curUrl and resets the client's state.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.image.LogUtils;
import com.calbedor.autoclub.common.image.NetworkUtils;
import com.calbedor.autoclub.common.image.ToastUtils;

class WebViewRetryClickListener implements View.OnClickListener {
    final AHWebView.ErrorWebViewClient callback;
    final Context context;
    final WebView webView;

    WebViewRetryClickListener(AHWebView.ErrorWebViewClient callback, Context context, WebView webView) {
        this.callback = callback;
        this.context = context;
        this.webView = webView;
    }

    public void onClick(View v) {
        if(!NetworkUtils.isNetworkAvailable()) {
            LogUtils.log("JIMMY", "当前无网络");
            ToastUtils.showToast(this.context, R.string.network_error_info, false);
            if(callback.errorLayout != null) {
                callback.errorLayout.setErrorType(1);
            }
        } else if(this.webView != null) {
            // The switch has only a default branch, so every fromType takes the same reload path.
            switch(AHWebView.fromType) {
                default:
                    callback.isError = false;
                    LogUtils.log("JIMMY", "curUrl : " + AHWebView.curUrl);
                    webView.loadUrl(AHWebView.curUrl);
                    callback.resetState();
            }
        }
    }
}
