/*
 * Jumps a topic WebView to the fragment's targetFloor by calling the page's JavaScript reposition
 * function. It then resets targetFloor to -1, which onPageFinished treats as no pending jump.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import android.webkit.WebView;

class RepositionRunnable implements Runnable {
    final TopicWebViewClient client;
    private final WebView webView;

    RepositionRunnable(TopicWebViewClient client,WebView webView) {
        this.client = client;
        this.webView = webView;
    }

    @Override
    public void run() {
        webView.loadUrl("javascript:reposition("
                + client.fragment.targetFloor + ")");
        client.fragment.targetFloor = -1;
    }
}
