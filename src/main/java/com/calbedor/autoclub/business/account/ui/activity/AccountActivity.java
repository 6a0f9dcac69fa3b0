/*
 * Hosts one account fragment, picked by the "PageTo" string extra, and falls back to the login
 * page when the extra is missing or empty. showFragment sets the title bar text for each known
 * page and swaps the matching fragment into the frame. The activity joins the application's
 * activity group under ACTIVITY_TAG in onCreate and leaves it in onDestroy. Activity results are
 * passed on to the social SDK's SSO handler, so a third-party login that was started from one of
 * these fragments can finish.
 */
package com.calbedor.autoclub.business.account.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.ui.fragment.AccountBindingPhoneNumFragment;
import com.calbedor.autoclub.business.account.ui.fragment.AccountBindingUserNameFragment;
import com.calbedor.autoclub.business.account.ui.fragment.AccountForgetPasswordFragment;
import com.calbedor.autoclub.business.account.ui.fragment.AccountLoginFragment;
import com.calbedor.autoclub.business.account.ui.fragment.AccountRegisterFragment;
import com.calbedor.autoclub.business.account.ui.fragment.AccountThirdPartyBindingFragment;
import com.calbedor.autoclub.business.account.ui.fragment.AccountThirdPartyRegisterFragment;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.BaseFragmentActivity;
import com.calbedor.autoclub.common.view.TitleBarLayout;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.sso.UMSsoHandler;

public class AccountActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TitleBarLayout         titleBar;
    public static final String     ACTIVITY_TAG = "AccountActivity";
    /**
     * Static, so all instances share one value and other classes can read it. Each onCreate
     * overwrites it with the page that activity opened.
     */
    public static String           pageTo;
    public static String           previousPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity);
        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        // For example, a PageTo of "AccountRegisterFragment" opens registration. With no extra,
        // the value is null and the fallback below applies.
        pageTo = getIntent().getStringExtra("PageTo");
        if (TextUtils.isEmpty(pageTo)) {
            pageTo = "AccountLoginFragment";
        }
        // Title bar clicks are routed to onClick below, where only the left button does anything.
        titleBar.bindClicks(this, "onClick");
        showFragment(pageTo);
        MyApplication.getInstance2().addActivityToGroup(ACTIVITY_TAG, this);
    }

    private void showFragment(String page) {
        BaseFragment newFragment = null;
        // A switch on a String throws on null; the fallback in onCreate keeps page non-null.
        switch (page) {
        case "AccountLoginFragment":
            titleBar.setTitle(R.string.account_title_login);
            // Only the login page hides the left button. Because each activity instance shows a
            // single page, nothing here makes the button visible again.
            titleBar.getLeftButton().setVisibility(View.GONE);
            newFragment = new AccountLoginFragment();
            break;
        case "AccountRegisterFragment":
            titleBar.setTitle(R.string.account_title_register);
            newFragment = new AccountRegisterFragment();
            break;
        case "AccountBindingUserNameFragment":
            titleBar.setTitle(R.string.account_title_perfection_name);
            newFragment = new AccountBindingUserNameFragment();
            break;
        // This key does not match the class it creates, so callers must pass this exact string to
        // reach the third-party binding page.
        case "AccountInputInformationFragment":
            titleBar.setTitle(R.string.account_title_relevance_account);
            newFragment = new AccountThirdPartyBindingFragment();
            break;
        case "AccountForgetPasswordFragment":
            titleBar.setTitle(R.string.account_title_find_password);
            newFragment = new AccountForgetPasswordFragment();
            break;
        case "AccountBindingPhoneNumFragment":
            titleBar.setTitle(R.string.account_title_bind_phone);
            newFragment = new AccountBindingPhoneNumFragment();
            break;
        case "AccountThirdPartyRegisterFragment":
            titleBar.setTitle(R.string.account_title_perfection_information);
            newFragment = new AccountThirdPartyRegisterFragment();
            break;

        // For an unknown key, newFragment stays null, no transaction runs, the frame stays empty
        // and the title keeps its layout default.
        default:
            break;
        }
        if (newFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            // replace removes any fragment already in the frame before the new one is added.
            transaction.replace(R.id.account_activity_frame, newFragment);
            // The transaction is not added to the back stack, so pressing back finishes the
            // activity instead of going back to an earlier page.
            transaction.commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_btn_left:
            // The left title button closes the whole flow, whichever page is showing.
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same tag and instance that onCreate registered, so the group no longer holds
        // this finished activity.
        MyApplication.getInstance2().removeActivityFromGroup(ACTIVITY_TAG, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Hand the result to the social SDK's SSO handler for this request code
        UMSsoHandler ssoHandler = UMServiceFactory.getUMSocialService(
                "http://app.carclub.example/apps/1.html", RequestType.SOCIAL).getConfig().getSsoHandler(
                requestCode);
        // The handler is null when no SSO handler is set up for this request code; in that case
        // this method ignores the result.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode,
                    resultCode, data);
        }
    }
    
    @Override
    public void finishActivityAnimation() {
    	// Fade animations are used for this activity's exit transition.
    	overridePendingTransition(R.anim.main_fade_in, R.anim.main_fade_out);
    }

	@Override
	protected boolean supportStatusTransparent() {
		// Returns false, so the base class's transparent status bar option stays off for this
		// screen.
		return false;
	}

}
