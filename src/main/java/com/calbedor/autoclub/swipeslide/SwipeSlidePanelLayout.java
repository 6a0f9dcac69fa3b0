/*
 * Lays every child over the full area and lets a ViewDragHelper drag the last child along one
 * axis, chosen by the tracked edge. slideOffset is the dragged child's position divided by the
 * width or height. onViewPositionChanged writes it, while onLayout places the children and
 * drawChild fades and shadows them from it. The children beneath shift by a parallax that shrinks
 * to zero as the offset reaches 1. Settling after a release or closePanel runs frame by frame in
 * settleTask, and the listener hears the end state when the helper goes idle.
 */
package com.calbedor.autoclub.swipeslide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Root of both swip_slide_*_parent_layout layouts. The last child (the activity content) lies over
 * the children before it (container_fragment_list, which shows the screenshot of the activity
 * below). A drag from the tracked edge (left: 1, top: 4) moves the content right or down; let go
 * past half way, or flung, it slides out and the panel counts as open, otherwise it slides back.
 * closePanel slides the content out the same way.
 */
public class SwipeSlidePanelLayout extends ISlidingPanelayoutBase {

    private final ViewDragHelper dragHelper;
    private boolean vertical;
    /**
     * 0 while the top child covers the panel and 1 when it is fully out. The clamps keep it in
     * 0..1.
     */
    private float slideOffset;
    /**
     * How far, in pixels, the lower children sit left or up. At offset 0 they are at
     * -parallaxDistance, and at offset 1 they are at 0.
     */
    private int parallaxDistance;
    private int coveredFadeColor;
    private int sliderFadeColor;
    private Drawable shadowLeft;
    private Drawable shadowTop;
    private PanelSlideListener panelSlideListener;
    /**
     * Reposts itself on each animation frame while continueSettling reports more motion. It stops
     * once the helper reaches its target.
     */
    private final Runnable settleTask = new Runnable() {
        @Override
        public void run() {
            if (dragHelper.continueSettling(true)) {
                postOnAnimation(this);
            }
        }
    };

    public SwipeSlidePanelLayout(Context context) {
        this(context, null);
    }

