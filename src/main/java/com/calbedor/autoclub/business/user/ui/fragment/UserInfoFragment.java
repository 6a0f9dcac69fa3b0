/*
 * Shows a user's personal center. The user is the "USER_ID" argument or, when that is missing or
 * empty, the signed-in owner. A child UserFragment shows the profile header. A pull-to-refresh
 * handler is attached to the scroll view. Taps on the menu rows open UserActivity with a "PageTo"
 * extra naming the page to show, or open the credit mall activity. The fragment is registered on
 * the default EventBus from onCreate to onDestroy, and new-message events re-read stored flags to
 * show or hide the red dots. A static isModifyUserInfo flag makes the next onResume reload the
 * child header once.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.ui.view.RefreshFrameLayout;
import com.calbedor.autoclub.business.duiba.ui.activity.CreditHomeActivity;
import com.calbedor.autoclub.business.user.bean.NewMessageEntity;
import com.calbedor.autoclub.business.user.ui.activity.UserActivity;
import com.calbedor.autoclub.common.analytics.StatsHelper;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.TitleBarLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserInfoFragment extends BaseFragment implements View.OnClickListener {
	public static final String TAG = "UserInfoFragment";
	/** Set when UserInfoActivity changed the avatar; onResume then reloads the header. */
	public static boolean isModifyUserInfo;
	@ViewInject(R.id.titlebar_layout)
	private TitleBarLayout mTitleBar;
	/**
	 * Handed to the child UserFragment. After onCreate it is never empty, because the fallback
	 * joins the owner's id with an empty string.
	 */
	private String memberId;
	/**
	 * Bound to the draft row, whatever the field name says.
	 */
	@ViewInject(R.id.user_info_rlayout_my_draft)
	private RelativeLayout rlayout_my_friends;
	@ViewInject(R.id.user_info_rlayout_my_activity)
	private RelativeLayout rlayout_my_activity;
	@ViewInject(R.id.user_info_rlayout_my_favorites)
	private RelativeLayout rlayout_my_favorites;
	@ViewInject(R.id.user_info_rlayout_my_posts)
	private RelativeLayout rlayout_my_posts;
	@ViewInject(R.id.user_info_rlayout_wealth)
	private RelativeLayout rlayout_my_wealth;
	private RefreshFrameLayout mRefreshFrameLayout;
	private ScrollView mScrollView;
	private View mRedPostPointer;
	@ViewInject(R.id.user_info_rlayout_setting_red_point)
	ImageView mSettingRedPoint;
	private View mRootView;
	UserFragment mUserFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openThread = true;
		if (getArguments() != null) {
			memberId = getArguments().getString("USER_ID");
		}
		if (TextUtils.isEmpty(memberId)) {
			memberId = MyApplication.getInstance2().getOwnerInfo().getUserId() + "";
		}
		// Paired with the unregister in onDestroy, so events are delivered for the fragment's
		// whole lifetime, not just while its view exists.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.user_info_fragment, container, false);
		mRefreshFrameLayout = (RefreshFrameLayout) mRootView.findViewById(R.id.refreshlayout);
		mScrollView = (ScrollView) mRootView.findViewById(R.id.userinfo_scrollview);
		// initListener needs only the two views found just above, so it can run before injection.
		// Any @ViewInject field can be used only after ViewUtils.inject.
		initListener();
		ViewUtils.inject(this, mRootView);
		// A child UserFragment is added only if none with this tag exists yet. It is tagged with its
		// simple class name and always gets 0 as the second argument.
		mUserFragment = (UserFragment) getChildFragmentManager().findFragmentByTag(UserFragment.class.getSimpleName());
		if (mUserFragment == null) {
			mUserFragment = UserFragment.newInstance(memberId, 0);
			getChildFragmentManager().beginTransaction().add(R.id.user_info_container, mUserFragment, UserFragment.class.getSimpleName()).commit();
		}
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The posts red dot is looked up here, after onCreateView, and is then used by the posts
		// click and by the message event handler.
		mRedPostPointer = view.findViewById(R.id.user_info_my_posts_red_point);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getActivity() != null) {
			// The page-view event is recorded once each time the host activity is created, not on
			// every resume.
			StatsHelper.recordEvent(getActivity(), "chezhu_my_center_page_pv", TAG);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is static and shared by all instances. It is cleared before the reload, so one
		// change triggers exactly one header reload.
		if (isModifyUserInfo && mUserFragment != null) {
			isModifyUserInfo = false;
			mUserFragment.reLoadNetData();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void initListener() {
		// A pull gesture on the scroll view goes to a UserInfoRefreshListener that holds this
		// fragment.
		mRefreshFrameLayout.setRefreshListener(mScrollView, new UserInfoRefreshListener(this));

	}

	@OnClick({ 2131362350, 2131362361, 2131362357, 2131362355, 2131362353, 2131362359, 2131362363, 2131362147,
			2131362141 })
	@Override
	public void onClick(View view) {
		// Every branch except the wealth row fills this shared intent. The wealth row builds its
		// own intent for CreditHomeActivity.
		Intent intent = new Intent();
		switch (view.getId()) {
		// The title-bar right button and the setting row both log the same event and open the same
		// settings page.
		case R.id.title_btn_right1:
			UmengEventTracker.trackEvent("v101_userCenter", "个人中心-设置");
			intent.setClass(getActivity(), UserActivity.class);
			intent.putExtra("PageTo", "UserSetUpFragment");
			startActivity(intent);
			break;

		case R.id.user_info_rlayout_my_posts: // 我的帖子
			// The dot is hidden at once on tap. The next new-message event sets it again from
			// AppPrefs2.hasPostReply().
			mRedPostPointer.setVisibility(View.GONE);
			UmengEventTracker.trackEvent("v101_userCenter", "个人中心-我的帖子");
			intent.setClass(getActivity(), UserActivity.class);
			intent.putExtra("PageTo", "UserPostsFragementMain");
			getActivity().startActivity(intent);
			break;
		case R.id.user_info_rlayout_my_favorites: // 收藏夹
			UmengEventTracker.trackEvent("v101_userCenter", "个人中心-我的收藏");
			intent.setClass(getActivity(), UserActivity.class);
			intent.putExtra("PageTo", "FavoriteFragement");
			getActivity().startActivity(intent);
			break;
		case R.id.user_info_rlayout_my_draft:
			UmengEventTracker.trackEvent("v101_userCenter", "个人中心-草稿箱");
			intent.setClass(getActivity(), UserActivity.class);
			intent.putExtra("PageTo", "UserDraftFragment");
			getActivity().startActivity(intent);
			break;
		case R.id.user_info_rlayout_my_activity:
			UmengEventTracker.trackEvent("v101_userCenter", "个人中心-我的活动");
			intent.setClass(getActivity(), UserActivity.class);
			intent.putExtra("PageTo", "UserActivityListFragment");
			startActivity(intent);
			break;
		case R.id.user_info_rlayout_wealth:
			UmengEventTracker.trackEvent("v101_userCenter", "个人中心-积分商城");
			// The mall page is passed to CreditHomeActivity through its "url" extra.
			Intent intentScore = new Intent(getActivity(), CreditHomeActivity.class);
			intentScore.putExtra("url", "http://mall.carsite.example/iframemall/GiftList");
			startActivity(intentScore);
			break;
		case R.id.user_info_layout_myorder:
			UmengEventTracker.trackEvent("v101_userCenter", "个人中心-我的订单");
			intent.setClass(getActivity(), UserActivity.class);
			intent.putExtra("PageTo", "MyOrderFragment");
			startActivity(intent);
			break;
		case R.id.user_info_rlayout_setting:
			UmengEventTracker.trackEvent("v101_userCenter", "个人中心-设置");
			intent.setClass(getActivity(), UserActivity.class);
			intent.putExtra("PageTo", "UserSetUpFragment");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public void onEvent() {
	}

	public void onEventMainThread(CommonEntity<List<NewMessageEntity>> entity) {
		// The event payload is not read. Both dots are recomputed from the stored flags, so the
		// views always match what AppPrefs2 currently holds.
		mRedPostPointer.setVisibility(AppPrefs2.hasPostReply() ? View.VISIBLE : View.GONE);
		if (AppPrefs2.getFeedBackRedPoint()) {
			mSettingRedPoint.setVisibility(View.VISIBLE);
		} else {
			mSettingRedPoint.setVisibility(View.GONE);
		}
	}

	public void setSelected() {

	}

	@Override
	public void onDestroy() {

		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
