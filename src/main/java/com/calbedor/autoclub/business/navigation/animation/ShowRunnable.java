/*
 * Reverses the hide animation when run, sliding the top and bottom views of a SplitImageAnimator
 * together back to translationY 0 in one new AnimatorSet. That set is stored in the owner's
 * animatorSet field.
 */
package com.calbedor.autoclub.business.navigation.animation;

import android.view.animation.Interpolator;

import com.calbedor.autoclub.business.navigation.animation.SplitImageAnimator.AnimationListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

class ShowRunnable implements Runnable {

	final SplitImageAnimator owner;

	final int duration;
	final Interpolator interpolator;
	final AnimationListener listener;

	ShowRunnable(SplitImageAnimator owner, AnimationListener listener, int duration,
		Interpolator interpolator) {
		this.owner = owner;
		this.listener = listener;
		this.duration = duration;
		this.interpolator = interpolator;
	}

	@Override
	public void run() {

		owner.animatorSet = new AnimatorSet();
		owner.animatorSet.addListener(new ShowListener(new ShowTask(owner, duration, interpolator, listener), listener));

		// With two values each animator first jumps to the hidden position, wherever the view was;
		// top height 200 with offset 40 runs from -160 to 0.
		Animator tAyt = ObjectAnimator.ofFloat(owner.topView, "translationY", new float[] { -owner.topView.getHeight()
			+ owner.translationOffset, 0f });
		tAyt.setDuration(duration);

		Animator tAyb = ObjectAnimator.ofFloat(owner.bottomView, "translationY", new float[] { owner.bottomView.getHeight(), 0f });
		tAyb.setDuration(duration);

		if (interpolator != null) {

			tAyt.setInterpolator(interpolator);
			tAyb.setInterpolator(interpolator);
		}

		// The set's duration is applied to both children, matching what they already carry.
		owner.animatorSet.setDuration(duration);
		owner.animatorSet.playTogether(tAyt, tAyb);
		owner.animatorSet.start();
	}
}
