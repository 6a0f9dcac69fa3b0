/*
 * Shows the signed-in user's cars in a fragment, under a title bar whose right button opens the
 * brand-selection page to add a car. After the window gains focus, a tip popup appears under that
 * button if AppPreferences says it should. The tip appears at most once per activity instance, and
 * it is turned off for good only through its mute view. Activity results are passed to the hosted
 * fragment, and a tip still showing is closed on destroy.
 */
package com.calbedor.autoclub.business.club.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.navigation.ui.activity.NavigationActivity;
import com.calbedor.autoclub.common.analytics.UmengTracker;
import com.calbedor.autoclub.common.database.AppPreferences;
import com.calbedor.autoclub.common.image.DensityUtil;
import com.calbedor.autoclub.common.view.BaseFragmentActivityWithSwipeSlide;
import com.calbedor.autoclub.common.view.TitleBarLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 描述： 我的车主车列表页
 */
public class OwnerCarsActivity extends BaseFragmentActivityWithSwipeSlide implements
        View.OnClickListener {
    private static final String TAG = "OwnerCarsActivity";
    @ViewInject(R.id.titlebar_layout)
    private TitleBarLayout mTitleBar;

    /**
     * Read once when the activity is built, and cleared after the tip is shown, so later focus
     * changes in this instance don't show it again.
     */
    boolean showDesc = AppPreferences.isShowCarPopTip();

    /**
     * Kept so that onDestroy can close a tip that is still on screen.
     */
    private PopupWindow mTipWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.owner_cars_activity);

        // Must run after setContentView so that mTitleBar is found; initView and bindClicks depend
        // on it.
        ViewUtils.inject(this);
        initView();
        mTitleBar.bindClicks(this, "onClick");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && showDesc) {
            // The tip is posted 100 ms after focus arrives, so the anchor button is in a window
            // that is already laid out before the popup drops from it.
            mTitleBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View updatePopView = LayoutInflater.from(mMe).inflate(
                            R.layout.my_car_pop_tip, null);
                    final PopupWindow window = MyApplication
                            .createPopupWindow(updatePopView, -2);
                    mTipWindow = window;
                    window.setBackgroundDrawable((getResources()
                            .getDrawable(R.drawable.shape_rectangle_solid_transparent_p8_bg2)));
                    updatePopView.findViewById(R.id.my_car_mute_pop_tip)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    window.dismiss();
                                    // Only this mute tap stores the dismissal; closing the tip any
                                    // other way leaves it to reappear on the next visit.
                                    AppPreferences.dismissCarPopTip();
                                }
                            });
                    window.setAnimationStyle(R.style.title_popwindow_anim_style);
                    // Anchors below the right title button, moved up by 8 dp converted to pixels
                    // for the screen density.
                    window.showAsDropDown(
                            findViewById(R.id.title_btn_right1),
                            0, DensityUtil.dipToPx(mMe, -8.0F));
                    showDesc = false;
                }
            }, 100);
        }
    }

    @Override
    protected void onDestroy() {
        // Closing a showing popup before teardown keeps its window from outliving the activity.
        if (mTipWindow != null && mTipWindow.isShowing()) {
            mTipWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the fragment, whatever the request code.
        getSupportFragmentManager().findFragmentById(R.id.owner_car_fragment).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mTitleBar.setTitle(getString(R.string.user_car));
        mTitleBar.setDrawableRight1(getResources().getDrawable(R.drawable.common_add_btn_icon));
    }

    @Override
    public void onClick(View v) {
        // Clicks arrive through the title bar's bindClicks. Ids other than these two are ignored.
        switch (v.getId()) {
            case R.id.title_btn_right1:
                Intent intent = new Intent();
                intent.setClass(OwnerCarsActivity.this,
                        NavigationActivity.class);
                // The "PageTo" extra tells NavigationActivity to open its brand fragment.
                intent.putExtra("PageTo", "NavigationBrandFragment");
                startActivity(intent);
                UmengTracker.trackEventWithParam("v101_userCenter_mycars", "个人中心-我的车-选择添加按钮");
                break;
            case R.id.title_btn_left:
                onBackPressed();
                break;
        }
    }

}
