/*
 * Runs a header upload on a background thread and reports the boolean outcome to a TaskCallback on
 * the main thread. uploadHeader creates a new UploadJobManager on every run and passes userId as
 * its path argument, with no comparator.
 */
package com.calbedor.autoclub.business.user.task;

import android.os.AsyncTask;

import com.calbedor.autoclub.business.account.task.TaskCallback;

import java.util.ArrayList;

public class UploadHeaderTask extends AsyncTask<String, Void, Boolean> {

    /** 头像本地路径 **/
    String userId;

    /** 本地文件路径 **/
    ArrayList<String> imagePaths;

    /** 数据回调 **/
    TaskCallback<Boolean> callback;

    public UploadHeaderTask(String userId, ArrayList<String> imagePaths, TaskCallback<Boolean> callback) {

        this.userId = userId;
        this.imagePaths = imagePaths;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        return uploadHeader(strings);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        notifyResult(aBoolean);
    }

    protected Boolean uploadHeader(String... strings) {

        Boolean state = false;

        state = new UploadJobManager().uploadHeader(userId, null);

        return state;
    }

    /** 返回结果通知 **/
    protected void notifyResult(Boolean entity) {

        if (callback != null) {

            // Never null here, because UploadJobManager.uploadHeader returns a primitive boolean.
            // False, which covers every failed upload, goes to onFailure with an empty message.
            if (entity) {
                callback.onSuccess(entity);
            } else {
                callback.onFailure(entity, "");
            }
        }
    }
}
