/*
 * Slides the two views of a SplitImageAnimator apart in parallel when run, the top view upward and
 * the bottom view downward, using the given duration and optional interpolator. It replaces the
 * owner's animatorSet field with the new set, so the owner and any code holding that field share
 * the running animation.
 */
package com.calbedor.autoclub.business.navigation.animation;

import android.view.animation.Interpolator;

import com.calbedor.autoclub.business.navigation.animation.SplitImageAnimator.AnimationListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

class HideRunnable implements Runnable {

	final SplitImageAnimator owner;
	final int duration;
	final Interpolator interpolator;
	final AnimationListener listener;

	HideRunnable(SplitImageAnimator owner, AnimationListener listener, int duration,
		Interpolator interpolator) {
		this.owner = owner;
		this.listener = listener;
		this.duration = duration;
		this.interpolator = interpolator;
	}

	@Override
	public void run() {

		// Heights are read when run() executes, so the views must already be laid out; a view of
		// height 0 is not moved at all.
		owner.animatorSet = new AnimatorSet();
		owner.animatorSet.addListener(new HideListener(new HideTask(owner, duration, interpolator, listener), listener));

		// The top part moves up by its own height less translationOffset, which leaves that many
		// pixels showing. The bottom part moves down by its full height.
		Animator tAyt = ObjectAnimator.ofFloat(owner.topView, "translationY", new float[] { -owner.topView.getHeight()
			+ owner.translationOffset });
		tAyt.setDuration(duration);

		// Each animator has only a target value, so it starts from the view's current
		// translationY; top height 200 with translationOffset 40 ends at -160, and bottom height
		// 300 ends at 300.
		Animator tAyb = ObjectAnimator.ofFloat(owner.bottomView, "translationY", new float[] { owner.bottomView.getHeight() });
		tAyb.setDuration(duration);

		// A null interpolator leaves both animators on their default timing.
		if (interpolator != null) {

			tAyt.setInterpolator(interpolator);
			tAyb.setInterpolator(interpolator);
		}

		owner.animatorSet.playTogether(tAyt, tAyb);
		owner.animatorSet.start();

	}
}
