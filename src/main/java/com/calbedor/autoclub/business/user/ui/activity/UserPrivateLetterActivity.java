/*
 * Hosts the private-message list or a single message session, picked by the PageTo extra, in one
 * frame under a title bar with a visible return button. onCreate decides the page before setting
 * content, since the session page needs its own theme and layout, then calls showFragment. The
 * return button finishes directly, while the back key goes through goBack, which also records an
 * analytics event on the list page.
 */
package com.calbedor.autoclub.business.user.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.user.ui.fragment.PrivateLetterListFragment;
import com.calbedor.autoclub.business.user.ui.fragment.PrivateLetterSessionFragment;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.BaseFragmentActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class UserPrivateLetterActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static final String TAG = "UserPrivateLetterActivity";

    @ViewInject(R.id.common_top_tab_title)
    TextView titleView;

    @ViewInject(R.id.common_top_bar_return)
    View returnButton;

    public static String pageFrom;
    public static String pageTo;

    private String currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageTo = getIntent().getStringExtra("PageTo");
        // The theme has to be set before setContentView so the views are built with it; a missing
        // extra compares unequal here and gets the list layout.
        boolean isSessionPage = "PrivateLetterSessionFragment".equals(pageTo);
        if (isSessionPage)
            setTheme(R.style.ThemeEditorWindow);
        setContentView(isSessionPage ? R.layout.user_private_session_activity : R.layout.user_private_letter_activity);
        ViewUtils.inject(this);
        returnButton.setVisibility(View.VISIBLE);

        // Defaulting after the layout choice agrees with it, because an empty or absent PageTo has
        // already selected the list layout above.
        if (TextUtils.isEmpty(pageTo)) {
            pageTo = "PrivateLetterListFragment";
        }
        currentPage = pageTo;
        showFragment(pageTo);
    }

    /**
     * Any name other than the two known pages adds no fragment and leaves the title unchanged.
     */
    private void showFragment(String pageTo) {
        BaseFragment fragment = null;
        switch (pageTo) {
            case "PrivateLetterListFragment":
                setTitleText("我的私信");
                fragment = new PrivateLetterListFragment();
                break;
            case "PrivateLetterSessionFragment":
                setTitleText("发送私信");
                fragment = new PrivateLetterSessionFragment();
                break;
            default:
                break;
        }
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.user_private_letter_activity_frame, fragment);
            transaction.commit();
        }
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * Registered for the return button through the OnClick annotation that ViewUtils.inject
     * processes; it finishes without the analytics event that goBack sends.
     */
    @Override
    @OnClick({R.id.common_top_bar_return})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_top_bar_return:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the default handling does not also finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void goBack() {
        // currentPage is not null here because onCreate gives it a default.
        if (currentPage.equals("PrivateLetterListFragment")) {
            UmengEventTracker.trackEvent("v101_userCenter_letter", "个人中心-私信列表_返回");
        }
        finish();
    }

}
