/*
 * Runnable that, when run, pages the web view given at construction up by calling its
 * pageUp(true).
 */
package com.calbedor.autoclub.common.view;

class PageUpRunnable implements Runnable {
    final AHMultipleWebViewContainer container;

    PageUpRunnable(AHMultipleWebViewContainer container, AHTopicWebView topicWebView) {
        this.container = container;
        this.view = topicWebView;
    }

    private final AHTopicWebView view;

    @Override
    public void run() {
        view.pageUp(true);

    }
}
