package com.calbedor.autoclub.business.club.ui.view;

import android.widget.AbsListView;

/**
 * The grid's default scroll listener. Thumbnails are loaded as their cells are bound, so scrolling
 * itself needs no work.
 */
class ImagesScrollListener implements AbsListView.OnScrollListener {
	final ImagesGridView gridView;

	ImagesScrollListener(ImagesGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
