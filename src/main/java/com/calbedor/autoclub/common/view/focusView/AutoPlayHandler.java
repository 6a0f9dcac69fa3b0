/*
 * Advances the pager one page on each message 99 and reposts that message after pager.playDelay,
 * clearing pending copies first so repeated ticks do not pile up.
 */
package com.calbedor.autoclub.common.view.focusView;

import android.os.Handler;
import android.os.Message;

class AutoPlayHandler extends Handler{

    final AHFocusPager pager;

    AutoPlayHandler(AHFocusPager pager){
        this.pager = pager;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 99:
                removeMessages(99);
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                sendEmptyMessageDelayed(99, pager.playDelay);
                break;
        }
    }
}
