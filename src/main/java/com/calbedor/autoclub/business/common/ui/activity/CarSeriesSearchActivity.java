/*
 * Screen that hosts a ClubSelectSeriesFragment, created with TYPE_KOUBEI, in the
 * car_series_search_parent container, plus a title back button. When the fragment starts another
 * activity, this screen removes itself from the application's activity list, calls
 * finishTopActivity and then starts the target. onActivityStarted finishes it.
 */
package com.calbedor.autoclub.business.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.navigation.ui.fragment.ClubSelectSeriesFragment;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.BaseFragmentActivityWithSwipeSlide;

public class CarSeriesSearchActivity extends BaseFragmentActivityWithSwipeSlide implements View.OnClickListener, BaseFragment.StartActivityListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_series_search_activity);
        initListeners();
        addSeriesFragment();
    }

    private void initListeners(){
        findViewById(R.id.title_btn_left).setOnClickListener(this);
    }

    private void addSeriesFragment(){
        FragmentManager mng = getSupportFragmentManager();
        FragmentTransaction tran = mng.beginTransaction();
        // Tagged with the fragment's simple class name so that findFragmentByTag can locate it.
        ClubSelectSeriesFragment clubSelectSeriesFragment = ClubSelectSeriesFragment.newInstance(ClubSelectSeriesFragment.TYPE_KOUBEI);
        tran.add(R.id.car_series_search_parent, clubSelectSeriesFragment, ClubSelectSeriesFragment.class.getSimpleName());
        tran.commit();
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        // Runs before the target is started, so the list changes happen before the new activity
        // launches.
        MyApplication.getInstance2().removeActivity(this);
        MyApplication.getInstance2().finishTopActivity();
        super.startActivityFromFragment(fragment, intent, requestCode);
    }

    @Override
    public void onActivityStarted() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_btn_left:
            // The title back button behaves like the system back key.
            onBackPressed();
            break;
        default:
            break;
        }
    }
}
