/*
 * Starts loading older entries for AutoLoadHistoryListView on click, only when the list is in
 * state 1 and has a load listener. It marks the list loading and sets footer state 3. It then runs
 * a LoadMoreTask, or calls onLoadMoreComplete directly when openThread is off.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class HistoryLoadButtonClickListener implements View.OnClickListener {
    final AutoLoadHistoryListView listView;

    HistoryLoadButtonClickListener(AutoLoadHistoryListView listView) {
        this.listView = listView;
    }

    public void onClick(View v) {
        if(listView.currentState == 1) {
            if(listView.loadMoreListener != null) {
                listView.isLoading = true;
                listView.setFooterState(3);
                if(listView.openThread) {
                    listView.new LoadMoreTask().execute(new Void[0]);
                } else {
                    listView.loadMoreListener.onLoadMoreComplete();
                }
            }
        }
    }
}
