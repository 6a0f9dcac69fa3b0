/*
 * Receives the result of a login request. On success it stores the server's simple result as the
 * owner's clubUserShow, persists the owner record through UserDao, and writes the owner's key and
 * clubUserShow into the WebView cookie store; the failure path does nothing. Both callbacks cast
 * the result to CommonResultEntity.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.callback.AccountCallback;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.database.UserDao;

class AccountLoginResultCallback implements AccountCallback {
    private final Context context;

    AccountLoginResultCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(Object result, String message) {
        handleLoginFailure((CommonResultEntity) result, message);
    }

    @Override
    public void onSuccess(Object result) {
        saveUserAndCookies((CommonResultEntity) result);
    }

    public void handleLoginFailure(CommonResultEntity result, String message) {

    }

    public void saveUserAndCookies(CommonResultEntity result) {
        //保存user到本地
        MyApplication.getInstance().getOwnerInfo().setClubUserShow(result.getSimpleResult());
         UserDao.getInstance().updateUser(
                MyApplication.getInstance().getOwnerInfo());

        // Without a context the user is still saved locally, but no cookies are written.
        if (context != null) {
            //将key及clubUserShow写入Cookie
            CookieSyncManager.createInstance(context);
            CookieManager lCookieJar = CookieManager.getInstance();
            lCookieJar.setAcceptCookie(true);
            // Session cookies from an earlier login are dropped before the new values are set.
            if (lCookieJar.hasCookies()) {
                lCookieJar.removeSessionCookie();
            }
            lCookieJar.setCookie(".club.example", "pcpopclub=" + MyApplication.getInstance().getOwnerInfo().getKey());
            lCookieJar.setCookie(".club.example", "clubUserShow=" + MyApplication.getInstance().getOwnerInfo().getClubUserShow());
            // Forces the cookie store to be written out so WebViews see the new values.
            CookieSyncManager.getInstance().sync();
        }
    }
}
