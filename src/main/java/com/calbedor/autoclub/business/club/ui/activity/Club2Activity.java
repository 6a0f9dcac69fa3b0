/*
 * Hosts one ClubFragment in a swipe-to-close activity with a title bar, and passes the launching
 * Intent's extras to that fragment. onCreate reads the IsBack flag before addFragment registers
 * the activity with MyApplication and commits the fragment. onBackPressed combines that flag with
 * isCloseNavigationActivities to choose between finishing every activity registered with the
 * application and finishing only this one. Activity results also go to the Umeng social SSO
 * handler, so sharing logins can complete.
 */
package com.calbedor.autoclub.business.club.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.ui.fragment.ClubFragment;
import com.calbedor.autoclub.common.analytics.UmengTracker;
import com.calbedor.autoclub.common.view.BaseFragmentActivityWithSwipeSlide;
import com.calbedor.autoclub.common.view.TitleBarLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.sso.UMSsoHandler;

public class Club2Activity extends BaseFragmentActivityWithSwipeSlide implements View.OnClickListener {

    private Fragment mFragment;
    public static final String TAG = "ClubActivity";
    /**
     * Intent extra key; when its value is true, the back button finishes only this activity and
     * leaves the registered stack alone.
     */
    public static final String ISBACK = "IsBack";

    @ViewInject(R.id.titlebar_layout)
    public TitleBarLayout mTitleBar;

    private boolean isCloseNavigationActivities;
    private boolean isBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.club2_activity);
        // A missing extra defaults to false, so the back button closes all registered activities
        // by default.
        isBack = this.getIntent().getBooleanExtra(ISBACK, false);
        addFragment();
    }

    private void addFragment() {
        isCloseNavigationActivities = false;
        isCloseNavigationActivities = true;
        mFragment = new ClubFragment();
        mFragment.setArguments(getIntent().getExtras());
        // Registering here lets MyApplication.finishAllActivities, called from onBackPressed,
        // close this activity along with the others.
        MyApplication.getInstance().addActivity(Club2Activity.this);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.club_activity_frame, mFragment);
        // Allowing state loss keeps the commit from throwing if the state has already been saved,
        // at the cost of the transaction possibly being dropped on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    @OnClick({ R.id.title_btn_left, R.id.title_btn_right1 })
    public void onClick(View v) {
        // Only title_btn_left has a case; a click on title_btn_right1 matches nothing and does
        // nothing.
        switch (v.getId()) {
        case R.id.title_btn_left:
            onBackPressed();
            break;
        }
    }

    /**
     * 设置Title.
     * 
     * @param title
     *            名称
     */
    public void setTitle(String title) {
        mTitleBar.setTitle(title);
    }

    /** 隐藏titlebar */
    public void hideHeader() {
        mTitleBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Because addFragment leaves isCloseNavigationActivities true, only isBack decides the
        // outcome: false finishes every registered activity, and true skips straight to finish().
        if (isCloseNavigationActivities && !isBack) {
            MyApplication.getInstance().finishAllActivities();
        }
        sendUMengEvent("论坛-帖子列表页-返回");
        finish();
    }

    private void sendUMengEvent(String action) {
        UmengTracker.trackEventWithParam("v101_club_topicList", action);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SSO handler is looked up by request code; null means the result did not come from a
        // registered SSO login.
        UMSsoHandler ssoHandler = UMServiceFactory.getUMSocialService("com.umeng.share").getConfig()
                .getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
