/*
 * Calls NavigationSeriesFragment.reLoadData on every click, ignoring which view was clicked, so it
 * fits any error or retry view.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import android.view.View;

class ReloadSeriesFragmentClickListener implements View.OnClickListener {
    final NavigationSeriesFragment fragment;

    ReloadSeriesFragmentClickListener(NavigationSeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.reLoadData();
    }
}
