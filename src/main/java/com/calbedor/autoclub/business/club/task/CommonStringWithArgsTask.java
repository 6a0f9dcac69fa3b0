/*
 * Works like CommonStringTask but runs a ShareStartRequest built from a forum id, page index and
 * order type fixed at construction. requestData does the network call on the background thread,
 * and deliverResult on the main thread sends a null or non-zero-return-code entity to onFailure
 * and anything else to onSuccess. Arguments given to execute are ignored.
 */
package com.calbedor.autoclub.business.club.task;

import android.os.AsyncTask;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.callback.AccountCallback;
import com.calbedor.autoclub.business.club.request.ShareStartRequest;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.exception.ApiException;

public class CommonStringWithArgsTask extends AsyncTask<String, Void, CommonEntity<String>> {

    /**
     * Set only in the constructor, so each instance fetches one page with one ordering.
     */
    private int forumId;
    private int pageIndex;
    private String orderType;
    AccountCallback<CommonEntity<String>> callback;

    public CommonStringWithArgsTask(int forumId, int pageIndex,
                                    String orderType, AccountCallback<CommonEntity<String>> callback) {
        this.forumId = forumId;
        this.pageIndex = pageIndex;
        this.orderType = orderType;
        this.callback = callback;
    }

    @Override
    protected CommonEntity<String> doInBackground(String... strings) {
        return requestData(strings);
    }

    @Override
    protected void onPostExecute(CommonEntity<String> entity) {
        deliverResult(entity);
    }

    protected CommonEntity<String> requestData(String... params) {
        CommonEntity<String> entity;
        ShareStartRequest request = new ShareStartRequest(forumId, pageIndex,
                orderType, MyApplication.getAppContext(), null);
        try {
            // An ApiException is printed and swapped for a new empty entity rather than null, so
            // the callback is still called.
            entity = (CommonEntity) request.request(false, false);
        } catch (ApiException e) {
            entity = new CommonEntity<String>();
            e.printStackTrace();
        }
        return entity;
    }

    protected void deliverResult(CommonEntity<String> entity) {
        // For example, return code 0 goes to onSuccess, while 1 or a null entity goes to onFailure
        // with an empty message.
        if (entity == null || entity.getReturnCode() != 0) {
            if (callback != null) {
                callback.onFailure(entity, "");
            }
        } else {
            if (callback != null) {
                callback.onSuccess(entity);
            }
        }
    }
}
