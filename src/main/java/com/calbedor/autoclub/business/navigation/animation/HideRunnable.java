package com.calbedor.autoclub.business.navigation.animation;

import android.view.animation.Interpolator;

import com.calbedor.autoclub.business.navigation.animation.SplitImageAnimator.SplitAnimatorListener;
import com.b.a.m;

/**
 * Each run builds a new set and stores it in owner.animatorSet, so cancel reaches only the latest
 * run.
 */
class HideRunnable implements Runnable {

	final SplitImageAnimator owner;
	final int duration;
	final Interpolator interpolator;
	final SplitAnimatorListener listener;

	HideRunnable(SplitImageAnimator owner, SplitAnimatorListener listener, int duration,
		Interpolator interpolator) {
		this.owner = owner;
		this.listener = listener;
		this.duration = duration;
		this.interpolator = interpolator;
	}

	@Override
	public void run() {

		owner.animatorSet = new com.b.a.d();
		owner.animatorSet.a(new HideListener(this));

		// The top part moves up by its own height less gap, which leaves gap pixels showing. The
		// bottom part moves down by its full height.
		com.b.a.a_2 tAyt = m.a(owner.topView, "translationY", new float[] { -owner.topView.getHeight()
			+ owner.gap });
		tAyt.b(duration);

		com.b.a.a_2 tAyb = m.a(owner.bottomView, "translationY", new float[] { owner.bottomView.getHeight() });
		tAyb.b(duration);

		// With a null interpolator, neither part gets one set here.
		if (interpolator != null) {

			tAyt.a(interpolator);
			tAyb.a(interpolator);
		}

		owner.animatorSet.a(tAyt, tAyb);
		owner.animatorSet.a();

	}
}
