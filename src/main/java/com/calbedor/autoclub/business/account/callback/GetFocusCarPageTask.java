/*
 * Follows a car for the account identified by ucTicket, sending brand, series, spec and return-car
 * ids in the background and reporting to an optional callback. request() calls focusCar with the
 * application Context and a null second argument, turning an ApiException into null. onPostExecute
 * passes the value to deliverResult on the UI thread. Success here is stricter than in the
 * CommonResultEntity tasks: it needs a non-null result, return code 0 and a success flag of
 * exactly 1.
 */
package com.calbedor.autoclub.business.account.callback;

import android.os.AsyncTask;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.common.bean.FocusCarResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;

/**
 * Follow-a-car request: ucTicket, brandId, seriesId, specId and returnCarId from the constructor go
 * to focusCar; execute() arguments are ignored.
 */
public class GetFocusCarPageTask extends AsyncTask<String, Integer, FocusCarResultEntity> {
    private String                        ucTicket;
    private int                           brandId;
    private int                           seriesId;
    private int                           specId;
    private int                           returnCarId;

    /**
     * Optional; both branches of deliverResult check it before use.
     */
    AccountCallback<FocusCarResultEntity> callback;

    @Override
    protected FocusCarResultEntity doInBackground(String... params) {
        return request(params);
    }

    @Override
    protected void onPostExecute(FocusCarResultEntity result) {

        deliverResult(result);
    }

    public GetFocusCarPageTask(String ucTicket, int brandId, int seriesId, int specId, int returnCarId,
            AccountCallback<FocusCarResultEntity> accountCallback) {
        this.ucTicket = ucTicket;
        this.brandId = brandId;
        this.seriesId = seriesId;
        this.specId = specId;
        this.returnCarId = returnCarId;
        this.callback = accountCallback;
    }

    protected FocusCarResultEntity request(String... params) {
        FocusCarResultEntity result = null;
        try {

            // The four ints go in the order brandId, seriesId, specId, returnCarId; swapping any
            // of them still compiles.
            result = AccountRequestManager.getInstance().focusCar(MyApplication.getAppContext(), null, ucTicket,
                    brandId, seriesId, specId, returnCarId);
        } catch (ApiException e) {
            // Only ApiException is caught; it is printed and result stays null.
            e.printStackTrace();
        }
        return result;
    }

    protected void deliverResult(FocusCarResultEntity result) {
        // Both checks must pass: for example, return code 0 with success 0 still fails, and the
        // server message is forwarded.
        if (result == null || result.getReturnCode() != 0 || result.getSuccess() != 1) {
            // 失败
            if (callback != null) {
                // With no result there is no message to read, so the fixed network-failure text is
                // sent.
                callback.onFailure(result, result == null ? "网络请求失败,请重试" : result.getMessage());
            }
        } else {
            if (callback != null) {
                callback.onSuccess(result);
            }
        }

    }

}
