/*
 * Completes login for web content: on success it stores the simple result as the owner's
 * clubUserShow value, saves the owner to the user database and, given a context, installs the
 * owner's key and that value as cookies. Failures are ignored.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.task.TaskCallback;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.database.UserDatabase;

final class LoginCookieCallback implements TaskCallback
{
    final Context context;

    LoginCookieCallback(final Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(final Object data, final String message) {
        this.onLoginFailure((CommonResultEntity)data, message);
    }

    @Override
    public void onSuccess(final Object data) {
        this.onLoginSuccess((CommonResultEntity)data);
    }

    public void onLoginSuccess(final CommonResultEntity result) {
        // Must run before the cookies are written, since the second cookie reads clubUserShow back
        // from the owner.
        MyApplication.getInstance().getOwner().setClubUserShow(result.getSimpleResult());
        UserDatabase.getInstance().updateUser(MyApplication.getInstance().getOwner());
        // With a null context the owner is still updated and saved; only the cookie step is
        // skipped.
        if (this.context != null) {
            // Replace the web session cookies with the logged-in user's credentials
            CookieSyncManager.createInstance(this.context);
            final CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            if (cookieManager.hasCookies()) {
                cookieManager.removeSessionCookie();
            }
            cookieManager.setCookie(".motorclub.example", "pcpopclub=" + MyApplication.getInstance().getOwner().getKey());
            cookieManager.setCookie(".motorclub.example", "clubUserShow=" + MyApplication.getInstance().getOwner().getClubUserShow());
            // Uses the instance created above; sync pushes the cookie changes from memory to
            // storage.
            CookieSyncManager.getInstance().sync();
        }
    }

    public void onLoginFailure(final CommonResultEntity data, final String message) {
    }
}
