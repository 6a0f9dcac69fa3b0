/*
 * Checks in the background whether a collect entry exists for a type, member and object id, then
 * reports to an optional callback on the UI thread. request() runs in doInBackground and returns
 * null when the manager throws ApiException. onPostExecute forwards that value to deliverResult.
 * Success needs a non-null result with return code 0; anything else goes to onFailure with a
 * readable message.
 */
package com.calbedor.autoclub.business.account.callback;

import android.os.AsyncTask;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;

/**
 * Calls checkCollectExist with the three ids given to the constructor and the application Context;
 * the execute() arguments go unread.
 */
public class AccountIntQueryTask extends AsyncTask<String, Integer, CommonResultEntity> {
    private int                         typeId;
    private int                         memberId;
    private int                         objId;
    /**
     * May be null; each branch of deliverResult checks it before calling.
     */
    AccountCallback<CommonResultEntity> callback;

    public AccountIntQueryTask(int typeId, int memberId, int objId,
            AccountCallback<CommonResultEntity> accountCallback) {
        this.typeId = typeId;
        this.memberId = memberId;
        this.objId = objId;
        this.callback = accountCallback;
    }

    @Override
    protected CommonResultEntity doInBackground(String... params) {
        return request(params);
    }

    @Override
    protected void onPostExecute(CommonResultEntity result) {

        deliverResult(result);
    }

    protected CommonResultEntity request(String... params) {
        CommonResultEntity result = null;
        try {

            // The application Context is fetched here rather than stored, so the task keeps no
            // Context while it runs; the second argument is null.
            result = AccountRequestManager.getInstance().checkCollectExist(MyApplication.getAppContext(), null, typeId,
                    memberId, objId);
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void deliverResult(CommonResultEntity result) {
        if (result == null || result.getReturnCode() != 0) {
            // 失败
            if (callback != null) {
                // getMessage() cannot be called on a null result, so the fixed network-failure
                // text is used instead; for example, a return code of 5 forwards the server's own
                // message.
                callback.onFailure(result, result == null ? "网络请求失败,请重试" : result.getMessage());
            }
        } else {
            if (callback != null) {
                callback.onSuccess(result);
            }
        }

    }

}
