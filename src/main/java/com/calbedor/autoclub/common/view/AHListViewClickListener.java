/*
 * Click handler that starts the list view's automatic load-more.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class AHListViewClickListener implements View.OnClickListener {

    final AHListView listView;

    AHListViewClickListener(final AHListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.startAutoLoadMore();
    }
}
