/*
 * Handler that keeps a three-view ring in the container's flipper loaded around the current page.
 * Each child carries an integer tag of 0, 1 or 2. The tag of the current view picks the child
 * after it for the next page and the child before it for the previous page, and that child loads
 * the URL built for the container's next or previous page index. The chosen view is stored in
 * nextPageView or prePageView, which NextPageUpRunnable and PrePageDownRunnable later read and
 * clear. Each handled case ends by reporting the current page and the page count.
 */
package com.calbedor.autoclub.common.view;

import android.os.Handler;
import android.os.Message;

import com.calbedor.autoclub.common.util.DebugLog;

class MultipleWebViewHandler extends Handler {

    MultipleWebViewHandler(
            AHMultipleWebViewContainer container) {
        this.container = container;
    }

    final AHMultipleWebViewContainer container;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case AHMultipleWebViewContainer.MSG_SHOW_NEXT: {
                // Cleared first so that, when no next page is loaded below, NextPageUpRunnable
                // finds no stale view to scroll.
                container.nextPageView = null;
                if (container.flipper.getCurrentView() != null) {
                    int curFlipIndex = (Integer) container.flipper
                            .getCurrentView().getTag();
                    DebugLog.debugWithTag("AHMultipleWebViewContainer", "47 id:" + curFlipIndex);
                    AHTopicWebView nextPageView = null;
                    // The mapping is tag 0 to child 1, 1 to 2 and 2 to 0, i.e. (tag + 1) mod 3.
                    // Any other tag leaves nextPageView null, so nothing loads.
                    switch (curFlipIndex) {
                        case 0:
                            nextPageView = (AHTopicWebView) container.flipper
                                    .getChildAt(1);
                            break;
                        case 1:
                            nextPageView = (AHTopicWebView) container.flipper
                                    .getChildAt(2);
                            break;
                        case 2:
                            nextPageView = (AHTopicWebView) container.flipper
                                    .getChildAt(0);
                            break;
                    }
                    DebugLog.debugWithTag("AHMultipleWebViewContainer", "nextPageView"
                            + container.nextPageView);
                    // The view loads only while nextPageIndex is within pageCount, so on the last
                    // page the next slot stays empty.
                    if (nextPageView != null
                            && container.nextPageIndex <= container.pageCount) {
                        DebugLog.debugWithTag("AHMultipleWebViewContainer", " nextTopicPageIndex:"
                                + container.nextPageIndex);
                        container.replyId = 1;
                        container.nextPageView = nextPageView;
                        container.nextPageView.loadUrl(container
                                .buildDetailUrl(container.nextPageIndex));
                    }
                    container.notifyPageCount(container.currentPageIndex,
                            container.pageCount);
                } else {
                    // Without a current view the handler returns before super.handleMessage and
                    // without reporting the page count.
                    return;
                }
            }
            break;
            case AHMultipleWebViewContainer.MSG_SHOW_PREV: {
                container.prePageView = null;
                final AHTopicWebView topicWebView = (AHTopicWebView) container.flipper
                        .getCurrentView();
                int curIndex = (Integer) topicWebView.getTag();
                AHTopicWebView prePageView = null;

                // The previous slot is (tag + 2) mod 3: tag 0 maps to child 2, 1 to 0 and 2 to 1.
                switch (curIndex) {
                    case 0:
                        prePageView = (AHTopicWebView) container.flipper
                                .getChildAt(2);
                        break;
                    case 1:
                        prePageView = (AHTopicWebView) container.flipper
                                .getChildAt(0);
                        break;
                    case 2:
                        prePageView = (AHTopicWebView) container.flipper
                                .getChildAt(1);
                        break;
                }

                DebugLog.debugWithTag("AHMultipleWebViewContainer", " prePageView:"
                        + container.prePageView);
                // prePageIndex must be above zero, so at index 0 or below no previous view is
                // loaded and prePageView stays null.
                if (prePageView != null && container.prePageIndex > 0) {
                    DebugLog.debugWithTag("AHMultipleWebViewContainer", " preTopicPageIndex:"
                            + container.prePageIndex);
                    container.replyId = 1;
                    container.prePageView = prePageView;
                    container.prePageView.loadUrl(container
                            .buildDetailUrl(container.prePageIndex));
                }

                container.notifyPageCount(container.currentPageIndex,
                        container.pageCount);
            }
            break;
            case AHMultipleWebViewContainer.MSG_SYNC_PAGE:
                // A sync reloads the page at currentPageIndex into the visible view and tells
                // pageTextInfo which page is selected.
                container.cachedPageView = (AHTopicWebView) container.flipper
                        .getCurrentView();

                DebugLog.debugWithTag("AHMultipleWebViewContainer", " curTopicPageIndex:"
                        + container.currentPageIndex);
                if (container.cachedPageView != null) {

                    container.pageTextInfo
                            .onPageSelected(container.currentPageIndex);
                    container.cachedPageView
                            .loadUrl(container.buildDetailUrl(container.currentPageIndex));
                    DebugLog.debugWithTag("AHMultipleWebViewContainer", "curPageView  curWebViewScrollY:"
                            + container.currentWebViewScrollY);
                }
                container.notifyPageCount(container.currentPageIndex,
                        container.pageCount);
                break;
        }

        super.handleMessage(msg);
    }
}
