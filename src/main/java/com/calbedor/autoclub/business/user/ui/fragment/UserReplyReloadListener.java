/*
 * Click handler that makes UserReplyFragment reload its data each time the attached view is
 * clicked.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.view.View;

class UserReplyReloadListener implements View.OnClickListener {

    final UserReplyFragment fragment;

    UserReplyReloadListener(UserReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.reLoadData();
    }
}
