/*
 * Logs the user out after confirmation. It starts SubmitRequestTask with the current member id,
 * removes and syncs the WebView session cookies, and lets the fragment clear its local data. It
 * then opens AccountActivity on the login page and finishes both the current activity and the
 * MainActivity group.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.ui.activity.AccountActivity;
import com.calbedor.autoclub.business.user.task.SubmitRequestTask;
import com.calbedor.autoclub.common.view.b.ConfirmDialog;

class UserSetUpLogoutConfirmListener extends ConfirmDialog.ConfirmDialogListener {
    final UserSetUpFragment fragment;

    UserSetUpLogoutConfirmListener(UserSetUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirmClick() {
        //执行退出登录逻辑
        new SubmitRequestTask(MyApplication.getInstance2().getOwnerInfo().getMemberId()).execute("");
        // CookieSyncManager.createInstance has to run before CookieSyncManager.getInstance is
        // called, because getInstance throws if no instance has been created.
        CookieSyncManager.createInstance(fragment.getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        CookieSyncManager.getInstance().sync();
        fragment.logoutForClearData();
        //跳转到登录页面
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), AccountActivity.class);
        intent.putExtra("PageTo", "AccountLoginFragment");
        fragment.startActivity(intent);
        fragment.getActivity().finish();
        MyApplication.getInstance2().finishActivityGroup("MainActivity");
    }
}
