/*
 * Cancels a collect entry named by type, member and object ids in the background and reports the
 * outcome on the UI thread. The ids are fixed at construction, so one instance always targets the
 * same entry. request() returns null when the manager throws ApiException, and deliverResult maps
 * null or a nonzero return code to onFailure. A result with return code 0 is passed to onSuccess.
 */
package com.calbedor.autoclub.business.account.callback;

import android.os.AsyncTask;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;

/**
 * Calls cancelCollect with the three ids fixed at construction, using the application
 * Context, so no Context is stored in the task; execute() arguments are ignored.
 */
public class AccountIntRequestTask extends AsyncTask<String, Integer, CommonResultEntity> {
    private int                         typeId;
    private int                         memberId;
    private int                         objId;
    /**
     * Optional; deliverResult skips the call when it is null.
     */
    AccountCallback<CommonResultEntity> callback;

    public AccountIntRequestTask(int typeId, int memberId, int objId,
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

            // An ApiException is printed and swallowed, leaving result null for deliverResult.
            result = AccountRequestManager.getInstance().cancelCollect(MyApplication.getAppContext(), null,
                    typeId, memberId, objId);
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void deliverResult(CommonResultEntity result) {
        if (result == null || result.getReturnCode() != 0) {
            // 失败
            if (callback != null) {
                // A null result gets the fixed network-failure text; otherwise the server message
                // is passed along with the result.
                callback.onFailure(result, result == null ? "网络请求失败,请重试" : result.getMessage());
            }
        } else {
            if (callback != null) {
                callback.onSuccess(result);
            }
        }

    }

}
