/*
 * Adds a collect entry in the background from the type, object and display fields given to the
 * constructor, then reports the outcome to an optional callback. request() calls addCollect with
 * the application Context and a null second argument, returning null on ApiException.
 * onPostExecute passes the value to deliverResult on the UI thread. There, a return code of 0 on a
 * non-null result is the only success; any other result reaches onFailure with either the server
 * message or the fixed network-failure text.
 */
package com.calbedor.autoclub.business.account.callback;

import android.os.AsyncTask;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;

/**
 * Sends all collection fields from the constructor to addCollect in one call; execute() arguments
 * are not read.
 */
public class UpdateUserInfoTask extends AsyncTask<String, Integer, CommonResultEntity> {
    private int                         typeId;
    private int                         objId;
    private String                      objTitle;
    private String                      objUrl;
    private String                      isNotice;
    /**
     * Held as a String rather than a boolean and passed to addCollect unchanged.
     */
    private String                      imgUrl;
    private String                      subType;
    /**
     * Optional; each branch of deliverResult checks it first.
     */
    AccountCallback<CommonResultEntity> callback;

    public UpdateUserInfoTask(int typeId, int objId, String objTitle, String objUrl, String isNotice,
            String imgUrl, String subType, AccountCallback<CommonResultEntity> accountCallback) {
        this.typeId = typeId;
        this.objId = objId;
        this.objTitle = objTitle;
        this.objUrl = objUrl;
        this.isNotice = isNotice;
        this.imgUrl = imgUrl;
        this.subType = subType;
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

            // Order must match addCollect: typeId, objId, objTitle, objUrl, isNotice,
            // imgUrl, subType; the last five are all Strings, so a swap still compiles.
            result = AccountRequestManager.getInstance().addCollect(MyApplication.getAppContext(), null, typeId,
                    objId, objTitle, objUrl, isNotice, imgUrl, subType);
        } catch (ApiException e) {
            // Only ApiException is handled; it is printed and result stays null.
            e.printStackTrace();
        }
        return result;
    }

    protected void deliverResult(CommonResultEntity result) {
        // For example, a result with return code 4 takes this branch and forwards its own message.
        if (result == null || result.getReturnCode() != 0) {
            // 失败
            if (callback != null) {
                // getMessage() is called only on a non-null result; null gets the fixed
                // network-failure text.
                callback.onFailure(result, result == null ? "网络请求失败,请重试" : result.getMessage());
            }
        } else {
            if (callback != null) {
                callback.onSuccess(result);
            }
        }

    }

}
