/*
 * Runs a ShareOkRequest for one target id on a background thread and hands the result to an
 * AccountCallback on the main thread. doInBackground delegates to requestData and onPostExecute to
 * deliverResult, so a subclass can override either step alone. The strings passed to execute are
 * forwarded but never read. A null entity or a non-zero return code is reported as failure.
 */
package com.calbedor.autoclub.business.club.task;

import android.os.AsyncTask;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.callback.AccountCallback;
import com.calbedor.autoclub.business.club.request.ShareOkRequest;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.exception.ApiException;

public class CommonStringTask extends AsyncTask<String, Void, CommonEntity<String>> {

    /**
     * Package-private and may be null, in which case deliverResult drops the result without
     * notice.
     */
    AccountCallback<CommonEntity<String>> callback;
    private int targetId;

    public CommonStringTask(int targetId, AccountCallback<CommonEntity<String>> callback) {
        this.targetId = targetId;
        this.callback = callback;
    }

    /**
     * Only affects a run if called before execute, because requestData reads targetId on the
     * worker thread.
     */
    public void setTargetId(int targetId) {
        this.targetId = targetId;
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
        ShareOkRequest request = new ShareOkRequest(MyApplication.getAppContext(),
                targetId, null);
        try {
            // An ApiException is printed and replaced by a new empty entity, so the callback still
            // fires; which branch it takes depends on that entity's default return code.
            entity = (CommonEntity) request.request(false, false);
        } catch (ApiException e) {
            entity = new CommonEntity<String>();
            e.printStackTrace();
        }
        return entity;
    }

    protected void deliverResult(CommonEntity<String> entity) {
        if (entity == null || entity.getReturnCode() != 0) {
            if (callback != null) {
                // Failure always carries an empty message string, and the entity passed here may
                // be null.
                callback.onFailure(entity, "");
            }
        } else {
            if (callback != null) {
                callback.onSuccess(entity);
            }
        }
    }

}
