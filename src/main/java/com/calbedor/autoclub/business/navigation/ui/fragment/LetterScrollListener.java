/*
 * Moves ClubSelectSeriesFragment's brandList to the adapter's position for the letter chosen on
 * the BladeView index.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import com.calbedor.autoclub.business.navigation.ui.view.BladeView;

class LetterScrollListener implements BladeView.OnLetterChangedListener {
    final ClubSelectSeriesFragment fragment;

    LetterScrollListener(ClubSelectSeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLetterChanged(String s) {
        // Nothing happens while the list is absent or the adapter has no rows.
        if (fragment.brandList != null && fragment.brandAdapter.getCount() > 0) {
            int position = fragment.brandAdapter.getPositionForLetter(s);
            fragment.brandList.setSelection(position);
        }
    }
}
