/*
 * Loads extra profile info for a user id in the background, then reports it and stores it app-wide
 * on the UI thread. request() calls getMoreInfo with the application Context and returns null on
 * ApiException. Only a null result counts as failure; the return code is not checked. A non-null
 * result is first given to the callback, then saved on the application object, and its post
 * permission and auth status are written to AppPrefs2.
 */
package com.calbedor.autoclub.business.account.callback;

import android.os.AsyncTask;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.bean.UserMoreInfoResultEntity;
import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.exception.ApiException;

public class GetUserMoreInfoTask extends AsyncTask<String, Integer, UserMoreInfoResultEntity> {
    private int userId;

    AccountCallback<UserMoreInfoResultEntity> callback;

    @Override
    protected UserMoreInfoResultEntity doInBackground(String... params) {
        return request(params);
    }

    @Override
    protected void onPostExecute(UserMoreInfoResultEntity result) {

        deliverResult(result);
    }

    public GetUserMoreInfoTask(int userId, AccountCallback<UserMoreInfoResultEntity> accountCallback) {
        this.userId = userId;
        this.callback = accountCallback;
    }

    protected UserMoreInfoResultEntity request(String... params) {
        UserMoreInfoResultEntity result = null;
        try {
            result = AccountRequestManager.getInstance().getMoreInfo(MyApplication.getAppContext(), userId, null);
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void deliverResult(UserMoreInfoResultEntity result) {
        // Unlike sibling tasks, no return code is checked; any non-null result takes the success
        // path.
        if (result == null) {
            if (callback != null)
                callback.onFailure(result, "");
        } else {
            if (callback != null)
                callback.onSuccess(result);
            // This runs after onSuccess and whether or not a callback exists, so a callback that
            // reads the stored info still sees the previous value.
            MyApplication.getInstance2().setUserMoreInfo(result);
            // 保存发帖权限
            AppPrefs2.setAllowPost(result.getIsAllowPost() == 0);
            // In the line above, isAllowPost 0 stores true and any other value, such as 1, stores
            // false; the auth status is copied unchanged.
            AppPrefs2.setAuthStatus(result.getIsAuth());
        }

    }
}
