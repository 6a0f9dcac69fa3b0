/*
 * Runnable that, when run, pages the web view given at construction down by calling its
 * pageDown(true).
 */
package com.calbedor.autoclub.common.view;

class PageDownRunnable implements Runnable {
    final AHMultipleWebViewContainer container;

    PageDownRunnable(AHMultipleWebViewContainer container, AHTopicWebView topicWebView) {
        this.container = container;
        this.view = topicWebView;
    }

    private final AHTopicWebView view;

    @Override
    public void run() {
        view.pageDown(true);

    }
}
