package com.calbedor.autoclub.business.account.callback;

import android.os.AsyncTask;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;

/**
 * Sends all profile fields from the constructor to addCollect in one call; execute() arguments
 * are not read.
 */
public class UpdateUserInfoTask extends AsyncTask<String, Integer, CommonResultEntity> {
    private int                         userId;
    private int                         userType;
    private String                      nickName;
    private String                      avatarUrl;
    private String                      signature;
    private String                      city;
    private String                      region;
    AccountCallback<CommonResultEntity> callback;

    public UpdateUserInfoTask(int userId, int userType, String nickName, String avatarUrl, String signature,
            String city, String region, AccountCallback<CommonResultEntity> accountCallback) {
        this.userId = userId;
        this.userType = userType;
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
        this.signature = signature;
        this.city = city;
        this.region = region;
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

            // Order must match addCollect: userId, userType, nickName, avatarUrl, signature,
            // city, region; the last five are all Strings, so a swap still compiles.
            result = AccountRequestManager.getInstance().addCollect(MyApplication.getAppContext(), null, userId,
                    userType, nickName, avatarUrl, signature, city, region);
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void deliverResult(CommonResultEntity result) {
        if (result == null || result.getReturnCode() != 0) {
            // 失败
            if (callback != null) {
                // A null result gets the fixed network-failure text, otherwise the response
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
