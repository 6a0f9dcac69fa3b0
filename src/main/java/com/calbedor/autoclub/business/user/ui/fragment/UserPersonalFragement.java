/*
 * Builds a user's personal page from two child fragments: a UserFragment in user_info_container
 * and a UserPostsFragment in user_post_container, both given the userId read from the arguments.
 * It records a page-view stat once the activity exists, exposes its own error layout to
 * BaseFragment, and forwards reloads to both children.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.analytics.StatsReporter;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.TitleBarLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class UserPersonalFragement extends BaseFragment {
	public static final String TAG = "UserPersonalFragement";
	@ViewInject(R.id.titlebar_layout)
	private TitleBarLayout titleBar;
	@ViewInject(R.id.user_personal_errorlayout)
	private AHErrorLayout errorLayout;
	private View rootView;
	private String userId;
	private UserFragment userFragment;
	private UserPostsFragment postsFragment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// userId stays null when the key is absent, and null is passed to both children.
		if(getArguments()!=null && getArguments().containsKey("USER_ID")){
			this.userId = getArguments().getString("USER_ID");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.user_personal_fragment, container, false);
		ViewUtils.inject(this, rootView);
		
		// Looking the child up by tag first reuses the one the manager restored after recreation,
		// instead of adding a second copy.
		userFragment=(UserFragment) getChildFragmentManager().findFragmentByTag(UserFragment.class.getSimpleName());
		if(userFragment==null){
			// The child is given this fragment's error layout id.
			userFragment=UserFragment.newInstance(userId, R.id.user_personal_errorlayout);
			getChildFragmentManager().beginTransaction().add(R.id.user_info_container, userFragment, UserFragment.class.getSimpleName()).commit();
		}
		postsFragment=(UserPostsFragment) getChildFragmentManager().findFragmentByTag(UserPostsFragment.class.getSimpleName());
		if(postsFragment==null){
			// Passes this fragment's TAG and 0 along with the user id.
			postsFragment=UserPostsFragment.newInstance(userId, UserPersonalFragement.TAG, 0);
			getChildFragmentManager().beginTransaction().add(R.id.user_post_container, postsFragment, UserPostsFragment.class.getSimpleName()).commit();
		}
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getActivity() != null) {
			StatsReporter.recordPageStart(getActivity(), "chezhu_user_center_page_pv", TAG);
		}
	}

	@Override
	protected AHErrorLayout getErrorLayout() {
		return errorLayout;
	}

	@Override
	public void reLoadData() {
		// Both children are assigned in onCreateView, so this must only be called after the view
		// has been created.
		userFragment.reLoadData();
		postsFragment.reLoadData();
	}
}
