/*
 * Scrolls NavigationBrandFragment's brand list to the first row for a letter picked on the
 * BladeView side index, using the adapter's letter-to-position lookup.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import com.calbedor.autoclub.business.navigation.ui.view.BladeView;

class BrandLetterScrollListener implements BladeView.OnLetterChangedListener {

    final NavigationBrandFragment fragment;

    BrandLetterScrollListener(NavigationBrandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLetterChanged(String letter) {

        // The jump is skipped while the list or adapter is missing or the adapter has no rows.
        if (fragment.brandList != null && fragment.brandAdapter != null && fragment.brandAdapter.getCount() > 0) {
            int position = fragment.brandAdapter.getPositionForLetter(letter);
            fragment.brandList.setSelection(position);
        }

    }
}
