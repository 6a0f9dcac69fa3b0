/*
 * Click listener that calls the message activity's reLoadData; the clicked view is ignored, so
 * every view it is attached to triggers the same reload.
 */
package com.calbedor.autoclub.business.user.privateletter;

import android.view.View;

class PrivateLetterMessageReloadListener implements View.OnClickListener {
    final PrivateLetterMessageActivity activity;

    PrivateLetterMessageReloadListener(PrivateLetterMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.reLoadData();
    }
}
