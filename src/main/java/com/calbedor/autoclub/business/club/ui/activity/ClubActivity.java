/*
 * Hosts one forum screen chosen by a fragment name: "ClubFragment" or "TopicFragment", with
 * "AccountLoginFragment" used when no name is given. The names come from the intent on first
 * launch, or from the saved state after recreation. They are copied into the static
 * pageFrom/pageTo and into per-instance fields, and SwtichView then builds and shows the fragment.
 * The title bar's buttons go back or open SuperNavigationActivity, and back handling depends on
 * which fragment is shown. Activity results are passed to the Umeng share service's single sign-on
 * handler.
 */
package com.calbedor.autoclub.business.club.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.ui.fragment.ClubFragment;
import com.calbedor.autoclub.business.club.ui.fragment.TopicFragment;
import com.calbedor.autoclub.business.navigation.ui.activity.SuperNavigationActivity;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.view.BaseFragmentActivityWithSwipeSlide;
import com.calbedor.autoclub.common.view.TitleBarLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 论坛专用作为页面切换
 */
public class ClubActivity extends BaseFragmentActivityWithSwipeSlide implements View.OnClickListener{
	public static final String TAG = "ClubActivity";
	private Fragment mFragment;
    /**
     * Static fields, so every ClubActivity shares them and the latest one created overwrites them.
     * Each activity keeps its own copy in mPageFrom and mPageTo, which are saved with the instance state.
     */
    public static String pageFrom;
    public static String pageTo;
    private String mPageFrom;
    private String mPageTo;
	public static final String ISBACK = "IsBack";
    /**
     * From the IsBack extra; when true, leaving the club list does not finish the other registered
     * activities.
     */
    private boolean isBack;
    /**
     * Set only when the club list is shown; onBackPressed then finishes every registered activity
     * unless isBack is set.
     */
    private boolean isCloseNavigationActivities;
    
    @ViewInject(R.id.titlebar_layout)
    public TitleBarLayout mTitleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.club_activity);
        if(savedInstanceState!=null){
        	pageFrom =savedInstanceState.getString("PageFrom");
        	pageTo = savedInstanceState.getString("PageTo");
        }else{
	        pageFrom = getIntent().getStringExtra("PageFrom");
	        pageTo = getIntent().getStringExtra("PageTo");
        }
        if(TextUtils.isEmpty(pageTo))
        {
        	// SwtichView has no case for this name, so with this default it adds no fragment.
        	pageTo="AccountLoginFragment";
        }
        mPageFrom = pageFrom;
        mPageTo = pageTo;
        isBack =getIntent().getBooleanExtra(ISBACK, false);
        SwtichView(mPageTo);
    }

    @Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the per-instance values, so recreation restores this activity's own screen.
		outState.putString("PageFrom", mPageFrom);
		outState.putString("PageTo", mPageTo);
	}
	//区分Fragment
	private void SwtichView(String fragmentName) {
		// Reset first so that only the club list case turns on closing registered activities on
		// back.
		isCloseNavigationActivities = false;
		switch (fragmentName) {
		case "ClubFragment":
			isCloseNavigationActivities = true;
			mFragment = new ClubFragment();
			mFragment.setArguments(getIntent().getExtras());
			// Registers this activity in the application's activity list.
			MyApplication.getInstance2().addActivity2(this);
			break;
		case "TopicFragment":
			// The topic page gets only the originating page name, not the intent extras.
			mFragment =TopicFragment.newInstance(mPageFrom);
			MyApplication.getInstance2().addActivity2(this);
			break;

		default:
			break;
		}
		if(mFragment!=null){
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.club_activity_frame,mFragment);
			// Allowing state loss lets the replace go through even if the state has already been
			// saved.
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	//处理Fragment的相关点击导航事件
	@OnClick(value = {R.id.title_btn_left,R.id.title_btn_right1})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			onBackPressed();
			break;
		case R.id.title_btn_right1:
			startSuperNavigationActivity();
		default:
			break;
		}
		
	}
	
	/**
	 * Logs an analytics event that names the current page, list or topic, then opens
	 * SuperNavigationActivity with REQUEST_TAG 17.
	 */
	private void startSuperNavigationActivity() {

		if ("ClubFragment".equals(mPageTo)) {
			sendUMengEvent("论坛-帖子列表页-导航点击");
		}
		if ("TopicFragment".equals(mPageTo)) {
			UmengEventTracker.trackEvent("v101_club_topicPage",
					"论坛-帖子最终页-导航点击");
		}
		
		Intent intent = new Intent();
		intent.putExtra("REQUEST_TAG", 17);
		intent.setClass(this, SuperNavigationActivity.class);
		startActivity(intent);
	
	}
	
	public void setTitle(String title){
		mTitleBar.setTitle(title);
	}
	
	public void hideHeader() {
		this.mTitleBar.setVisibility(View.GONE);
	}
    
    
    @Override
    public void onBackPressed() {
    	// On the club list, unless the activity was opened with IsBack, every activity registered
    	// with the application is finished.
    	if(isCloseNavigationActivities && !isBack){
    		MyApplication.getInstance2().finishAllActivities();
    	}
    	if ("ClubFragment".equals(mPageTo)) {
			sendUMengEvent("论坛-帖子列表页-返回");
		}
    	
    	// While the topic fragment's share panel is showing, back returns without logging or
    	// finishing.
    	if(mFragment instanceof TopicFragment){
    		if(((TopicFragment)(mFragment)).isShareShowing()){
    			return;
    		}
    		UmengEventTracker.trackEvent("v101_club_topicPage","论坛-帖子最终页-返回");
    	}
    	finish();
    }
    private void sendUMengEvent(String event) {
		UmengEventTracker.trackEvent("v101_club_topicList",
				event);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets the Umeng share service complete a single sign-on login started for this request
		// code; codes without a handler are ignored.
		UMSsoHandler ssoHandler = UMServiceFactory.getUMSocialService("com.umeng.share").getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
    
}
