/*
 * Forwards every touch on a banner image to the pager's listener and, when autoplay is on, pauses
 * the carousel while a finger is down or moving and resumes it on lift or cancel.
 */
package com.calbedor.autoclub.common.view.focusView;

import android.view.MotionEvent;
import android.view.View;

class PageTouchListener implements View.OnTouchListener {
    final AHFocusPager pager;

    PageTouchListener(AHFocusPager pager) {
        super();
        this.pager = pager;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (pager.listener != null)
            pager.listener.onPageTouch(event);
        if (pager.autoPlay) {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                pager.setCarousel(false);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                pager.setCarousel(true);
            }
        }
        // Returning false leaves the event unconsumed, so the view's click listener and the
        // pager's swipe handling still receive it.
        return false;
    }
}
