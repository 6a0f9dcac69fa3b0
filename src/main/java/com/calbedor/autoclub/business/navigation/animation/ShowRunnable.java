package com.calbedor.autoclub.business.navigation.animation;

import android.view.animation.Interpolator;

import com.calbedor.autoclub.business.navigation.animation.SplitImageAnimator.SplitAnimatorListener;
import com.b.a.m;

/**
 * The reverse of hide: both parts go from their hidden offsets back to 0.
 */
class ShowRunnable implements Runnable {

	final SplitImageAnimator owner;

	final int duration;
	final Interpolator interpolator;
	final SplitAnimatorListener listener;

	ShowRunnable(SplitImageAnimator owner, SplitAnimatorListener listener, int duration,
		Interpolator interpolator) {
		this.owner = owner;
		this.listener = listener;
		this.duration = duration;
		this.interpolator = interpolator;
	}

	@Override
	public void run() {

		owner.animatorSet = new com.b.a.d();
		owner.animatorSet.a(new ShowListener(this));

		// Both start values are given explicitly, so a show without a prior hide first jumps the
		// parts out, then slides them in.
		com.b.a.a_2 tAyt = m.a(owner.topView, "translationY", new float[] { -owner.topView.getHeight()
			+ owner.gap, 0f });
		tAyt.b(duration);

		com.b.a.a_2 tAyb = m.a(owner.bottomView, "translationY", new float[] { owner.bottomView.getHeight(), 0f });
		tAyb.b(duration);

		if (interpolator != null) {

			tAyt.a(interpolator);
			tAyb.a(interpolator);
		}

		owner.animatorSet.c(duration);
		owner.animatorSet.a(tAyt, tAyb);
		owner.animatorSet.a();
	}
}
