/*
 * Retries a failed web page on tap. Without a network, it shows a network error toast and switches
 * the error layout to its error mode. With a network, it clears the client's error flag, reloads
 * the stored current URL and resets the client.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.util.DebugLog;
import com.calbedor.autoclub.common.util.NetworkUtil;
import com.calbedor.autoclub.common.util.ToastUtils;

class RetryClickListener implements View.OnClickListener {

    RetryClickListener(AHWebView.ErrorWebViewClient host, Context context, WebView webView) {
        this.host = host;
        this.context = context;
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtil.isNetworkAvailable()) {
            DebugLog.debugWithTag("JIMMY", "当前无网络");
            ToastUtils.showToastRes(context, R.string.network_error_info, false);
            if (host.errorLayout != null) {
                host.errorLayout.setErrorType(AHErrorLayout.TYPE_ERROR);
            }
        } else if (webView != null) {
            // The switch has only a default branch, so every fromType takes the same reload path.
            switch (AHWebView.fromType) {
                default:
                    host.isError = false;
                    DebugLog.debugWithTag("JIMMY", "curUrl : " + AHWebView.curUrl);
                    webView.loadUrl(AHWebView.curUrl);
                    host.onReset();
                    break;
            }
        }
    }

    final AHWebView.ErrorWebViewClient host;
    private final Context context;
    private final WebView webView;
}
