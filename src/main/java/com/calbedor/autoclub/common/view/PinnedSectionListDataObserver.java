/*
 * Adapter data observer that rebuilds the list's pinned shadow both when the data changes and when
 * it is invalidated.
 */
package com.calbedor.autoclub.common.view;

import android.database.DataSetObserver;

class PinnedSectionListDataObserver extends DataSetObserver {

    final PinnedSectionListView listView;

    PinnedSectionListDataObserver(final PinnedSectionListView listView) {
        this.listView= listView;
    }

    @Override
    public void onChanged() {
        listView.recreatePinnedShadow();
    }

    @Override
    public void onInvalidated() {
        listView.recreatePinnedShadow();
    }
}
