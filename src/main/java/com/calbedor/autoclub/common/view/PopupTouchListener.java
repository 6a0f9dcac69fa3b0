/*
 * Forwards each touch on a BottomPopupWindow to the activity's onTouchEvent. When that returns
 * true, the popup skips its own touch handling, such as dismissal on outside taps.
 */
package com.calbedor.autoclub.common.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
    final BottomPopupWindow popup;
    final Activity activity;

    PopupTouchListener(BottomPopupWindow popup, Activity activity) {
        this.popup = popup;
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        return activity.onTouchEvent(event);
    }
}
