/*
 * Fetches the upload configuration through ClubRequests on a background thread and reports it to a
 * ResultCallback on the main thread. The background step stores the entity in a field and returns
 * only an error message, null on success. deliverResult passes both with TAG so a callback shared
 * by several tasks can tell which result arrived.
 */
package com.calbedor.autoclub.business.club.task;

import android.content.Context;
import android.os.AsyncTask;

import com.calbedor.autoclub.business.club.bean.UploadConfigureEntity;
import com.calbedor.autoclub.business.club.callback.ResultCallback;
import com.calbedor.autoclub.business.club.request.ClubRequests;
import com.calbedor.autoclub.common.exception.ApiException;

public class UploadConfigureTask extends AsyncTask<String, Void, String> {

    public static final String TAG = "VideoConfigureTask";

    private Context context;
    private ResultCallback callback;
    /**
     * Written on the worker thread and read in onPostExecute; stays null when the request throws.
     */
    private UploadConfigureEntity configure;

    public UploadConfigureTask(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public String doInBackground(String... values) {
        return fetchConfigure(values);
    }

    @Override
    public void onPostExecute(String errorMsg) {
        deliverResult(errorMsg);
    }

    public String fetchConfigure(String... values) {
        String errorMsg = null;

        try {
            configure = ClubRequests.getInstance()
                .fetchUploadConfigure(context);
        } catch (ApiException e) {
            // The exception message may itself be null, in which case the callback sees no error
            // and no configure.
            errorMsg = e.getMessage();
        }

        return errorMsg;
    }

    public void deliverResult(String errorMsg) {
        // callback must be non-null, as it is used here without a check.
        callback.onCallbackResult(context, errorMsg, TAG, configure);
    }

}
