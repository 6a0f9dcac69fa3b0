/*
 * Reloads the web view activity's current URL when clicked. The URL is read at click time, so it
 * reflects any later change to currentUrl.
 */
package com.calbedor.autoclub.business.common.ui.activity;

import android.view.View;

class RetryLoadListener implements View.OnClickListener {
    final WebViewActivity webViewActivity;

    RetryLoadListener(WebViewActivity webViewActivity) {
        this.webViewActivity = webViewActivity;
    }

    @Override
    public void onClick(final View view) {
        this.webViewActivity.webView.loadUrl(this.webViewActivity.currentUrl);
    }
}
