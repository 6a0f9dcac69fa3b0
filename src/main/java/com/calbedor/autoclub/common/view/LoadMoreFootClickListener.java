/*
 * Starts a load-more when the footer is tapped in state 1 and a listener is set. It then flags the
 * list as loading and moves the footer to state 3.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class LoadMoreFootClickListener implements View.OnClickListener {
	
	LoadMoreFootClickListener(AutoLoadMoreListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		if (listView.footViewState == 1 && listView.loadMoreListener != null) {
			listView.isLoadingMore = true;
			listView.loadMore();
			listView.setFootViewState(3);
		}
	}
	
	final AutoLoadMoreListView listView;
}
