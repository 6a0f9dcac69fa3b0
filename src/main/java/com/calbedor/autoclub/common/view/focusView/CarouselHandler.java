/*
 * Runs the autoplay loop. On message 99 it clears other queued 99s, advances the pager one page,
 * and reposts itself after the pager's current playDelay, until setCarousel(false) removes it.
 */
package com.calbedor.autoclub.common.view.focusView;

import android.os.Handler;
import android.os.Message;

class CarouselHandler extends Handler {
    final AHFocusPager pager;

    CarouselHandler(AHFocusPager pager) {
        super();
        this.pager = pager;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 99: {//carouselWhat
                removeMessages(99);
                pager.nextPage();
                sendEmptyMessageDelayed(99, pager.playDelay);
                break;
            }
        }
    }
}
