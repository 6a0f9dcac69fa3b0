/*
 * Shows two swipeable tabs for the signed-in owner: their topics (a UserPostsFragment) and their
 * replies (a UserReplyFragment). The two fragments and their titles are created in onCreate and
 * handed to a ClubTabPageAdapter on a ViewPagerCompat in onViewCreated. The start page comes from
 * the launching intent's "PageType" extra. Each page selection changes the UserActivity title to
 * the matching entry. New-message events from EventBus toggle the replies red dot from AppPrefs2.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.navigation.ui.adapter.ClubTabPageAdapter;
import com.calbedor.autoclub.business.navigation.ui.fragment.ClubSelectSeriesFragment;
import com.calbedor.autoclub.business.user.bean.NewMessageEntity;
import com.calbedor.autoclub.business.user.ui.activity.UserActivity;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.ViewPagerCompat;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 用户个人中心-我的主页-我的（我的主帖、我的回帖）
 */
public class UserPostsFragementMain extends BaseFragment implements ViewPager.OnPageChangeListener {
	public static final String TAG = "UserPostsFragementMain";
	public static final String PAGETYPE = "PageType";
	/**
	 * Index 0 holds the posts list and index 1 the replies list. titles and the pager positions
	 * use the same indices.
	 */
	private BaseFragment[] fragments = new BaseFragment[2];
	private ClubTabPageAdapter mClubTabPageAdapter;
	private View mRootView;
	/**
	 * Tracks the pager position. It starts from the intent extra and is updated in onPageSelected.
	 */
	private int mCurrentItem = 0;
	private String[] titles;
	View mUserPostTab;
	View mUserReplyTab;
	View mSelectedTab;
	ViewPagerCompat mViewPager;
	private View mRedPostPointer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openThread = false;
		// A missing extra gives 0, so the posts page is the default.
		mCurrentItem = getActivity().getIntent().getIntExtra(PAGETYPE, 0);
		initFragments();
		EventBus.getDefault().register(this);
	}

	private void initFragments() {
		// pageFrom is this TAG, which makes the child record the "my topic" page view. Error
		// layout id 0 makes the child use its own error layout instead of one in the activity.
		fragments[0] = UserPostsFragment.newInstance(MyApplication.getInstance2().getOwnerInfo().getUserId() + "", TAG, 0);
		fragments[1] = new UserReplyFragment();
		// Loaded here because onCreateView already reads titles[0] to set the activity title.
		titles = getActivity().getResources().getStringArray(R.array.user_post_title_values);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.user_my_posts_main_fragment, container, false);
		((UserActivity) getActivity()).updateTitle(titles[0]);
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mUserPostTab = view.findViewById(R.id.user_post_tab);
		mUserReplyTab = view.findViewById(R.id.user_reply_tab);
		// The posts tab view starts selected regardless of mCurrentItem.
		mSelectedTab = mUserPostTab;
		mSelectedTab.setSelected(true);
		mRedPostPointer = view.findViewById(R.id.user_post_reply_red);
		mViewPager = (ViewPagerCompat) view.findViewById(R.id.user_post_view_pager);
		mClubTabPageAdapter = new ClubTabPageAdapter(getChildFragmentManager(), titles, fragments);
		mViewPager.setAdapter(mClubTabPageAdapter);
		// With only two pages, a limit of 2 keeps both fragments alive while swiping.
		mViewPager.setOffscreenPageLimit(2);

		mViewPager.setViewTouchMode(true);
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setCurrentItem(mCurrentItem);
		if (mCurrentItem != 0) {
			mViewPager.setCurrentItem(mCurrentItem);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initListener();
		// Sets the initial dot state. Later changes arrive through onEventMainThread.
		mRedPostPointer.setVisibility(AppPrefs2.hasPostReply() ? View.VISIBLE : View.GONE);
	}

	private void initListener() {
		mUserReplyTab.setOnClickListener(mOnClickListener);
		mUserPostTab.setOnClickListener(mOnClickListener);
	}

	/**
	 * Assigned during construction, so it exists before initListener attaches it in
	 * onActivityCreated. The listener receives this fragment.
	 */
	private View.OnClickListener mOnClickListener = new UserPostsTabClickListener(this);

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		if (mViewPager.getCurrentItem() == 0 && state == ViewPager.SCROLL_STATE_DRAGGING) {
			Fragment fragment = mClubTabPageAdapter.getItem(mViewPager.getCurrentItem());
			if (fragment instanceof ClubSelectSeriesFragment) {
				((ClubSelectSeriesFragment) fragment).resetLetters();
			}
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int)
	 */
	@Override
	public void onPageSelected(int location) {
		this.mCurrentItem = location;
		Activity activity = getActivity();
		// The title is changed only when the host is a UserActivity. location indexes titles
		// exactly as it indexes the adapter's fragments.
		if (activity instanceof UserActivity) {
			((UserActivity) getActivity()).updateTitle(titles[location]);
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEvent() {
	}

	public void onEventMainThread(CommonEntity<List<NewMessageEntity>> entity) {
		// Like the user center, this ignores the payload and re-reads hasPostReply().
		mRedPostPointer.setVisibility(AppPrefs2.hasPostReply() ? View.VISIBLE : View.GONE);
	}

}
