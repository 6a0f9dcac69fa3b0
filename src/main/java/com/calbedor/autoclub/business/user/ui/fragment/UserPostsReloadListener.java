/*
 * Click handler that makes UserPostsFragment reload its data each time the attached view is
 * clicked.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.view.View;

class UserPostsReloadListener implements View.OnClickListener {

    final UserPostsFragment fragment;

    UserPostsReloadListener(UserPostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.reLoadData();
    }
}
