/*
 * Touch listener on SearchActivity's keyword list that hides the soft keyboard whenever a finger
 * moves or lifts over the list.
 */
package com.calbedor.autoclub.business.search.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class KeyboardHideTouchListener implements View.OnTouchListener
{
    final SearchActivity activity;

    KeyboardHideTouchListener(SearchActivity searchActivity)
    {
        this.activity = searchActivity;
    }

    public boolean onTouch(View v, MotionEvent event)
    {
        // Scrolling or lifting a finger over the list hides the keyboard.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                activity.hideKeyBoard();
        }
        // Returning false leaves the event unconsumed, so the list still scrolls and reports item
        // clicks.
        return false;
    }
}
