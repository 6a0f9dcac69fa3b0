/*
 * Cancels a followed car for the account identified by ucTicket in the background and reports the
 * outcome on the UI thread. request() calls cancelFocusCar with the application Context and a null
 * second argument, turning an ApiException into null. deliverResult uses the same rule as
 * GetFocusCarPageTask: success needs a non-null result, return code 0 and a success flag of 1.
 */
package com.calbedor.autoclub.business.account.callback;

import android.os.AsyncTask;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.common.bean.FocusCarResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;

/**
 * Cancels the followed car carNum for ucTicket through the application Context; execute() arguments
 * are unused.
 */
public class GetFocusCarTask extends AsyncTask<String, Integer, FocusCarResultEntity> {
    private String ucTicket;
    /**
     * Sent to cancelFocusCar as the car identifier.
     */
    private int    carNum;

    AccountCallback<FocusCarResultEntity> callback;

    @Override
    protected FocusCarResultEntity doInBackground(String... params) {
        return request(params);
    }

    @Override
    protected void onPostExecute(FocusCarResultEntity result) {

        deliverResult(result);
    }

    public GetFocusCarTask(String ucTicket, int carNum, AccountCallback<FocusCarResultEntity> accountCallback) {
        this.ucTicket = ucTicket;
        this.carNum = carNum;
        this.callback = accountCallback;
    }

    protected FocusCarResultEntity request(String... params) {
        FocusCarResultEntity result = null;
        try {
            result = AccountRequestManager.getInstance().cancelFocusCar(MyApplication.getAppContext(), null,
                    ucTicket, carNum);
        } catch (ApiException e) {
            // The exception is printed and result stays null.
            e.printStackTrace();
        }
        return result;
    }

    protected void deliverResult(FocusCarResultEntity result) {
        // For example, return code 0 with success 2 still counts as failure.
        if (result == null || result.getReturnCode() != 0 || result.getSuccess() != 1) {
            // 失败
            if (callback != null) {
                // The fixed network-failure text replaces the message only when result is null.
                callback.onFailure(result, result == null ? "网络请求失败,请重试" : result.getMessage());
            }
        } else {
            if (callback != null) {
                callback.onSuccess(result);
            }
        }

    }

}
