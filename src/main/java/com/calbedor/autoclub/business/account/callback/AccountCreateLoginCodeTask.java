/*
 * Requests a login code for a stored ticket off the UI thread and reports the outcome to an
 * optional callback. doInBackground hands off to request(), which calls the shared
 * AccountRequestManager and turns an ApiException into a null result. onPostExecute then passes
 * that value to deliverResult on the UI thread. A null result and a nonzero return code are both
 * treated as failure.
 */
package com.calbedor.autoclub.business.account.callback;

import android.os.AsyncTask;

import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;

/**
 * Requests a login code for the ticket given to the constructor; the execute() arguments reach
 * request() but are never read.
 */
public class AccountCreateLoginCodeTask extends AsyncTask<String, Integer, CommonResultEntity> {

    public static final String TASK_NAME = "AccountCreateLoginCodeTask";
    AccountCallback<CommonResultEntity> callback;
    String   ticket;

    @Override
    protected CommonResultEntity doInBackground(String... params) {
        return request(params);
    }

    @Override
    protected void onPostExecute(CommonResultEntity result) {

        deliverResult(result);
    }

    public AccountCreateLoginCodeTask(String ticket, AccountCallback<CommonResultEntity> accountCallback) {
        this.ticket = ticket;
        this.callback = accountCallback;

    }

    protected CommonResultEntity request(String... params) {
        CommonResultEntity result = null;
        try {
            // An ApiException is only printed, so result stays null and deliverResult reports
            // failure.
            result = AccountRequestManager.getInstance().createLoginCode(ticket,null);
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void deliverResult(CommonResultEntity result) {
        // Only return code 0 counts as success; for example, code 2 goes to onFailure even though
        // the body arrived.
        if (result == null || result.getReturnCode() != 0) {
            // 失败
            if (callback != null) {
                // The message is empty here, so the caller must read any detail from result, which
                // may itself be null.
                callback.onFailure(result, "");
            }
        } else {
            if (callback != null) {
                callback.onSuccess(result);
            }
        }

    }

}
