/*
 * Reacts to the end of the series fragment's split-image animation. When hiding ends, the split
 * layout is removed. When showing ends, the brand list appears and the split layout is also
 * removed.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import android.view.View;

import com.calbedor.autoclub.business.navigation.animation.SplitImageAnimator;
import com.nineoldandroids.animation.Animator;

class SeriesAnimatorAdapter extends SplitImageAnimator.AnimationListenerAdapter{
	
	final ClubSelectSeriesFragment fragment;
	
	SeriesAnimatorAdapter(ClubSelectSeriesFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onHideEnd(Animator animation) {
		fragment.splitLayout.setVisibility(View.GONE);
	}

	@Override
	public void onShowEnd(Animator animation) {
		fragment.brandListLayout.setVisibility(View.VISIBLE);
		fragment.splitLayout.setVisibility(View.GONE);
	}
}
