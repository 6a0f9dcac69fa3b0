/*
 * Touch listener that forwards each touch event on the carousel to the pager's focusListener if
 * one is set.
 */
package com.calbedor.autoclub.common.view;

import android.view.MotionEvent;
import android.view.View;

class FocusTouchListener
    implements android.view.View.OnTouchListener {

    FocusTouchListener(AHFocusPager ahfocuspager) {
        pager = ahfocuspager;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
       
    	if(null != pager.focusListener)
            pager.focusListener.onFocusTouch(motionevent);
        // Returning false leaves the event unconsumed, so the view's own touch handling, such as
        // paging, still runs.
        return false;
    }

    final AHFocusPager pager;
}
