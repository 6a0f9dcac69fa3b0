/*
 * Sends link handling to CreditHomeActivity and drives its error layout through two flags it
 * shares with that activity. onReceivedError sets isError. onPageFinished then reads isError and
 * isInitialization to choose what to show. isInitialization turns true after the first load
 * without an error.
 */
package com.calbedor.autoclub.business.duiba.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHToastTips.ToastStatus;

class CreditWebViewClient extends WebViewClient {
    final CreditHomeActivity activity;
    
    CreditWebViewClient(CreditHomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells the WebView that the activity has taken over this navigation.
        return activity.shouldOverrideUrlByDuiba(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (activity.isError) {
            // Once a page has loaded cleanly, a later failure only shows a toast and clears the
            // flag, not the full-screen error layout. Before that, error type 1 is shown and
            // isError stays set.
            if (activity.isInitialization) {
                ToastUtils.showToastWithStatus(activity.getApplicationContext(), "刷新失败", ToastStatus.ERROR);
                activity.isError = false;
            } else {
                activity.mErrorLayout.setErrorType(1);
                activity.mErrorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            activity.isInitialization = true;
            activity.mErrorLayout.setVisibility(View.GONE);
            activity.mErrorLayout.setBackGroundColor(Color.TRANSPARENT);
            // Both background setters are called: the layout's own setBackGroundColor and View's
            // setBackgroundColor.
            activity.mErrorLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        super.onPageFinished(view, url);
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The flag is only set here. onPageFinished reads it, and clears it only in its toast
        // branch.
        activity.isError = true;
    }
}
