/*
 * Slides the two halves of a split image apart. run() builds a new AnimatorSet and stores it in
 * owner.animatorSet, where cancelAnimations() can reach it, then starts both translations
 * together. hide() posts this task to a Handler, so it runs after prepare() has laid the halves
 * out. HideListener forwards the animation's events to the optional listener.
 */
package com.calbedor.autoclub.business.navigation.animation;

import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

class HideTask implements Runnable {

    final SplitImageAnimator owner ;

    private final Interpolator interpolator;

    private final int offset;

    private final SplitImageAnimator.AnimationListener listener;

    HideTask(SplitImageAnimator owner, int offset, Interpolator interpolator, SplitImageAnimator.AnimationListener listener) {
        this.owner = owner;
        this.offset = offset;
        this.interpolator = interpolator;
        this.listener = listener;
    }

    @Override
    public void run() {
        this.owner.animatorSet = new AnimatorSet();

        this.owner.animatorSet.addListener(new HideListener(this, listener));

        // Only the end value is given, so the top half moves from wherever it is now. For example,
        // height 300 and translationOffset 40 give -260, leaving 40 px in place.
        Animator topAnimator = ObjectAnimator.ofFloat(this.owner.topView, "translationY", new float[] { this.owner.topView.getHeight() * -1 + this.owner.translationOffset });
        topAnimator.setDuration(offset);

        Animator bottomAnimator = ObjectAnimator.ofFloat(this.owner.bottomView, "translationY", new float[] { this.owner.bottomView.getHeight() });
        bottomAnimator.setDuration(offset);

        if (interpolator != null) {
            topAnimator.setInterpolator(interpolator);
            bottomAnimator.setInterpolator(interpolator);
        }

        this.owner.animatorSet.playTogether(topAnimator, bottomAnimator);

        this.owner.animatorSet.start();
    }
}
