/*
 * Calls reLoadData on the UserReplyFragment each time the attached view is clicked.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.view.View;

class ReplyReloadClickListener implements View.OnClickListener {
    final UserReplyFragment fragment;

    ReplyReloadClickListener(UserReplyFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.reLoadData();
    }
}
