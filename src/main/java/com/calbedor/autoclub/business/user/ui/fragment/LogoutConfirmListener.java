/*
 * Logs the user out once the dialog is confirmed. It sends a status update for the member, drops
 * session cookies and clears the fragment's data. It then sets the reopen flag, opens
 * AccountActivity on the login page, and closes the current activity and the MainActivity group.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.ui.activity.AccountActivity;
import com.calbedor.autoclub.business.user.task.SetStatusTask;
import com.calbedor.autoclub.common.database.AppPreferences;
import com.calbedor.autoclub.common.view.b.ConfirmDialog;

class LogoutConfirmListener extends ConfirmDialog.ConfirmDialogListener {
    final UserSetUpFragment fragment;

    LogoutConfirmListener(UserSetUpFragment fragment) {
        this.fragment = fragment;
    }

    public void onConfirmClick() {
        // The member id is read here, before logoutForClearData runs further down.
        new SetStatusTask(MyApplication.getInstance().getOwner().getMemberId()).execute(new String[]{""});
        // createInstance must come before CookieSyncManager.getInstance, which otherwise throws
        // IllegalStateException.
        CookieSyncManager.createInstance(this.fragment.getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        CookieSyncManager.getInstance().sync();
        this.fragment.logoutForClearData();
        AppPreferences.setReopen(true);
        Intent intent = new Intent();
        intent.setClass(this.fragment.getActivity(), AccountActivity.class);
        intent.putExtra("PageTo", "AccountLoginFragment");
        this.fragment.startActivity(intent);
        // startActivity runs before finish, while getActivity() still returns the attached
        // activity.
        this.fragment.getActivity().finish();
        MyApplication.getInstance().finishActivityGroup("MainActivity");
    }
}
