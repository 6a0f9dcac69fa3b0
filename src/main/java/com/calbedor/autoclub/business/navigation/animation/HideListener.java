package com.calbedor.autoclub.business.navigation.animation;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

/**
 * Passes start, end, cancel and repeat on, and ignores a null listener. Unlike
 * ShowListener it keeps the bitmap, so show() can follow.
 */
class HideListener implements AnimatorListener {

    private final SplitImageAnimator.AnimationListener listener;
    final HideTask task ;
    HideListener(HideTask task, SplitImageAnimator.AnimationListener listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (listener != null)
            listener.onHideStart(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (listener != null)
            listener.onHideEnd(animation);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (listener != null)
            listener.onHideCancel(animation);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if (listener != null)
            listener.onHideRepeat(animation);
    }
}
