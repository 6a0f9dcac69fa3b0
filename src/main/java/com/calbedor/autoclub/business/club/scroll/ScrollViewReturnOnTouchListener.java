/*
 * Shows and hides a header view and a footer view with animations when the user drags across the
 * view this listener is attached to. onTouch records the Y position at touch-down and, on release
 * or cancel, passes the net vertical movement to handleTouchDelta, which reveals the views for a
 * downward drag past the system touch slop and hides them for an upward one. The ReturnMode chosen
 * in TouchReturnBuilder decides which views react; in BOTH mode the container is also scrolled to
 * make room for the header, and the animationEnded flag, cleared when a footer animation starts
 * and set by the two end listeners, blocks new toggles while one runs. resetAnimations lets
 * outside code hide both views by the same steps.
 */
package com.calbedor.autoclub.business.club.scroll;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.util.DebugLog;
import com.calbedor.autoclub.common.view.AHMultipleWebViewContainer;

public class ScrollViewReturnOnTouchListener implements View.OnTouchListener {

    private static String TAG = "ScrollViewReturnOnTouchListener";

    /**
     * HEADER and FOOTER each act on one view and never check animationEnded; BOTH acts on both
     * views and is gated by that flag.
     */
    public enum ReturnMode {
        HEADER,
        FOOTER,
        BOTH
    };

    // 默认构造器参数
    private final View headerView;
    private final View footerView;
    private AHMultipleWebViewContainer scrollContainer;
    /**
     * Minimum drag in pixels, taken from the ViewConfiguration of the application context rather
     * than the builder's context; a drag must strictly exceed it to count.
     */
    private int touchSlop;
    private final ReturnMode scrollMode;

    // 动画相关,均有默认值
    private final Animation headerUpAnim;
    private final Animation headerDownAnim;
    private final Animation footerUpAnim;
    private final Animation footerDownAnim;
    /**
     * True while no footer animation started from BOTH mode or resetAnimations is running; it
     * starts true so the first gesture can act.
     */
    private boolean animationEnded = true;

    /**
     * Y of the last touch-down and of the release, in the touched view's coordinates.
     */
    private float startY = 0;
    private float currentY = 0;

    /**
     * Copies the builder's values and attaches end listeners to the two footer animations, so both
     * must be non-null at build time; the builder's loaded defaults ensure this unless a setter
     * replaced them with null.
     */
    private ScrollViewReturnOnTouchListener(TouchReturnBuilder builder) {
        scrollMode = builder.mode;

        headerView = builder.headerView;
        footerView = builder.footerView;
        scrollContainer = builder.scrollContainer;

        touchSlop = ViewConfiguration.get(MyApplication.getAppContext())
                .getScaledTouchSlop();

        headerUpAnim = builder.headerUpAnim;
        headerDownAnim = builder.headerDownAnim;
        footerUpAnim = builder.footerUpAnim;
        footerUpAnim.setAnimationListener(new FooterShowEndListener());

        footerDownAnim = builder.footerDownAnim;
        footerDownAnim.setAnimationListener(new FooterHideEndListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the start and end of a gesture matter; move events are ignored, so the delta is the
        // net distance from touch-down to release.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                currentY = startY;
                break;

            // A cancelled gesture is handled like a release and can still toggle the views.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                currentY = event.getY();
                float dy = currentY - startY;
                handleTouchDelta(dy);
                break;

            default:
                break;
        }

        // Returning false leaves the event unconsumed, so the view keeps its own scrolling and
        // click handling.
        return false;
    }

