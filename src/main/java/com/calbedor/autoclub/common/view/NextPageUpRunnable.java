/*
 * Runnable that pages up the view MultipleWebViewHandler stored for the next page and records
 * pageUp's result in skipNextDelay. It then clears nextPageView so each stored view is paged once.
 * With no stored view, skipNextDelay becomes false.
 */
package com.calbedor.autoclub.common.view;

import com.calbedor.autoclub.common.util.DebugLog;

class NextPageUpRunnable implements Runnable {
    final AHMultipleWebViewContainer container;

    NextPageUpRunnable(AHMultipleWebViewContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        if (container.nextPageView != null) {
            container.skipNextDelay = container.nextPageView
                    .pageUp(true);
        } else {
            container.skipNextDelay = false;
        }
        container.nextPageView = null;
        DebugLog.debugWithTag("TopicPageFragmentTest", "nextPageView:pageUp(true);"
                + container.skipNextDelay);
    }
}
