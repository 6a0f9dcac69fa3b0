/*
 * Shows two tabs, club and koubei, each backed by a fragment declared in the layout. Tapping a tab
 * label changes which fragment is visible and which label is selected. The first tab comes from
 * the REQUEST_TAG extra, or from saved state after a restart, and onSaveInstanceState saves it
 * again. Page enter and leave are reported to StatsHelper. When a fragment starts an activity,
 * this one drops out of the application's list and later finishes.
 */
package com.calbedor.autoclub.business.navigation.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.analytics.StatsHelper;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.BaseFragmentActivityWithSwipeSlide;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SuperNavigationActivity extends BaseFragmentActivityWithSwipeSlide  implements BaseFragment.StartActivityListener {

	/**
	 * activity 请求参数
	 */
	public static final String REQUEST_TAG_KEY = "REQUEST_TAG";

	/**
	 * 进入车友圈
	 */
	public static final int CLUB_PAGE = 17;

	/**
	 * 进入口碑
	 */
	public static final int KOUBEI_PAGE = 34;

	private View clubTabText;
	private View koubeiTabText;
	
	private boolean koubeiLoaded;

	/**
	 * 要显示的多个片段.
	 */
	private Fragment[] fragments = new Fragment[2];

	/**
	 * 当前显示的片段索引.
	 */
	private int currentIndex = 0;

	/**
	 * 请求参数.
	 */
	private int requestTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.super_navigation_activity);
		if (savedInstanceState != null) {
			// Saved state takes precedence over the intent, and both sources default to CLUB_PAGE.
			this.requestTag = savedInstanceState.getInt(REQUEST_TAG_KEY,CLUB_PAGE);
		} else {
			this.requestTag = getIntent().getIntExtra(REQUEST_TAG_KEY,CLUB_PAGE);
		}
		findTabViews();
		initFragments();
		// Marks the koubei label first. For a requestTag that matches neither case, it stays
		// marked and no fragment switch happens.
		updateTabState(1);
		switch (requestTag) {
		case CLUB_PAGE:
			// currentIndex is still 0, so switchFragment skips its transaction and only the labels
			// change. The fragments keep the visibility they get from the layout.
			selectTab(0);
			break;
		case KOUBEI_PAGE:
			selectTab(1);
			break;
		default:
			break;
		}
		StatsHelper.recordPageEnter(SuperNavigationActivity.this, "chezhu_super_navigation_page_pv", "SuperNavigationActivity");
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(REQUEST_TAG_KEY, this.requestTag);
	}

	/**
	 * 寻找标签视图
	 */
	private void findTabViews() {
		clubTabText = findViewById(R.id.super_navigation_club_tab_text);
		koubeiTabText = findViewById(R.id.super_navigation_koubei_tab_text);
	}

	/**
	 * 初始化要显示的多个片段
	 */
	private void initFragments() {
		fragments = new Fragment[2];
		fragments[0] = getSupportFragmentManager().findFragmentById(R.id.super_navigation_fragment_club);
		fragments[1] = getSupportFragmentManager().findFragmentById(R.id.super_navigation_fragment_koubei);
	}

	/**
	 * 显示指定下标的片段
	 * 
	 * @param index
	 *            指定下标片段.
	 */
	public void switchFragment(int index) {
		// A tap on the tab already shown commits nothing.
		if (currentIndex != index) {
			FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
			// Hides both fragments, then shows one, so only the chosen fragment is visible
			// whatever was shown before.
			transaction.hide(fragments[0]).hide(fragments[1]).show(fragments[index]).commit();
			if(1 == index && !koubeiLoaded) {
				 koubeiLoaded = true;
			}
		}
	}
	

	/**
	 * 选择指定下标的标签页
	 * 
	 * @param index
	 *            指定下标标签页.
	 */
	private void selectTab(int index) {
		updateTabState(index);
		switchFragment(index);
		// Updated only after switchFragment, which compares the new index against the old one.
		currentIndex = index;
	}

	private void updateTabState(int index) {
		clubTabText.setSelected(index == 0);
		// Any index other than 0 selects the koubei label.
		koubeiTabText.setSelected(index != 0);
	}

	@OnClick({ R.id.super_navigation_club_tab_text, R.id.super_navigation_koubei_tab_text, R.id.title_btn_left })
	public void ButtonClick(View v) {

		switch (v.getId()) {
		case R.id.title_btn_left:
			finish();
			break;
		case R.id.super_navigation_club_tab_text:
			selectTab(0);
			break;
		case R.id.super_navigation_koubei_tab_text:
			selectTab(1);
			break;

		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (Fragment fragment : fragments) {}
		fragments = null;
		StatsHelper.recordPageLeave(SuperNavigationActivity.this, "chezhu_super_navigation_page_pv", "SuperNavigationActivity");
	}

	@Override
	public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
		// Drops this activity from the application's list before the new activity is started.
		MyApplication.getInstance2().removeActivity(this);
		MyApplication.getInstance2().finishTopActivity();
		super.startActivityFromFragment(fragment, intent, requestCode);
	}

	@Override
	public void onActivityStarted() {
		// Closes this screen once the fragment reports that the new activity has started.
		finish();
	}
}
