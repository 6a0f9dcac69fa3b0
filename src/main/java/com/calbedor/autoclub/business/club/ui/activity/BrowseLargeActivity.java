/*
 * Shows a TopicImageFragment full screen for browsing large images, with swipe-back turned on from
 * the constructor. On a first launch it adds the fragment, with the intent extras as its
 * arguments, into the swipe-back layout. After recreation it only looks up the fragment that the
 * system restored in that container.
 */
package com.calbedor.autoclub.business.club.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.calbedor.autoclub.business.club.ui.fragment.TopicImageFragment;
import com.calbedor.autoclub.common.view.BaseFragmentActivityWithSwipeSlide;

public class BrowseLargeActivity extends BaseFragmentActivityWithSwipeSlide {
	public static final String TAG = "BrowsLargeActivity";
	private TopicImageFragment fragment;
	public BrowseLargeActivity(){
		super.setUpSlide(true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			fragment = (TopicImageFragment) getSupportFragmentManager().findFragmentById(getSwipeBackLayout().getId());
			return;
		}
		fragment = new TopicImageFragment();
		fragment.setArguments(getIntent().getExtras());
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(getSwipeBackLayout().getId(), fragment);
		transaction.commit();
	}

	public void hideHeader() {
	}
	
}
