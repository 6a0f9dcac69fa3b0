/*
 * Second footer click handler with the same logic as AutoListFootClickListener. In footer state 1,
 * with a load-more listener present, it marks loading, requests more data and moves the footer to
 * state 3; otherwise a click does nothing.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class AutoListFootClickListenerAlt implements View.OnClickListener {

    final PinnedSectionAutoListView autoListView;

    AutoListFootClickListenerAlt(final PinnedSectionAutoListView autoListView) {
        this.autoListView = autoListView;
    }

    @Override
    public void onClick(View v) {
        if (autoListView.footViewState == 1) {
            if (autoListView.loadMoreListener != null) {
                autoListView.isLoading = true;
                autoListView.loadMoreListener.onLoadMoreData();
                autoListView.setFootViewState(3);
            }
        }
    }
}
