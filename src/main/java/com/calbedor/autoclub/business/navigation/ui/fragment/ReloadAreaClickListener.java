/*
 * Sends any click to ClubSelectAreaFragemnt.reLoadData without checking the clicked view, so one
 * instance can serve any retry view.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import android.view.View;

/**
 * 点击出错页面执行方法
 *
 */
class ReloadAreaClickListener implements View.OnClickListener {

    final ClubSelectAreaFragemnt fragment;

    ReloadAreaClickListener(ClubSelectAreaFragemnt fragemnt) {
        fragment = fragemnt;
    }

    @Override
    public void onClick(View v) {
        fragment.reLoadData();
    }

}
