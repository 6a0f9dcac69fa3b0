/*
 * WebChromeClient that runs the default handling and then passes each page title to
 * CreditHomeActivity.onReceivedTitle, which decides how it is shown.
 */
package com.calbedor.autoclub.business.duiba.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CreditChromeClient extends WebChromeClient {
    final CreditHomeActivity activity;

    CreditChromeClient(CreditHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.onReceivedTitle(view, title);
    }
}