    public SwipeSlidePanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeSlidePanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A sensitivity of 1.0 keeps the helper's normal touch slop.
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        // A fling threshold of 400 dp per second, converted to pixels with the screen density.
        dragHelper.setMinVelocity(400 * getResources().getDisplayMetrics().density);
        // Horizontal by default; setEdgeTrackingEnabled picks the axis as well as the edge.
        setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    private View slideView() {
        // Needs at least two children. A lone child is never dragged, so isSlideable is false.
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    private int range() {
        return vertical ? getHeight() : getWidth();
    }

    @Override
    public void setShadowResourceLeft(int resId) {
        setShadowDrawableLeft(getResources().getDrawable(resId));
    }

    @Override
    public void setShadowResourceTop(int resId) {
        setShadowDrawableTop(getResources().getDrawable(resId));
    }

    @Override
    public void setShadowDrawableLeft(Drawable drawable) {
        shadowLeft = drawable;
        invalidate();
    }

    @Override
    public void setShadowDrawableTop(Drawable drawable) {
        shadowTop = drawable;
        invalidate();
    }

    @Override
    public void setCoveredFadeColor(int color) {
        coveredFadeColor = color;
    }

    @Override
    public void setEdgeTrackingEnabled(int edge) {
        // Any edge other than the top edge makes the axis horizontal.
        vertical = edge == ViewDragHelper.EDGE_TOP;
        dragHelper.setEdgeTrackingEnabled(edge);
    }

    @Override
    public void setParallaxDistance(int parallaxDistance) {
        this.parallaxDistance = parallaxDistance;
        requestLayout();
    }

    @Override
    public void setPanelSlideListener(PanelSlideListener panelSlideListener) {
        this.panelSlideListener = panelSlideListener;
    }

    @Override
    public void setSliderFadeColor(int color) {
        sliderFadeColor = color;
    }

    /**
     * True once the content has slid all the way out.
     */
    @Override
    public boolean isOpen() {
        return slideOffset >= 1f;
    }

    @Override
    public boolean isSlideEnabled() {
        return isEnabled();
    }

    @Override
    public boolean isSlideable() {
        return slideView() != null;
    }

    /**
     * Slides the content out; at the end the listener hears onPanelOpened.
     */
    @Override
    public boolean closePanel() {
        View slideView = slideView();
        if (slideView == null) {
            return false;
        }
        // The target is (width, 0) or (0, height). smoothSlideViewTo returns false when the child
        // is already there, so the listener is told at once instead of after settling.
        if (dragHelper.smoothSlideViewTo(slideView, vertical ? 0 : getWidth(), vertical ? getHeight() : 0)) {
            postOnAnimation(settleTask);
        } else if (panelSlideListener != null) {
            panelSlideListener.onPanelOpened(slideView);
        }
        return true;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec modes are ignored: the view takes the given sizes and forces every child to exactly
        // that size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View slideView = slideView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Example: width 480, offset 0.5 and parallax 100 put the top child at left 240 and
            // the others at -50.
            int shift = child == slideView ? (int) (slideOffset * range())
                    : -(int) ((1 - slideOffset) * parallaxDistance);
            int left = vertical ? 0 : shift;
            int top = vertical ? shift : 0;
            child.layout(left, top, left + width, top + height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isSlideEnabled() || !isSlideable()) {
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isSlideEnabled() || !isSlideable()) {
            return super.onTouchEvent(ev);
        }
        // Returns true so the rest of the gesture keeps coming here while the helper handles it.
        dragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // Lower children are faded with coveredFadeColor at strength 1-offset. The top child gets
        // a shadow just outside its leading edge, and a sliderFadeColor wash at strength offset
        // clipped to its own bounds.
        if (child != slideView()) {
            fade(canvas, coveredFadeColor, 1 - slideOffset);
        } else if (slideOffset < 1) {
            Drawable shadow = vertical ? shadowTop : shadowLeft;
            if (shadow != null) {
                if (vertical) {
                    shadow.setBounds(0, child.getTop() - shadow.getIntrinsicHeight(), getWidth(), child.getTop());
                } else {
                    shadow.setBounds(child.getLeft() - shadow.getIntrinsicWidth(), 0, child.getLeft(), getHeight());
                }
                shadow.draw(canvas);
            }
            if (slideOffset > 0) {
                canvas.save();
                canvas.clipRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                fade(canvas, sliderFadeColor, slideOffset);
                canvas.restore();
            }
        }
        return result;
    }

    private static void fade(Canvas canvas, int color, float amount) {
        // Scales the colour's own alpha. For example, alpha 200 at amount 0.5 draws alpha 100 over
        // what is already drawn. Zero alpha draws nothing.
        int alpha = (int) (Color.alpha(color) * amount);
        if (alpha > 0) {
            // Keeps the colour's RGB and replaces only its alpha byte.
            canvas.drawColor((alpha << 24) | (color & 0xffffff));
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // No touch captures a child directly; only an edge drag, through onEdgeDragStarted,
            // starts a capture.
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            View slideView = slideView();
            if (slideView != null) {
                dragHelper.captureChildView(slideView, pointerId);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return vertical ? 0 : getWidth();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return vertical ? getHeight() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the child between 0 and the width, so it can neither pass the tracked edge nor
            // leave entirely.
            return vertical ? 0 : Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return vertical ? Math.max(0, Math.min(top, getHeight())) : 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Example: left 120 of width 480 gives 0.25. The zero check covers calls made before
            // layout.
            slideOffset = range() == 0 ? 0 : (float) (vertical ? top : left) / range();
            int parallax = -(int) ((1 - slideOffset) * parallaxDistance);
            for (int i = 0; i < getChildCount() - 1; i++) {
                View child = getChildAt(i);
                if (vertical) {
                    // Offsets by the difference, so each lower child ends exactly at the parallax
                    // position without a relayout.
                    child.offsetTopAndBottom(parallax - child.getTop());
                } else {
                    child.offsetLeftAndRight(parallax - child.getLeft());
                }
            }
            if (panelSlideListener != null) {
                panelSlideListener.onPanelSlide(changedView, slideOffset);
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            float velocity = vertical ? yvel : xvel;
            // Velocities below the minimum set in the constructor arrive here as 0. A positive
            // one, away from the edge, slides out; a negative one slides back. With no velocity,
            // the half-way mark decides.
            boolean out = velocity > 0 || (velocity == 0 && slideOffset > 0.5f);
            int target = out ? range() : 0;
            dragHelper.settleCapturedViewAt(vertical ? 0 : target, vertical ? target : 0);
            postOnAnimation(settleTask);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            View slideView = slideView();
            if (state != ViewDragHelper.STATE_IDLE || panelSlideListener == null || slideView == null) {
                return;
            }
            // An idle stop between 0 and 1 sends no callback.
            if (slideOffset >= 1f) {
                panelSlideListener.onPanelOpened(slideView);
            } else if (slideOffset <= 0f) {
                panelSlideListener.onPanelClosed(slideView);
            }
        }
    }
}
