/*
 * On any click, calls showSplit on ClubSelectSeriesFragment rather than reloading data, ignoring
 * which view was clicked.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import android.view.View;

class RetrySeriesClickListener implements View.OnClickListener {

    final ClubSelectSeriesFragment fragment;

    RetrySeriesClickListener(ClubSelectSeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showSplit();
    }
}
