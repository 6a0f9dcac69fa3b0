/*
 * Routes WebView events to OwnCreditActivity. URL overrides go to shouldOverrideUrlByDuiba and
 * page starts go to onPageStart. A load error sets the reloading flag, which onPageFinished reads
 * to show or hide errorLayout.
 */
package com.calbedor.autoclub.business.duiba.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * reloading is set by a load error and cleared by a retry; the error layout stays while it is set.
 */
class OwnCreditWebViewClient extends WebViewClient {
    final OwnCreditActivity activity;

    OwnCreditWebViewClient(OwnCreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The activity's answer decides whether the WebView loads the URL itself.
        return activity.shouldOverrideUrlByDuiba(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.onPageStart(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (activity.reloading) {
            // The error view replaces the page when the flag is set; 1 is passed to setErrorType
            // unchanged.
            activity.errorLayout.setErrorType(1);
            activity.errorLayout.setVisibility(View.VISIBLE);
        } else {
            activity.errorLayout.setVisibility(View.GONE);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Only sets the flag; the error view appears in the next onPageFinished, and nothing in
        // this class clears it.
        activity.reloading = true;
    }
}
