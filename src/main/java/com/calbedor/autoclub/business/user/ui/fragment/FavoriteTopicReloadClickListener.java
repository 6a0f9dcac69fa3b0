/*
 * Calls the favorite-topics fragment's reLoadData on every click of the view it is attached to.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.view.View;

class FavoriteTopicReloadClickListener implements View.OnClickListener {
    final FavoriteTopicFragment fragment;

    FavoriteTopicReloadClickListener(FavoriteTopicFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.reLoadData();
    }
}
