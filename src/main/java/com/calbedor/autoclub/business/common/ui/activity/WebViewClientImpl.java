/*
 * Web view client for WebViewActivity. It sends tel: links to the dialer helper and keeps other
 * navigation inside the view. It also writes the activity's currentUrl and loadFailed fields so
 * that onPageFinished can update the back/forward buttons and the error layout.
 */
package com.calbedor.autoclub.business.common.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calbedor.autoclub.common.util.PhoneCallUtils;

class WebViewClientImpl extends WebViewClient {
    final WebViewActivity activity;

    WebViewClientImpl(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // tel: links are handled here and consumed. tmast: links return false so the web view
        // handles them itself. Every other URL is loaded in this view and reported as handled.
        if(url.startsWith("tel:")) {
            PhoneCallUtils.dial(activity, url);
            return true;
        } else if(url.startsWith("tmast:")) {
            return false;
        }
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.currentUrl = url;
        // Cleared on each page start so that an error from an earlier page does not carry over.
        activity.loadFailed = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // navigation buttons follow whether the page history allows going back / forward
        if (activity.backButton != null) {
            activity.backButton.setEnabled(view.canGoBack());
        }
        if (activity.forwardButton != null) {
            activity.forwardButton.setEnabled(view.canGoForward());
        }


        // A load that onReceivedError marked as failed keeps the error layout; otherwise the error
        // layout is hidden.
        if(activity.loadFailed) {
            activity.errorLayout.setErrorType(1);
        }else {
            activity.errorLayout.setErrorType(4);
            activity.errorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        // Only flags the failure; the error layout is updated in onPageFinished.
        activity.loadFailed = true;
    }
}
