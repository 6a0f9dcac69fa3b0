/*
 * Retry click handler: like the plain click listener, it just calls startAutoLoadMore on the list
 * view.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class AHListViewRetryClickListener implements View.OnClickListener {

    final AHListView listView;

    AHListViewRetryClickListener(final AHListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        listView.startAutoLoadMore();
    }
}
