/*
 * Sends any click to ClubSelectSeriesFragment.reLoadData without checking the clicked view, so one
 * instance can serve any retry view.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import android.view.View;

/**
 * 点击出错页面执行方法
 *
 */
class ReloadSeriesClickListener implements View.OnClickListener {

    final ClubSelectSeriesFragment fragment;

    ReloadSeriesClickListener(ClubSelectSeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.reLoadData();
    }

}
