/*
 * Runnable that pages down the view MultipleWebViewHandler stored for the previous page and
 * records pageDown's result in skipPrevDelay. It then clears prePageView so each stored view is
 * paged once. With no stored view, skipPrevDelay becomes false.
 */
package com.calbedor.autoclub.common.view;

import com.calbedor.autoclub.common.util.DebugLog;

class PrePageDownRunnable implements Runnable {
    final AHMultipleWebViewContainer container;

    PrePageDownRunnable(AHMultipleWebViewContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        if (container.prePageView != null) {
            container.skipPrevDelay = container.prePageView
                    .pageDown(true);
        } else {
            container.skipPrevDelay = false;
        }
        container.prePageView = null;
        DebugLog.debugWithTag("TopicPageFragmentTest", "prePageView:pageDown(true);"
                + container.skipPrevDelay);
    }
}
