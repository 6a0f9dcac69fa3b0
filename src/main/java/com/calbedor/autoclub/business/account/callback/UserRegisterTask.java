/*
 * Logs in with a user name, password and validation code in the background and reports the outcome
 * to an optional callback. request() calls loginAccount with the Context stored at construction,
 * then copies the entered user name onto the result's owner entity, so callers see the name as it
 * was typed. An ApiException yields null. deliverResult checks the callback first, then treats
 * null or a nonzero return code as failure.
 */
package com.calbedor.autoclub.business.account.callback;

import android.content.Context;
import android.os.AsyncTask;

import com.calbedor.autoclub.business.account.bean.UserRegisterResultEntity;
import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.common.exception.ApiException;

/**
 * Sends userName, password and validCode through loginAccount with the fixed values 1 and 1, using
 * the Context given at construction, which the task keeps until it is collected.
 */
public class UserRegisterTask extends AsyncTask<String, Integer, UserRegisterResultEntity> {
    String validCode;
    String              userName;
    String              password;
    /**
     * Held from construction until the task is collected; it is read only in request().
     */
    Context             context;
    AccountCallback<UserRegisterResultEntity> callback;

    @Override
    protected UserRegisterResultEntity doInBackground(String... params) {
        return request(params);
    }

    @Override
    protected void onPostExecute(UserRegisterResultEntity result) {

        deliverResult(result);
    }

    public UserRegisterTask(String userName, String password, String validCode, Context context, AccountCallback<UserRegisterResultEntity> accountCallback) {
        this.userName = userName;
        this.password = password;
        this.validCode = validCode;
        this.context = context;
        this.callback = accountCallback;

    }

    protected UserRegisterResultEntity request(String... params) {
        UserRegisterResultEntity result = null;
        try {
            // Both numeric arguments are the constant 1 on every call; the String order must match
            // loginAccount, and since all three are Strings, a swap still compiles.
            result = AccountRequestManager.getInstance().loginAccount(context,userName,password,validCode,1,1,null);
            // Runs only when loginAccount returns without throwing; it replaces the owner's login
            // name with the userName given to the constructor.
            result.getOwnerEntity().setLoginName(userName);
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void deliverResult(UserRegisterResultEntity result) {

        if (callback != null) {
            // Failure carries an empty message, so the result, possibly null, is the only detail
            // the callback gets.
            if (result == null || result.getReturnCode() != 0) {
                // 失败
                callback.onFailure(result,"");
            } else {
                callback.onSuccess(result);
            }

        }

    }

}
