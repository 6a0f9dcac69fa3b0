/*
 * A contract for screens that expose their sliding panel layout and a switch for swipe-back.
 */
package com.calbedor.autoclub.swipeslide;

public interface SwipeBackable {

    public ISlidingPanelayoutBase getSwipeBackLayout();

    public void setSwipeBackEnable(boolean enable);
}
