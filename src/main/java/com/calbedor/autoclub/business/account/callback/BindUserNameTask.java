/*
 * Binds a user name to the account identified by ucTicket in the background and reports the
 * outcome to an optional callback. request() calls bindUserName once with a null first argument
 * and turns an ApiException into null. onPostExecute hands that value to deliverResult on the UI
 * thread, where null or a nonzero return code means failure.
 */
package com.calbedor.autoclub.business.account.callback;

import android.os.AsyncTask;

import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;

/**
 * Binds the user name and ucTicket set in the constructor; nothing passed to execute() is used.
 */
public class BindUserNameTask extends AsyncTask<String, Integer, CommonResultEntity> {

    public static final String TASK_NAME = "BindUserNameTask";
    String userName;
    String ucTicket;
    AccountCallback<CommonResultEntity> callback;

    @Override
    protected CommonResultEntity doInBackground(String... params) {
        return request(params);
    }

    @Override
    protected void onPostExecute(CommonResultEntity result) {

        deliverResult(result);
    }

    public BindUserNameTask(String userName, String ucTicket, AccountCallback<CommonResultEntity> accountCallback) {
        this.userName = userName;
        this.ucTicket = ucTicket;
        this.callback = accountCallback;
    }

    protected CommonResultEntity request(String... params) {
        CommonResultEntity result = null;
        try {

            // userName comes before ucTicket; both are Strings, so swapping them still compiles.
            result = AccountRequestManager.getInstance().bindUserName(null, userName, ucTicket);
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void deliverResult(CommonResultEntity result) {
        if (result == null || result.getReturnCode() != 0) {
            // 失败
            if (callback != null) {
                // The message is always empty; the result, possibly null, is the only detail
                // given.
                callback.onFailure(result, "");
            }
        } else {
            if (callback != null) {
                callback.onSuccess(result);
            }
        }

    }

}
