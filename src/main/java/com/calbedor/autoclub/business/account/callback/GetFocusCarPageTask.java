package com.calbedor.autoclub.business.account.callback;

import android.os.AsyncTask;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.common.bean.FocusCarResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;

/**
 * Paged list request: keyword, pageNo, pageSize, sortType and filterType from the constructor go
 * to focusCar; execute() arguments are ignored.
 */
public class GetFocusCarPageTask extends AsyncTask<String, Integer, FocusCarResultEntity> {
    private String                        keyword;
    private int                           pageNo;
    private int                           pageSize;
    private int                           sortType;
    private int                           filterType;

    AccountCallback<FocusCarResultEntity> callback;

    @Override
    protected FocusCarResultEntity doInBackground(String... params) {
        return request(params);
    }

    @Override
    protected void onPostExecute(FocusCarResultEntity result) {

        deliverResult(result);
    }

    public GetFocusCarPageTask(String keyword, int pageNo, int pageSize, int sortType, int filterType,
            AccountCallback<FocusCarResultEntity> accountCallback) {
        this.keyword = keyword;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.sortType = sortType;
        this.filterType = filterType;
        this.callback = accountCallback;
    }

    protected FocusCarResultEntity request(String... params) {
        FocusCarResultEntity result = null;
        try {

            // The four ints go in the order pageNo, pageSize, sortType, filterType; swapping any
            // of them still compiles.
            result = AccountRequestManager.getInstance().focusCar(MyApplication.getAppContext(), null, keyword,
                    pageNo, pageSize, sortType, filterType);
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void deliverResult(FocusCarResultEntity result) {
        // Both return code 0 and success flag 1 are required; otherwise onFailure gets the server
        // message, or the fixed network text when null.
        if (result == null || result.getReturnCode() != 0 || result.getSuccess() != 1) {
            // 失败
            if (callback != null) {
                callback.onFailure(result, result == null ? "网络请求失败,请重试" : result.getMessage());
            }
        } else {
            if (callback != null) {
                callback.onSuccess(result);
            }
        }

    }

}
