/*
 * Scroll listener for the pinned-section list. It first passes each callback to an optional
 * delegate listener, then decides whether to show a pinned section shadow for the current first
 * visible item.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

class PinnedSectionListScrollListener implements AbsListView.OnScrollListener {

    final PinnedSectionListView listView;

    PinnedSectionListScrollListener(final PinnedSectionListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listView.delegateOnScrollListener != null) {
            listView.delegateOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (listView.delegateOnScrollListener != null) {
            listView.delegateOnScrollListener
                    .onScroll(view, firstVisibleItem, visibleItemCount,
                            totalItemCount);
        }

        ListAdapter adapter = listView.getAdapter();
        // Without an adapter or visible items, there is no first child to inspect.
        if (adapter == null || visibleItemCount == 0) return; // nothing to do

        final boolean isFirstVisibleItemSection = PinnedSectionListView.isItemViewTypePinned(adapter,
                adapter.getItemViewType(firstVisibleItem));

        if (isFirstVisibleItemSection) {
            View sectionView = listView.getChildAt(0);
            // Child 0 is this section header. If it sits exactly at the top padding, no shadow
            // copy is needed; once it has scrolled partly away, a shadow for it is ensured.
            if (sectionView.getTop() == listView.getPaddingTop()) {
                listView.clearPinnedShadow();
            } else {
                listView.ensurePinnedShadow(firstVisibleItem, firstVisibleItem,
                        visibleItemCount);
            }
        } else {
            // Otherwise the nearest section for the first visible item is looked up; -1 means
            // there is none, so any shadow is cleared.
            int sectionPosition = listView.findSectionPosition(firstVisibleItem);
            if (sectionPosition > -1) {
                listView.ensurePinnedShadow(sectionPosition, firstVisibleItem,
                        visibleItemCount);
            } else {
                listView.clearPinnedShadow();
            }
        }
    }
}
