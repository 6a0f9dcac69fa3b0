package com.calbedor.autoclub.business.user.task;

import android.os.AsyncTask;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.user.request.UserRequestManager;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;

/**
 * Sends a status request for memberId and passes the result to onResult. That method is empty here and
 * receives null when an ApiException was thrown.
 */
public class SetStatusTask extends AsyncTask<String, Void, CommonResultEntity> {

    /**
     * member id
     **/
    int memberId;

    @Override
    protected CommonResultEntity doInBackground(String... strings) {
        return fetchAction(strings);
    }

    @Override
    protected void onPostExecute(CommonResultEntity entity) {
        onResult(entity);
    }

    public SetStatusTask(int memberId) {
        this.memberId = memberId;
    }

    protected CommonResultEntity fetchAction(String... strings) {
        CommonResultEntity entity = null;
        try {
            entity = UserRequestManager.getInstance().getCommonResult(MyApplication.getAppContext(), memberId);
        } catch (ApiException e) {
            e.printStackTrace();
        }

        return entity;
    }

    protected void onResult(CommonResultEntity entity) {

    }
}
