/*
 * Footer click handler. It acts only when loadState is 1 and a loadMoreListener is set: it marks
 * loadingMore, requests more data, then sets footer state 3.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class LoadMoreFooterClickListener implements View.OnClickListener {
	final PinnedSectionAutoListView list;

	LoadMoreFooterClickListener(PinnedSectionAutoListView list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		if (this.list.loadState == 1
				&& this.list.loadMoreListener != null) {
			this.list.loadingMore = true;
			this.list.loadMoreListener
					.onLoadMoreData();
			this.list
					.setFooterState(3);
		}
	}
}
