/*
 * WebChromeClient that runs the default handling and then writes each received page title straight
 * into the activity's titleBar.
 */
package com.calbedor.autoclub.business.duiba.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class OwnCreditChromeClient extends WebChromeClient {
    final OwnCreditActivity activity;

    OwnCreditChromeClient(OwnCreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.titleBar.setTitle(title);
    }
}
