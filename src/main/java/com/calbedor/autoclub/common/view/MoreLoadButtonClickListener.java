/*
 * Triggers loading the next page of AutoLoadMoreListView on click, only in state 1 with a load
 * listener set. It flags isLoading and changes to state 3. It then runs LoadDataTask when
 * openThread is set, or else calls onLoadMoreData directly.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class MoreLoadButtonClickListener implements View.OnClickListener {
    final AutoLoadMoreListView listView;

    MoreLoadButtonClickListener(AutoLoadMoreListView listView) {
        this.listView = listView;
    }

    public void onClick(View v) {
        if(listView.currentState == 1) {
            if(listView.loadMoreListener != null) {
                listView.isLoading = true;
                listView.changeState(3);
                if(listView.openThread) {
                    listView.new LoadDataTask().execute(new Void[0]);
                } else {
                    listView.loadMoreListener.onLoadMoreData();
                }
            }
        }
    }
}
