/*
 * Adapter observer that calls resetPinnedView on the list whenever the data changes or is
 * invalidated.
 */
package com.calbedor.autoclub.common.view;

import android.database.DataSetObserver;

class PinnedSectionDataObserver extends DataSetObserver {
	final PinnedSectionListView list;

	PinnedSectionDataObserver(PinnedSectionListView list) {
		this.list = list;
	}

	@Override
	public void onChanged() {
		list.resetPinnedView();
	}

	@Override
	public void onInvalidated() {
		list.resetPinnedView();
	}
}
