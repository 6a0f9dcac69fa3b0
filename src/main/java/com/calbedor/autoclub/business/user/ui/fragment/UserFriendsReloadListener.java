/*
 * Click handler that makes UserFriendsFragment reload its data each time the attached view is
 * clicked.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.view.View;

class UserFriendsReloadListener implements View.OnClickListener {

    final UserFriendsFragment fragment;

    UserFriendsReloadListener(UserFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.reLoadData();
    }
}
