/*
 * WebChromeClient for a TopicFragment's WebView; progress updates go only to the default
 * WebChromeClient handling.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TopicWebChromeClient extends WebChromeClient {
    final TopicFragment fragment;

    TopicWebChromeClient(TopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

    }
}
