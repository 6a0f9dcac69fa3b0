/*
 * Sends a ModifyUserInfoRequest built from a context and a numeric user id on a background thread,
 * then reports to a TaskCallback on the main thread. doInBackground delegates to fetchResult and
 * onPostExecute to deliverResult. An ApiException is printed and becomes a null result, which the
 * callback sees as a failure.
 */
package com.calbedor.autoclub.business.user.task;

import android.content.Context;
import android.os.AsyncTask;

import com.calbedor.autoclub.business.account.task.TaskCallback;
import com.calbedor.autoclub.business.user.request.ModifyUserInfoRequest;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;

import java.util.ArrayList;

public class GetUserInfoTask extends AsyncTask<String, Void, CommonResultEntity> {

    /** 用户ID **/
    String value;

    ArrayList<String> ids;

    /** 数据回调 **/
    TaskCallback<CommonResultEntity> callback;

    Context context;

    public GetUserInfoTask(Context context, int userId, TaskCallback<CommonResultEntity> callback) {

        this.context = context;
        // The id is kept as its decimal text for the two-argument ModifyUserInfoRequest
        // constructor, e.g. 42 becomes "42".
        value = userId + "";
        this.callback = callback;
    }

    @Override
    protected CommonResultEntity doInBackground(String... strings) {
        return fetchResult(strings);
    }

    @Override
    protected void onPostExecute(CommonResultEntity entity) {
        deliverResult(entity);
    }

    protected CommonResultEntity fetchResult(String... strings) {

        CommonResultEntity entity = null;

        try {
            ModifyUserInfoRequest userInfoUpdateRequest = new ModifyUserInfoRequest(context, value);
            entity = (CommonResultEntity) userInfoUpdateRequest.execute();

        } catch (ApiException e) {
            e.printStackTrace();
        }

        return entity;
    }


    /** 返回结果通知 **/
    protected void deliverResult(CommonResultEntity entity) {

        if (callback != null) {

            // Success needs a non-null result with return code 0. A null result or any other code
            // goes to onFailure with that entity, possibly null, and an empty message. Nothing is
            // reported when callback is null.
            if (entity != null && entity.getReturnCode() == 0) {
                callback.onSuccess(entity);
            } else {
                callback.onFailure(entity, "");
            }
        }
    }
}
