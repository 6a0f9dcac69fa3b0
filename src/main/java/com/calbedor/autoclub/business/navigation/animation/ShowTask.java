package com.calbedor.autoclub.business.navigation.animation;

import android.view.animation.Interpolator;

import com.b.a.m;

/**
 * Mirror of HideTask. It gives both start and end values, so each view starts from its hidden
 * position and ends at 0.
 */
class ShowTask implements Runnable {

    final SplitImageAnimator owner;

    private final Interpolator interpolator;

    private final int offset;

    private final SplitImageAnimator.AnimationListener listener;

    ShowTask(SplitImageAnimator owner, int offset, Interpolator interpolator, SplitImageAnimator.AnimationListener listener) {
        this.owner = owner;
        this.offset = offset;
        this.interpolator = interpolator;
        this.listener = listener;
    }

    @Override
    public void run() {
        this.owner.animatorSet = new com.b.a.d();

        this.owner.animatorSet.a(new ShowListener(this, listener));

        // The start value equals HideTask's end value for the top view.
        com.b.a.a_2 topAnimator = m.a(this.owner.topView, "translationY",
                new float[] { -this.owner.topView.getHeight() + this.owner.translationOffset, 0 });
        topAnimator.b(offset);

        com.b.a.a_2 bottomAnimator = m.a(this.owner.bottomView, "translationY", new float[] { this.owner.bottomView.getHeight(), 0 });
        bottomAnimator.b(offset);

        if (interpolator != null) {
            topAnimator.a(interpolator);
            bottomAnimator.a(interpolator);
        }

        // Unlike HideTask, the duration is also passed to the set itself.
        this.owner.animatorSet.c(offset);
        this.owner.animatorSet.a(topAnimator, bottomAnimator);

        this.owner.animatorSet.a();
    }
}
