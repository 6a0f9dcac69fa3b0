/*
 * Sets the user-detail layout on creation. showFragment maps a page name to a settings or posts
 * fragment and puts it in the user_activity_frame container, setting the title through
 * setTitleText only for the settings page; any other name leaves the frame as it is.
 */
package com.calbedor.autoclub.business.user.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.user.ui.fragment.UserPostsFragementMain;
import com.calbedor.autoclub.business.user.ui.fragment.UserSetUpFragment;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.BaseFragmentActivityWithSwipeSlide;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 用户资料界面
 */
public class UserDetailActivity extends BaseFragmentActivityWithSwipeSlide {

	@ViewInject(R.id.common_top_tab_title)
	TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_detail_activity);
	}

	/**
	 * A null pageTo would throw from the string switch, so callers must pass a non-null name.
	 */
	private void showFragment(String pageTo) {
		BaseFragment fragment = null;
		switch (pageTo) {
			case "UserSetUpFragment":
				setTitleText("设置");
				fragment = new UserSetUpFragment();
				break;
			case "UserPostsFragementMain":
				fragment = new UserPostsFragementMain();
				break;
			default:
				break;
		}
		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.user_activity_frame, fragment);
			transaction.commit();
		}
	}

	public void setTitleText(String title) {
		titleView.setText(title);
	}
}