    private void handleTouchDelta(float dy){
        // The delta is truncated toward zero before the comparison: with touchSlop 8, dy 12.7
        // becomes 12 and shows the views, while dy -8.9 becomes -8, whose absolute value 8 is not
        // above 8, so nothing happens.
        int deltaY = (int) dy;
        int absY = Math.abs(deltaY);
        DebugLog.debugWithTag(TAG, "absY: " + absY + " dy: " + deltaY + " mScrollTouchSlop: " + touchSlop + " IS_ANIMATION_END: " + animationEnded);
        // A positive delta means the finger moved down the screen.
        if(deltaY > 0 && absY > touchSlop){
            switch(scrollMode){
                case HEADER:
                    // Visibility is checked and flipped before the animation starts, so a repeated
                    // gesture during the animation sees the new state and does not start it again.
                    if (headerView.getVisibility() == View.GONE) {
                        headerView.setVisibility(View.VISIBLE);
                        headerView.startAnimation(headerDownAnim);
                    }
                    break;
                case FOOTER:
                    if (footerView.getVisibility() == View.GONE) {
                        footerView.setVisibility(View.VISIBLE);
                        footerView.startAnimation(footerUpAnim);
                    }
                    break;
                case BOTH:
                    synchronized (footerUpAnim) {
                        if (animationEnded) {
                            if (headerView.getVisibility() == View.GONE) {
                                headerView.setVisibility(View.VISIBLE);
                                headerView.startAnimation(headerDownAnim);
                                // Scrolls the container to minus the header's height, making room
                                // above the content for the header being revealed; the height is
                                // whatever the header last measured.
                                scrollContainer.smoothScrollTo(0,  - headerView.getHeight());
                            }
                            if (footerView.getVisibility() == View.GONE) {
                                footerView.setVisibility(View.VISIBLE);
                                // Cleared before the footer animation starts, so any gesture
                                // during it skips the whole BOTH block until an end listener sets
                                // the flag back.
                                animationEnded = false;
                                footerView.startAnimation(footerUpAnim);
                            }
                        }
                    }
                    break;
            }
        }else if(deltaY < 0 && absY > touchSlop){
            switch(scrollMode){
                case HEADER:
                    if (headerView.getVisibility() == View.VISIBLE) {
                        headerView.setVisibility(View.GONE);
                        headerView.startAnimation(headerUpAnim);
                    }
                    break;
                case FOOTER:
                    if (footerView.getVisibility() == View.VISIBLE) {
                        footerView.setVisibility(View.GONE);
                        footerView.startAnimation(footerDownAnim);
                    }
                    break;
                case BOTH:
                    synchronized (footerDownAnim) {
                        if (animationEnded) {
                            if (headerView.getVisibility() == View.VISIBLE) {
                                headerView.setVisibility(View.GONE);
                                headerView.startAnimation(headerUpAnim);
                                // Returns the container to offset 0 once the header is hidden.
                                scrollContainer.smoothScrollTo(0, 0);
                            }
                            if (footerView.getVisibility() == View.VISIBLE) {
                                footerView.setVisibility(View.GONE);
                                animationEnded = false;
                                footerView.startAnimation(footerDownAnim);
                            }
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Hides header and footer as an upward drag does in BOTH mode, whatever scrollMode is; it
     * returns early if the container or either view was never set, and does nothing while a footer
     * animation is still running.
     */
    public void resetAnimations(){
        if (scrollContainer == null || headerView == null || footerView == null)
            return ;

        synchronized (footerDownAnim) {
            if (animationEnded) {
                if (headerView.getVisibility() == View.VISIBLE) {
                    headerView.setVisibility(View.GONE);
                    headerView.startAnimation(headerUpAnim);
                    scrollContainer.smoothScrollTo(0, 0);
                }
                if (footerView.getVisibility() == View.VISIBLE) {
                    footerView.setVisibility(View.GONE);
                    animationEnded = false;
                    footerView.startAnimation(footerDownAnim);
                }
            }
        }
    }

    /**
     * Runs when the footer hide animation finishes and reopens toggling for later gestures and
     * resetAnimations.
     */
    private class FooterHideEndListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            animationEnded = true;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Runs when the footer show animation finishes and reopens toggling the same way.
     */
    private class FooterShowEndListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            animationEnded = true;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Loads the four default animations from resources when created; the setters replace them or
     * supply the views and container, each returning the builder for chaining. Views and container
     * default to null, so any view the chosen mode touches must be set before a gesture arrives.
     * Animations loaded by one builder are shared by every listener it builds, and each build
     * rebinds their end listeners to the newest listener.
     */
    public static class TouchReturnBuilder {
        private final ReturnMode mode;
        private View headerView = null;
        private View footerView = null;
        private AHMultipleWebViewContainer scrollContainer = null;

        private Animation headerUpAnim = null;
        private Animation headerDownAnim = null;
        private Animation footerUpAnim = null;
        private Animation footerDownAnim = null;

        public TouchReturnBuilder(Context context, ReturnMode mode) {
            headerUpAnim = AnimationUtils.loadAnimation(context,
                    R.anim.return_header_up);
            headerDownAnim = AnimationUtils.loadAnimation(context,
                    R.anim.return_header_down);
            footerUpAnim = AnimationUtils.loadAnimation(context,
                    R.anim.return_footer_up);
            footerDownAnim = AnimationUtils.loadAnimation(context,
                    R.anim.return_footer_down);
            this.mode = mode;
        }

        public TouchReturnBuilder setHeaderView(View headerView) {
            this.headerView = headerView;
            return this;
        }

        public TouchReturnBuilder setFooterView(View footerView) {
            this.footerView = footerView;
            return this;
        }

        public TouchReturnBuilder setScrollContainer(AHMultipleWebViewContainer scrollContainer) {
            this.scrollContainer = scrollContainer;
            return this;
        }

        public TouchReturnBuilder setHeaderUpAnim(Animation headerUpAnim) {
            this.headerUpAnim = headerUpAnim;
            return this;
        }

        public TouchReturnBuilder setHeaderDownAnim(Animation headerDownAnim) {
            this.headerDownAnim = headerDownAnim;
            return this;
        }

        public TouchReturnBuilder setFooterUpAnim(Animation footerUpAnim) {
            this.footerUpAnim = footerUpAnim;
            return this;
        }

        public TouchReturnBuilder setFooterDownAnim(Animation footerDownAnim) {
            this.footerDownAnim = footerDownAnim;
            return this;
        }

        public ScrollViewReturnOnTouchListener build() {
            return new ScrollViewReturnOnTouchListener(this);
        }
    }

}
