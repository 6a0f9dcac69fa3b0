/*
 * Calls sendValidCode in the background for a mobile number, country code and code type, then
 * reports the outcome to an optional callback. request() passes the application Context and a null
 * last argument and returns null on ApiException. onPostExecute hands the value to deliverResult
 * on the UI thread, where null or a nonzero return code leads to onFailure with a readable
 * message.
 */
package com.calbedor.autoclub.business.account.callback;

import android.os.AsyncTask;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;

/**
 * Calls sendValidCode with the mobile number, country code and code type from the constructor,
 * using the application Context; execute() arguments are unused.
 */
public class ModifyUserInfoTask extends AsyncTask<String, Integer, CommonResultEntity> {
    String              mobile;
    /**
     * An int here, while BindPhoneNumTask keeps its country code as a String.
     */
    int                 countryCode;
    int                 type;
    AccountCallback<CommonResultEntity> callback;

    @Override
    protected CommonResultEntity doInBackground(String... params) {
        return request(params);
    }

    @Override
    protected void onPostExecute(CommonResultEntity result) {

        deliverResult(result);
    }

    public ModifyUserInfoTask(String mobile, int countryCode, int type, AccountCallback<CommonResultEntity> accountCallback) {
        this.mobile = mobile;
        this.countryCode = countryCode;
        this.callback = accountCallback;
        this.type = type;

    }

    protected CommonResultEntity request(String... params) {
        CommonResultEntity result = null;
        try {
            // The order is mobile, countryCode, type; both are ints, so swapping them still
            // compiles.
            result = AccountRequestManager.getInstance().sendValidCode(MyApplication.getAppContext(), mobile, countryCode, type,null);
        } catch (ApiException e) {
            // The exception is printed and result stays null, which deliverResult reports as
            // failure.
            e.printStackTrace();
        }
        return result;
    }

    protected void deliverResult(CommonResultEntity result) {
        if (result == null || result.getReturnCode() != 0) {
            // 失败
            if (callback != null) {
                // A null result gets the fixed network-failure text; otherwise the server message
                // goes to onFailure together with the result.
                callback.onFailure(result, result==null?"网络请求失败,请重试":result.getMessage());
            }
        } else {
            if (callback != null) {
                callback.onSuccess(result);
            }
        }

    }

}
