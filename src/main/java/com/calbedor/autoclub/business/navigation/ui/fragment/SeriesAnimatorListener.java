/*
 * Switches ClubSelectSeriesFragment's layouts when SplitImageAnimator's hide or show animation
 * ends.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import android.view.View;

import com.calbedor.autoclub.business.navigation.animation.SplitImageAnimator;
import com.nineoldandroids.animation.Animator;

class SeriesAnimatorListener extends SplitImageAnimator.SplitAnimatorAdapter {

    final ClubSelectSeriesFragment fragment;

    SeriesAnimatorListener(ClubSelectSeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHideEnd(Animator animator) {
        fragment.splitLayout.setVisibility(View.GONE);
    }

    @Override
    public void onShowEnd(Animator animator) {
        // When showing ends, the brand list is made visible before the split layout is hidden, so
        // the split layout is gone after either animation.
        fragment.brandListLayout.setVisibility(View.VISIBLE);
        fragment.splitLayout.setVisibility(View.GONE);
    }
}
