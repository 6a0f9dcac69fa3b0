/*
 * Hosts one of several user-center fragments in a single frame, chosen by the PageTo intent extra,
 * and sets the title bar to match. onCreate stores the extras and calls showFragment, which
 * replaces the frame's content. Title-bar clicks arrive in onClick, whose right-button action
 * depends on currentPageTo; the left button and the back key both end in goBack.
 */
package com.calbedor.autoclub.business.user.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.navigation.ui.activity.NavigationActivity;
import com.calbedor.autoclub.business.user.ui.fragment.FavoriteFragment;
import com.calbedor.autoclub.business.user.ui.fragment.MyOrderFragment;
import com.calbedor.autoclub.business.user.ui.fragment.OwnnerCarFragment;
import com.calbedor.autoclub.business.user.ui.fragment.UserActivityListFragment;
import com.calbedor.autoclub.business.user.ui.fragment.UserDraftFragment;
import com.calbedor.autoclub.business.user.ui.fragment.UserFriendsFragment;
import com.calbedor.autoclub.business.user.ui.fragment.UserPersonalFragement;
import com.calbedor.autoclub.business.user.ui.fragment.UserPostsFragementMain;
import com.calbedor.autoclub.business.user.ui.fragment.UserQualityFragment;
import com.calbedor.autoclub.business.user.ui.fragment.UserSetUpAboutFragment;
import com.calbedor.autoclub.business.user.ui.fragment.UserSetUpFragment;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.view.BaseFragmentActivityWithSwipeSlide;
import com.calbedor.autoclub.common.view.TitleBarLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 用户信息Activity
 * 
 * 
 */
public class UserActivity extends BaseFragmentActivityWithSwipeSlide {

	/**
	 * Holds the fragment chosen by showFragment; it stays null when the page name matches no case,
	 * and then no transaction is made.
	 */
	private Fragment fragment = null;

	@ViewInject(R.id.titlebar_layout)
	private TitleBarLayout titleBar;

	/**
	 * 页面来源
	 */
	public static String pageFrom;

	/**
	 * 页面目标
	 */
	public static String pageTo;

	/**
	 * 用户ID
	 */
	private String userId;

	private String currentPageTo;

	public static final String TAG = "UserActivity";

	/**
	 * Action for the right title button on the feedback page; until setRightClickListener supplies
	 * one, that button does nothing there.
	 */
	private View.OnClickListener rightClickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_activity);
		ViewUtils.inject(this);
		// pageFrom and pageTo are static, so every UserActivity shares them. goBack and onClick
		// read this instance's own copy of the page target.
		pageFrom = getIntent().getStringExtra("PageFrom");
		pageTo = getIntent().getStringExtra("PageTo");
		userId = getIntent().getStringExtra("USER_ID");
		// An absent or empty PageTo falls back to the favorites page, which also keeps the string
		// switch in showFragment from receiving null.
		if (TextUtils.isEmpty(pageTo)) {
			pageTo = "FavoriteFragement";
		}
		currentPageTo = pageTo;
		showFragment(pageTo);
		// The title bar is given this activity and the method name as a string, so renaming
		// onClick would no longer match this call.
		titleBar.bindClicks(this, "onClick");
	}

	/**
	 * Maps a page name to a new fragment and its title setup; the names are plain strings that
	 * must match the PageTo extras callers send. The posts page sets no title here.
	 */
	private void showFragment(String pageTo) {
		switch (pageTo) {
		case "UserFriendsFragment":
			titleBar.setTitle("好友");
			fragment =
					UserFriendsFragment.newInstance(getIntent()
							.getStringExtra("USER_AUTHORIZATION"));
			break;
		case "UserSetUpFragment":
			titleBar.setTitle(getString(R.string.user_setting));
			fragment = new UserSetUpFragment();
			break;
		// Only the feedback and my-car pages configure the right button, and onClick acts on that
		// button for exactly these two pages.
		case "UserQualityFragment":
			titleBar.setTitle("意见反馈");
			titleBar.setDrawableRight1(null);
			fragment = new UserQualityFragment();
			titleBar.setTextRight1("发表");
			break;
		case "FavoriteFragement":
			titleBar.setTitle(getString(R.string.user_favorites));
			fragment = new FavoriteFragment();
			break;
		case "UserPostsFragementMain":
			fragment = new UserPostsFragementMain();
			break;
		case "UserActivityListFragment":
			titleBar.setTitle(getString(R.string.user_activity));
			fragment = new UserActivityListFragment();
			break;
		case "UserInfoFragment":
			titleBar.setTitle(getString(R.string.other_user_title));
			fragment = new UserPersonalFragement();
			// The personal page gets the user ID and a source page as arguments; with no PageFrom
			// extra the source is given as UserActivity.
			Bundle bundle = new Bundle();
			bundle.putString("USER_ID", userId);
			bundle.putString("PageFrom",
					TextUtils.isEmpty(pageFrom) ? "UserActivity" : pageFrom);
			fragment.setArguments(bundle);
			break;
		case "MyOrderFragment":
			titleBar.setTitle(getString(R.string.user_my_order));
			fragment = new MyOrderFragment();
			break;
		case "OwnnerCarFragment":
			titleBar.setTitle(getString(R.string.user_car));
			titleBar.setDrawableRight1(getResources().getDrawable(
					R.drawable.common_add_btn_icon));
			fragment = new OwnnerCarFragment();
			break;
		case "UserSetUpAboutFragment":
			titleBar.setTitle("关于");
			fragment = new UserSetUpAboutFragment();
			break;
		case "UserDraftFragment":
			titleBar.setTitle(getString(R.string.user_draft));
			fragment = new UserDraftFragment();
			break;
		default:
			break;
		}
		// replace removes any fragment already in user_activity_frame before adding the new one.
		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.user_activity_frame, fragment);
			transaction.commit();
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_btn_left:
			goBack();
			break;
		case R.id.title_btn_right1:
			if ("OwnnerCarFragment".equals(currentPageTo)) {
				Intent intent = new Intent();
				intent.setClass(this, NavigationActivity.class);
				intent.putExtra("PageTo", "NavigationBrandFragment");
				startActivity(intent);
				UmengEventTracker.trackEvent("v101_userCenter_mycars",
						"个人中心-我的车-选择添加按钮");
			} else if ("UserQualityFragment".equals(currentPageTo)) {
				if (null != rightClickListener) {
					rightClickListener.onClick(view);
				}
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed so it ends the screen through goBack, the same path as the left
		// title button, instead of the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Records the back event only for the friends page, then finishes whatever the page.
	 */
	private void goBack() {
		if ("UserFriendsFragment".equals(currentPageTo)) {
			UmengEventTracker.trackEvent("v101_userCenter", "个人中心-我的好友_返回");
		}
		finish();
	}

	public void updateTitle(String name) {
		titleBar.setTitle(name);
	}

	public void setRightClickListener(View.OnClickListener rightClickListener) {
		this.rightClickListener = rightClickListener;
	}

}
