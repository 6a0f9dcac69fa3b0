/*
 * Forwards the show animation's events to an optional listener. Once the show ends or is
 * cancelled, it recycles the owner's bitmap, so the halves need a fresh prepare() before they can
 * be shown again.
 */
package com.calbedor.autoclub.business.navigation.animation;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class ShowListener implements AnimatorListener {

    private final SplitImageAnimator.AnimationListener listener;
    final ShowTask task ;
    ShowListener(ShowTask task, SplitImageAnimator.AnimationListener listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (listener != null)
            listener.onShowStart(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (listener != null)
            listener.onShowEnd(animation);

        // Runs after the listener has been told, so listener code runs before the bitmap is freed.
        this.task.owner.recycle();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (listener != null)
            listener.onShowCancel(animation);

        // Cancel frees the bitmap the same way end does.
        this.task.owner.recycle();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if (listener != null)
            listener.onShowRepeat(animation);
    }
}
