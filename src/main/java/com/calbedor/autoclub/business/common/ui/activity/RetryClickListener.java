/*
 * Retry action for the web screen's error layout: reloads the URL that onPageStarted last stored
 * in currentUrl.
 */
package com.calbedor.autoclub.business.common.ui.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    RetryClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.webView.loadUrl(activity.currentUrl);
    }
}
