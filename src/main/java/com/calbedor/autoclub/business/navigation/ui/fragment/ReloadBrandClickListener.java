/*
 * Calls NavigationBrandFragment.reLoadData on every click, ignoring which view was clicked, so it
 * fits any error or retry view.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import android.view.View;

class ReloadBrandClickListener implements View.OnClickListener {

    final NavigationBrandFragment fragment;

    ReloadBrandClickListener(NavigationBrandFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        fragment.reLoadData();
    }
}
