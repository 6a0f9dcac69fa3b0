/*
 * FrameLayout that scrolls its content with a linear 200 ms Scroller. Each request is taken
 * relative to the scroller's final position, so a new animation starts from the previous target.
 * computeScroll then applies the current position on each frame until the animation ends.
 */
package com.calbedor.autoclub.business.club.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class ScrollLayoutView extends FrameLayout {

    private static final int SCROLL_DURATION = 200;

    private Scroller scroller;

    public ScrollLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new LinearInterpolator());
    }

    /**
     * Converts an absolute target into a delta from the last target. Example: after a scroll
     * ending at x 300, animateTo(100, 0) gives dx -200.
     */
    public void animateTo(int x, int y) {
        int dx = x - scroller.getFinalX();
        int dy = y - scroller.getFinalY();
        startScroll(dx, dy);
    }

    public void startScroll(int dx, int dy) {
        // Starts from the previous final position rather than the on-screen one, so a call made
        // mid-animation jumps to the old target first; invalidate triggers the computeScroll
        // frames.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy, SCROLL_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame scrolls to the interpolated point and asks for another frame until
        // computeScrollOffset reports the end.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    public int getFinalYPosition() {
        return scroller.getFinalY();
    }

    public int getFinalXPosition() {
        return scroller.getFinalX();
    }

    /**
     * Reports whether the last requested animation has finished.
     */
    public boolean isScrollFinished() {
        return scroller.isFinished();
    }

}
