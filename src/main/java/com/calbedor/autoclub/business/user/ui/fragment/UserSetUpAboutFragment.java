/*
 * Shows the about page: the app's version name from MyApplication plus introduction and question
 * entries. onCreateView inflates and injects the views, fills the version text and registers click
 * listeners. Version taps go to UserSetUpAboutClickListener, and both text entries open
 * UserDetailActivity through onClick, which uses the activity captured in onActivityCreated.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.user.ui.activity.UserDetailActivity;
import com.calbedor.autoclub.common.analytics.StatsHelper;
import com.calbedor.autoclub.common.util.DebugLog;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class UserSetUpAboutFragment extends BaseFragment implements View.OnClickListener {
	public static final String TAG = "UserSetUpAboutFragment";
	private View rootView;
	@ViewInject(R.id.user_setup_tv_about_version)
	TextView versionText;
	@ViewInject(R.id.user_setup_tv_about_copyright)
	TextView copyrightText;
	@ViewInject(R.id.user_setup_tv_about_introduction)
	TextView introductionText;
	@ViewInject(R.id.user_setup_tv_about_question)
	TextView questionText;

	private Activity activity;
	
	/**
	 * Tap counter starting at 0; nothing in this class changes it.
	 */
	int tapCount = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.user_setup_about_fragment, null);
		ViewUtils.inject(this,rootView);
		showVersionInfo();
		introductionText.setOnClickListener(this);
		questionText.setOnClickListener(this);
		return rootView;
	}

	private void showVersionInfo() {
		try {
			// The package lookup only logs a NameNotFoundException; the displayed text comes from
			// MyApplication instead.
			PackageInfo pi = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			String versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			DebugLog.error("PackageInfo.versionName NameNotFoundException:" + e.getMessage());
		}
		versionText.setText(MyApplication.getInstance2().getVersionName());
		versionText.setOnClickListener(new UserSetUpAboutClickListener(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		if (getActivity() != null) {
			StatsHelper.recordEvent(getActivity(),
					"chezhu_about_page_pv", TAG);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		// Both entries use this same intent with no extras, so they open UserDetailActivity
		// identically; other ids start nothing.
		Intent intent = new Intent(activity,UserDetailActivity.class);
		
		switch (v.getId()) {
		case R.id.user_setup_tv_about_introduction:
			startActivity(intent);
			break;
		case R.id.user_setup_tv_about_question:
			startActivity(intent);
			break;
		}

	}

}
