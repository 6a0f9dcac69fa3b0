/*
 * Shows and hides a header view and a footer view with animations in response to a web view's
 * scroll changes, as the AHWebView scroll callback. Each onScrollChanged call compares the new and
 * old vertical offsets: a move toward the top of the page by more than 5 pixels reveals the views,
 * and a move toward the bottom by more than 5 hides them. The ReturnMode fixed by
 * WebViewReturnBuilder picks the views involved; in BOTH mode the ScrollLayoutView is animated to
 * make room for the header, and the footer end listeners gate further toggles through
 * animationEnded.
 */
package com.calbedor.autoclub.business.club.scroll;

import android.content.Context;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.ui.view.ScrollLayoutView;
import com.calbedor.autoclub.common.view.AHWebView;

public class WebViewScrollReturnListener implements AHWebView.OnScrollChangedCallback {
    /**
     * HEADER and FOOTER each act on one view without checking animationEnded; BOTH acts on both
     * views and respects it.
     */
    public static enum ReturnMode { HEADER,FOOTER,BOTH };

    //默认构造器参数
    private final View headerView;
    private final View footerView;
    /**
     * Used only in BOTH mode and not null-checked, so BOTH needs setScrollLayout before scrolling
     * starts.
     */
    private ScrollLayoutView scrollLayout;
    private int touchSlop;
    private final ReturnMode scrollMode;

    //动画相关,均有默认值
    private final Animation headerUpAnim;
    private final Animation headerDownAnim;
    private final Animation footerUpAnim;
    private final Animation footerDownAnim;
    /**
     * Held per instance. In BOTH mode, nothing toggles while a footer animation of this instance
     * runs. It is cleared just before a footer animation
     * starts and set again by the two end listeners.
     */
    private boolean animationEnded = true;

    /**
     * Copies the builder's values and attaches end listeners to the two footer animations, which
     * must therefore be non-null at build time.
     */
    private WebViewScrollReturnListener(WebViewReturnBuilder builder){
        scrollMode = builder.mode;

        headerView = builder.headerView;
        footerView = builder.footerView;
        scrollLayout = builder.scrollLayout;

        touchSlop = ViewConfiguration.get(MyApplication.getAppContext()).getScaledTouchSlop();

        headerUpAnim = builder.headerUpAnim;
        headerDownAnim = builder.headerDownAnim;
        footerUpAnim = builder.footerUpAnim;
        footerUpAnim.setAnimationListener(new FooterShowEndListener());

        footerDownAnim = builder.footerDownAnim;
        footerDownAnim.setAnimationListener(new FooterHideEndListener());
    }

    @Override
    public void onScrollChanged(WebView webView, int left, int top, int oldLeft, int oldTop) {
        // Each callback is judged on its own delta and no total is kept, so slow scrolling in
        // steps of 5 pixels or less never toggles anything. For example, oldTop 300 and top 290
        // give 10, which is above 5, and since top is the smaller the views are shown.
        int absY = Math.abs(top - oldTop);
        // A top below oldTop means the page moved back toward its start.
        if(top < oldTop && absY > 5){
            switch(scrollMode){
                case HEADER:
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
                                // Animates the layout to minus the header's height so the header
                                // slides in above the web content.
                                scrollLayout.animateTo(0,-headerView.getHeight());
                            }
                            if (footerView.getVisibility() == View.GONE) {
                                footerView.setVisibility(View.VISIBLE);
                                animationEnded = false;
                                footerView.startAnimation(footerUpAnim);
                            }
                        }
                    }
                    break;
            }
        }else if(top > oldTop && absY > 5){
            switch(scrollMode){
                case HEADER:
                    // The header hides only once the page is scrolled at least one header height
                    // down, so small scrolls near the top keep it visible; with a 120 pixel header
                    // it stays until getScrollY reaches 120.
                    if (headerView.getVisibility() == View.VISIBLE && webView.getScrollY() >= headerView.getHeight()) {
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
                                // Returns the layout to offset 0 when the header goes away.
                                scrollLayout.animateTo(0, 0);
                            }
                            if (footerView.getVisibility() == View.VISIBLE) {
                                footerView.setVisibility(View.GONE);
                                // Cleared before the footer animation starts; an end listener sets
                                // it back when the animation finishes.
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
     * Sets animationEnded when the footer hide animation finishes, so BOTH mode can toggle again.
     */
    private class FooterHideEndListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) { }

        @Override
        public void onAnimationEnd(Animation animation) {
            animationEnded = true;
        }

        @Override
        public void onAnimationRepeat(Animation animation) { }
    }

    /**
     * Sets animationEnded when the footer show animation finishes, with the same effect.
     */
    private class FooterShowEndListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) { }

        @Override
        public void onAnimationEnd(Animation animation) {
            animationEnded = true;
        }

        @Override
        public void onAnimationRepeat(Animation animation) { }
    }

    /**
     * Loads the same four default animation resources as the touch listener's builder, and leaves
     * the views and layout null until set. Animations loaded once per builder are shared by every
     * listener it builds, and each build rebinds their end listeners.
     */
    public static class WebViewReturnBuilder{
        private final ReturnMode mode;
        private View headerView = null;
        private View footerView = null;
        private ScrollLayoutView scrollLayout = null;

        private Animation headerUpAnim = null;
        private Animation headerDownAnim = null;
        private Animation footerUpAnim = null;
        private Animation footerDownAnim = null;

        /**
         * The mode is fixed here and has no setter.
         */
        public WebViewReturnBuilder(Context context,ReturnMode mode){
            headerUpAnim = AnimationUtils.loadAnimation(context, R.anim.return_header_up);
            headerDownAnim = AnimationUtils.loadAnimation(context, R.anim.return_header_down);
            footerUpAnim = AnimationUtils.loadAnimation(context, R.anim.return_footer_up);
            footerDownAnim = AnimationUtils.loadAnimation(context, R.anim.return_footer_down);
            this.mode = mode;
        }

        public WebViewReturnBuilder setHeaderView(View headerView){
            this.headerView = headerView;
            return this;
        }

        public WebViewReturnBuilder setFooterView(View footerView){
            this.footerView = footerView;
            return this;
        }

        public WebViewReturnBuilder setScrollLayout(ScrollLayoutView scrollLayout){
            this.scrollLayout = scrollLayout;
            return this;
        }
        public WebViewReturnBuilder setHeaderUpAnim(Animation headerUpAnim){
            this.headerUpAnim = headerUpAnim;
            return this;
        }

        public WebViewReturnBuilder setHeaderDownAnim(Animation headerDownAnim){
            this.headerDownAnim = headerDownAnim;
            return this;
        }

        public WebViewReturnBuilder setFooterUpAnim(Animation footerUpAnim){
            this.footerUpAnim = footerUpAnim;
            return this;
        }

        public WebViewReturnBuilder setFooterDownAnim(Animation footerDownAnim){
            this.footerDownAnim = footerDownAnim;
            return this;
        }

        public WebViewScrollReturnListener build(){
            return new WebViewScrollReturnListener(this);
        }
    }
}
