/*
 * Click handler that makes UserActivityListFragment reload its data each time the attached view is
 * clicked.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.view.View;

class UserActivityListReloadListener implements View.OnClickListener {

    final UserActivityListFragment fragment;

    UserActivityListReloadListener(UserActivityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.reLoadData();
    }
}
