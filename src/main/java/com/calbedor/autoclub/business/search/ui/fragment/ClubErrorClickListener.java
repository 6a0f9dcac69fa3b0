/*
 * Retries the club search when the error layout is tapped, by calling the fragment's reLoadData.
 */
package com.calbedor.autoclub.business.search.ui.fragment;

import android.view.View;

class ClubErrorClickListener implements View.OnClickListener {
    final SearchClubFragment fragment;

    ClubErrorClickListener(SearchClubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.reLoadData();
    }
}
