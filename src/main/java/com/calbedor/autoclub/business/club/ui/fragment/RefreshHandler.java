/*
 * Repeats the fragment's refresh every three seconds once a first message with what 0 arrives.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

    final ClubFragment fragment;

    RefreshHandler(ClubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                fragment.refresher.refresh();
                // Clears other queued 0 messages so repeated starts still leave one pending
                // refresh.
                removeMessages(0);
                sendEmptyMessageDelayed(0, 3000);
            default:
                break;
        }
    }
}
