/*
 * Passes every touch on the carousel to the page listener, if one is set, and returns false so the
 * event is not consumed and the view still handles it.
 */
package com.calbedor.autoclub.common.view;

import android.view.MotionEvent;
import android.view.View;

class AHFocusPagerTouchListener implements View.OnTouchListener {

    final AHFocusPager focusPager;

    AHFocusPagerTouchListener(final AHFocusPager focusPager) {
        this.focusPager = focusPager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (focusPager.pageListener != null) {
            focusPager.pageListener.onPageTouch(event);
        }
        return false;
    }
}
