/*
 * Calls appendNewMessages for every message it receives, ignoring what, arg and obj; the
 * no-argument Handler constructor binds it to the creating thread's Looper.
 */
package com.calbedor.autoclub.business.user.privateletter;

import android.os.Handler;
import android.os.Message;

class PrivateLetterMessageHandler extends Handler {
    final PrivateLetterMessageActivity activity;
    PrivateLetterMessageHandler(PrivateLetterMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.appendNewMessages();
    }
}
