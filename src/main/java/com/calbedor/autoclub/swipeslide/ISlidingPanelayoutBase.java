package com.calbedor.autoclub.swipeslide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base type for the sliding containers. SwipeSlideHelper casts the root of its inflated parent
 * layouts to this class, so those roots must extend it.
 */
public abstract class ISlidingPanelayoutBase extends ViewGroup {


    public ISlidingPanelayoutBase(Context context) {
        super(context);
    }

    public ISlidingPanelayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ISlidingPanelayoutBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void setShadowResourceLeft(int mResId);

    public abstract void setShadowResourceTop(int mResId);

    public abstract void setShadowDrawableLeft(Drawable mShadowDrawableLeft);

    public abstract void setShadowDrawableTop(Drawable mShadowDrawableTop);

    public abstract void setCoveredFadeColor(int color);

    /**
     * SwipeSlideHelper passes ViewDragHelper.EDGE_TOP or ViewDragHelper.EDGE_LEFT.
     */
    public abstract void setEdgeTrackingEnabled(int edge);

    public abstract void setParallaxDistance(int parallaxDistance);

    public abstract void setPanelSlideListener(PanelSlideListener panelSlideListener);

    public abstract void setSliderFadeColor(int color);

    public abstract boolean isOpen();

    public abstract boolean isSlideEnabled();

    public abstract boolean closePanel();

    public abstract boolean isSlideable();

    /**
     * SwipeSlideHelper installs a listener that finishes the activity once the panel is fully
     * opened.
     */
    public interface PanelSlideListener{

        /**
         * Called when a sliding pane's position changes.
         * @param panel The child view that was moved
         * @param slideOffset the new offset
         */
        public void onPanelSlide(View panel, float slideOffset);

        /**
         * Called when the sliding panel is opened.
         * @param panel The child view that was opened
         */
        public void onPanelOpened(View panel);

        /**
         * Called when the sliding panel is closed.
         * @param panel The child view that was closed
         */
        public void onPanelClosed(View panel);
    }
}
