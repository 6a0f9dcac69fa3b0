/*
 * A ViewPager that can be locked against paging and that lets its parent take rightward swipes on
 * its first page. setViewTouchMode keeps a fake drag open while locked, and the touchLocked flag
 * it sets makes interception and arrow scrolling give up.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ViewPagerCompat extends ViewPager {
    float lastX;
    private boolean touchLocked = false;

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewTouchMode(boolean locked) {

        if (locked && !isFakeDragging()) { // just lock
            beginFakeDrag();
        } else if (!locked && isFakeDragging()) { // just unlock
            endFakeDrag();
        }

        touchLocked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        if (!touchLocked) {
            boolean move = true;
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                // lastX is set only on ACTION_DOWN, so this compares against the press point: on
                // page 0, a press at 100 followed by a move to 130 gives +30, so the parent is
                // allowed to intercept.
                if (getCurrentItem() == 0 && x - lastX > 0) {
                    move = false;
                }
                break;
            default:
                break;
            }
            getParent().requestDisallowInterceptTouchEvent(move);
            intercept = super.onInterceptTouchEvent(ev);
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean event = false;
        // Any exception from the superclass is swallowed, and the event is then reported as not
        // handled.
        try {
            event = super.onTouchEvent(ev);
        } catch (Exception e) {

        }
        return event;
    }

    @Override
    public boolean arrowScroll(int direction) {
        if (touchLocked) {
            return false;
        }

        if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {

            return super.arrowScroll(direction);
        }
        return false;
    }
}
