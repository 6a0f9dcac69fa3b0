/*
 * Advances ClubFragment's focusPager on a timer: each message with what 0 shows the next page and
 * schedules another after PAGE_LOAD_DELAY, so one message keeps the rotation going.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import android.os.Handler;
import android.os.Message;

class ClubFragmentHandler extends Handler {
    final ClubFragment fragment;

    ClubFragmentHandler(ClubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 0:
                // 每3秒重复一次
                fragment.focusPager.showNext();
                // Clearing pending messages first keeps one message queued, so an extra send
                // cannot speed up the rotation.
                removeMessages(0);
                sendEmptyMessageDelayed(0, ClubFragment.PAGE_LOAD_DELAY);
                break;
        }
    }
}
