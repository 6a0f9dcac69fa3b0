/*
 * Slides the two halves of a split image back together. run() is posted by show() and builds a new
 * AnimatorSet that replaces any earlier set in owner.animatorSet. It plays both translations at
 * once, and ShowListener recycles the bitmap afterwards.
 */
package com.calbedor.autoclub.business.navigation.animation;

import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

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
        this.owner.animatorSet = new AnimatorSet();

        this.owner.animatorSet.addListener(new ShowListener(this, listener));

        // Both start and end values are given, so the top half jumps to its hidden spot and then
        // slides to 0, whatever its current position. For example, height 300 and
        // translationOffset 40 give a start of -260.
        Animator topAnimator = ObjectAnimator.ofFloat(this.owner.topView, "translationY",
                new float[] { -this.owner.topView.getHeight() + this.owner.translationOffset, 0 });
        topAnimator.setDuration(offset);

        // The bottom half starts one full height below its place and returns to 0.
        Animator bottomAnimator = ObjectAnimator.ofFloat(this.owner.bottomView, "translationY", new float[] { this.owner.bottomView.getHeight(), 0 });
        bottomAnimator.setDuration(offset);

        if (interpolator != null) {
            topAnimator.setInterpolator(interpolator);
            bottomAnimator.setInterpolator(interpolator);
        }

        // Setting the length on the set also applies it to each child animation.
        this.owner.animatorSet.setDuration(offset);
        this.owner.animatorSet.playTogether(topAnimator, bottomAnimator);

        this.owner.animatorSet.start();
    }
}
