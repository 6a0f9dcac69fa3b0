/*
 * Hosts one of three car selection screens, chosen by the intent's PageTo extra. onCreate injects
 * the views and stores that name. showFragment() then sets the title bar text, builds the fragment
 * from ids in the intent and replaces the frame's content. The left title button closes this
 * screen, and the right one asks the application to finish its activities.
 */
package com.calbedor.autoclub.business.navigation.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.navigation.ui.fragment.NavigationBrandFragment;
import com.calbedor.autoclub.business.navigation.ui.fragment.NavigationSeriesFragment;
import com.calbedor.autoclub.business.navigation.ui.fragment.NavigationSpecFragment;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.BaseFragmentActivityWithSwipeSlide;
import com.calbedor.autoclub.common.view.TitleBarLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class NavigationActivity extends BaseFragmentActivityWithSwipeSlide implements View.OnClickListener {

	public final static String TAG = "NavigationActivity";
	public static String lastPageName = null;
	public static String pageTo;
	@ViewInject(R.id.titlebar_layout)
	private TitleBarLayout titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navigation_activity);
		ViewUtils.inject(this);
		
		// Stored in a static field, so the value is shared by every instance and outlives this
		// activity.
		pageTo = getIntent().getStringExtra("PageTo");
		
		// A missing or empty extra falls back to a name that no case matches. No fragment is added
		// and the title is not set.
		if(TextUtils.isEmpty(pageTo))
			pageTo = "AccountLoginFragment";
		
		showFragment(pageTo);
	}

	private void showFragment(String fragmentName) {
		BaseFragment fragment = null;
		switch (fragmentName) {
		case "NavigationBrandFragment":
			titleBar.setTitle(R.string.choose_brand);			fragment = new NavigationBrandFragment();
			break;
		case "NavigationSpecFragment":
			titleBar.setTitle(R.string.choose_spec);
			// Ids missing from the intent default to 0 and are passed on unchanged.
			int brandId = getIntent().getIntExtra("BRAND_ID" , 0);
			int seriesId = getIntent().getIntExtra("SERIES_ID" , 0);
			fragment = NavigationSpecFragment.newInstance( brandId , getIntent().getStringExtra("SERIES_NAME"), seriesId);
			break;
		case "NavigationSeriesFragment":
			titleBar.setTitle(R.string.choose_series);
			fragment = NavigationSeriesFragment.newInstance(getIntent().getIntExtra("BRAND_ID" , 0));
			break;

		default:
			break;
		}
		// Runs whether or not a fragment was built.
		MyApplication.getInstance2().addActivity2(this);;
		// A null fragment means an unknown name, so the frame keeps its current content.
		if(fragment != null){
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.navigation_activity_frame, fragment);
			fragmentTransaction.commit();
		}
	}

	@Override
	@OnClick({ R.id.title_btn_left ,R.id.title_btn_right1})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			finish();
			break;
		case R.id.title_btn_right1:
			MyApplication.getInstance2().finishAllActivities();
			break;
		default:
			break;
		}

	}

}
