/*
 * Uses the same logic as the button listener, with both checks in one condition: in state 1 with a
 * listener, it sets isLoading and moves to state 3. It then starts LoadDataTask, or calls
 * onLoadMoreData when openThread is off.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class MoreLoadClickListener implements View.OnClickListener {
    final AutoLoadMoreListView listView;

    MoreLoadClickListener(AutoLoadMoreListView listView) {
        this.listView = listView;
    }

    public void onClick(View v) {
        if(listView.currentState == 1 && listView.loadMoreListener != null) {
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
