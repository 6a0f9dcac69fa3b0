/*
 * Shows the participants of one activity. It reads the activity id from the launching intent, sets
 * up the shared top bar, and hosts a ParticipantsFragment that receives the id in its arguments.
 * onCreate must call setContentView before initView looks up the views. It must also call initData
 * before initFragment, because the fragment's bundle is built from mActivityId.
 */
package com.calbedor.autoclub.business.discovery.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.discovery.ui.fragment.ParticipantsFragment;
import com.calbedor.autoclub.common.view.BaseFragmentActivityWithSwipeSlide;

/**
 * 参与人活动
 */

public class ParticipantsActivity extends BaseFragmentActivityWithSwipeSlide {

	private View mBackView;
	private TextView mTitle;
	private ImageView common_top_bar_right_icon;

	private int mActivityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.participants_activity);
		initData();
		initView();
		initFragment();
	}

	private void initData() {
		Intent intent = getIntent();
		// If the intent carries no "activityId" extra, -1 is stored and passed to the fragment
		// unchanged.
		mActivityId = intent
				.getIntExtra("activityId", -1);
	}

	private void initView() {
		mBackView = findViewById(R.id.common_top_bar_return);
		mBackView.setVisibility(View.VISIBLE);
		mBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitle = (TextView) findViewById(R.id.common_top_tab_title);
		common_top_bar_right_icon = (ImageView) findViewById(R.id.common_top_bar_right_icon);
		mTitle.setText("参与人");
		// The right-hand icon of the shared top bar is hidden on this screen.
		common_top_bar_right_icon.setVisibility(View.GONE);
	}

	private void initFragment() {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		Fragment participantFragment = new ParticipantsFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("activityId", mActivityId);
		participantFragment.setArguments(bundle);
		// The fragment goes into the container view from participants_activity, so it can only be
		// added after setContentView.
		ft.add(R.id.partcipants_fragment_container, participantFragment);
		ft.commit();
	}
}
