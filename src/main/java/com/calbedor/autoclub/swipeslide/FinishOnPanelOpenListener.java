/*
 * A slide listener that finishes the helper's activity once its panel is fully opened. It passes
 * zero animations so no exit transition plays after the swipe has already moved the screen away.
 * The slide and close callbacks do nothing.
 */
package com.calbedor.autoclub.swipeslide;

import android.view.View;

class FinishOnPanelOpenListener implements ISlidingPanelayoutBase.PanelSlideListener {
    final SwipeSlideHelper helper;

    FinishOnPanelOpenListener(SwipeSlideHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelOpened(View panel) {

        helper.activity.finish();
        helper.activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onPanelClosed(View panel) {

    }
}
