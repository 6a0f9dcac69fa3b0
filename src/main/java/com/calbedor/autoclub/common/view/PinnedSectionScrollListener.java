/*
 * Scroll listener for PinnedSectionListView. It forwards every event to the list's own
 * scrollListener first, then uses the first visible item to decide which section header, if any,
 * stays pinned.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

class PinnedSectionScrollListener implements AbsListView.OnScrollListener {
	final PinnedSectionListView list;

	PinnedSectionScrollListener(PinnedSectionListView listView) {
		list = listView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (list.scrollListener != null)
			list.scrollListener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Events are forwarded before the adapter check, so the outer listener still hears scrolls
		// when there is no adapter or no visible item.
		if (list.scrollListener != null)
			list.scrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);

		ListAdapter adapter = list
				.getAdapter();
		if (adapter == null || visibleItemCount == 0)
			return;

		final boolean isFirstVisibleItemSection = PinnedSectionListView
				.isPinnedViewType(adapter,
						adapter.getItemViewType(firstVisibleItem));

		if (isFirstVisibleItemSection) {
			View sectionView = list.getChildAt(0);
			// A section view sitting exactly at the top padding is already in place, so no pinned
			// copy is needed.
			if (sectionView.getTop() == list.getPaddingTop()) {
				list.clearPinnedHeader();
			} else {
				list.configurePinnedHeader(firstVisibleItem, firstVisibleItem,
						visibleItemCount);
			}
		} else {
			// findSectionPosition gives a position to pin, or -1 when no section applies; in that
			// case the pinned header is cleared.
			int sectionPosition = list.findSectionPosition(firstVisibleItem);
			if (sectionPosition > -1) {
				list.configurePinnedHeader(sectionPosition, firstVisibleItem,
						visibleItemCount);
			} else {
				list.clearPinnedHeader();
			}
		}
	}
}
