/*
 * Click listener that calls the user activity's reLoadData, ignoring which view was clicked.
 */
package com.calbedor.autoclub.business.user.privateletter;

import android.view.View;

class PrivateLetterUserReloadListener implements View.OnClickListener {
    final PrivateLetterUserActivity activity;

    PrivateLetterUserReloadListener(PrivateLetterUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.reLoadData();
    }
}
