/*
 * Click handler that makes FavoriteClubFragment reload its data each time the attached view is
 * clicked.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.view.View;

class FavoriteClubReloadListener implements View.OnClickListener {
    final FavoriteClubFragment fragment;

    FavoriteClubReloadListener(FavoriteClubFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        fragment.reLoadData();
    }
}
