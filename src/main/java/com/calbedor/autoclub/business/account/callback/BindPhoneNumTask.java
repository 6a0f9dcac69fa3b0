/*
 * Binds a phone number to a member in the background, using a verification code, then reports
 * success or failure to an optional callback. All inputs are captured by the constructor and
 * handed to bindMobile in one call from request(). An ApiException there yields null. On the UI
 * thread, deliverResult treats null or a nonzero return code as failure and anything else as
 * success.
 */
package com.calbedor.autoclub.business.account.callback;

import android.os.AsyncTask;

import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.business.account.request.BindMobileRequest.ValidCodeType;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;

/**
 * Sends memberId, phone, code, validCodeType and countryCode from the constructor through
 * bindMobile; the execute() arguments reach request() but are unused.
 */
public class BindPhoneNumTask extends AsyncTask<String, Integer, CommonResultEntity> {
    int              memberId;
    String           phone;
    String           code;
    /**
     * Passed to bindMobile as given; the task does not check it.
     */
    ValidCodeType validCodeType;
    /**
     * Held as a String, while ModifyUserInfoTask keeps its country code as an int.
     */
    String           countryCode;

    public static final String TASK_NAME = "BindPhoneNumTask";
    AccountCallback<CommonResultEntity> callback;

    @Override
    protected CommonResultEntity doInBackground(String... params) {
        return request(params);
    }

    @Override
    protected void onPostExecute(CommonResultEntity result) {
        deliverResult(result);
    }

    public BindPhoneNumTask(int memberId, String phone, String code, ValidCodeType validCodeType,
                            String countryCode, AccountCallback<CommonResultEntity> callback) {
        this.memberId = memberId;
        this.phone = phone;
        this.code = code;
        this.validCodeType = validCodeType;
        this.countryCode = countryCode;
        this.callback = callback;
    }

    protected CommonResultEntity request(String... params) {
        CommonResultEntity result = null;
        try {
            // The first argument is null; the argument order must match bindMobile, and phone,
            // code and countryCode are all Strings, so a swap among them still compiles.
            result = AccountRequestManager.getInstance().bindMobile(null, memberId, phone, code, validCodeType,
                    countryCode);
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void deliverResult(CommonResultEntity result) {
        // Failure is reported with an empty message; for example, return code 1 sends the result
        // itself to onFailure, so callers take detail from it.
        if (result == null || result.getReturnCode() != 0) {
            if (callback != null)
                callback.onFailure(result, "");
        } else {
            if (callback != null)
                callback.onSuccess(result);
        }
    }

}
