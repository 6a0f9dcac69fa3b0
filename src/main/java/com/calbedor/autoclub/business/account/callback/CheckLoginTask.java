/*
 * Sends a login check in the background and reports the outcome on the UI thread. request() calls
 * checkLogin with only a null argument and yields null on ApiException. Unlike sibling tasks,
 * deliverResult checks the callback once at the top.
 */
package com.calbedor.autoclub.business.account.callback;

import android.os.AsyncTask;

import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;

/**
 * Sends the checkLogin request (the member's club show); it takes only a callback, and execute()
 * arguments are ignored.
 */
public class CheckLoginTask extends AsyncTask<String, Integer, CommonResultEntity> {

    AccountCallback<CommonResultEntity> callback;

    @Override
    protected CommonResultEntity doInBackground(String... params) {
        return request(params);
    }

    @Override
    protected void onPostExecute(CommonResultEntity result) {

        deliverResult(result);
    }

    public CheckLoginTask(AccountCallback<CommonResultEntity> accountCallback) {
        this.callback = accountCallback;
    }

    protected CommonResultEntity request(String... params) {
        CommonResultEntity result = null;
        try {
            // An ApiException leaves result null, which deliverResult reports as failure.
            result = AccountRequestManager.getInstance().checkLogin(null);
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void deliverResult(CommonResultEntity result) {

        // Without a callback the result is dropped; nothing else happens.
        if (callback != null) {
            if (result == null || result.getReturnCode() != 0) {
                // 失败
                callback.onFailure(result, "");
            } else {
                callback.onSuccess(result);
            }

        }

    }

}
