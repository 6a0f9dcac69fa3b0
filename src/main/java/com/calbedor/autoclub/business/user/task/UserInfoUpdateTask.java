/*
 * Sends a ModifyUserInfoRequest with a user id and a value on a background thread and reports the
 * result to a TaskCallback on the main thread. fetchResult runs from doInBackground. deliverResult
 * runs from onPostExecute and chooses between onSuccess and onFailure.
 */
package com.calbedor.autoclub.business.user.task;

import android.content.Context;
import android.os.AsyncTask;

import com.calbedor.autoclub.business.account.task.TaskCallback;
import com.calbedor.autoclub.business.user.request.ModifyUserInfoRequest;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;

import java.util.ArrayList;

public class UserInfoUpdateTask extends AsyncTask<String, Void, CommonResultEntity> {

    /** 用户ID **/
    String userId;

    String value;

    ArrayList<String> imagePaths;

    /** 数据回调 **/
    TaskCallback<CommonResultEntity> callback;

    Context context;

    public UserInfoUpdateTask(Context context, String userId, String value, TaskCallback<CommonResultEntity> callback) {

        this.context = context;
        this.userId = userId;
        this.value = value;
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
            // Uses the three-argument constructor with userId and value as given; an ApiException
            // from it or from execute() leaves entity null.
            ModifyUserInfoRequest userInfoUpdateRequest = new ModifyUserInfoRequest(context, userId, value);
            entity = (CommonResultEntity) userInfoUpdateRequest.execute();

        } catch (ApiException e) {
            e.printStackTrace();
        }

        return entity;
    }


    /** 返回结果通知 **/
    protected void deliverResult(CommonResultEntity entity) {

        if (callback != null) {

            // Return code 0 on a non-null entity is success. A null entity, as after an
            // ApiException, or any non-zero code goes to onFailure with an empty message. A null
            // callback means nothing is reported.
            if (entity != null && entity.getReturnCode() == 0) {
                callback.onSuccess(entity);
            } else {
                callback.onFailure(entity, "");
            }
        }
    }
}
