/*
 * Handles clicks like the button listener: in state 1 with a load listener, it sets isLoading and
 * moves the footer to state 3. It then runs LoadMoreTask when openThread is set, or calls
 * onLoadMoreComplete on the calling thread.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class HistoryLoadClickListener implements View.OnClickListener {
    final AutoLoadHistoryListView listView;

    HistoryLoadClickListener(AutoLoadHistoryListView listView) {
        this.listView = listView;
    }

    public void onClick(View v) {
        if(listView.currentState == 1 && listView.loadMoreListener != null) {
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
