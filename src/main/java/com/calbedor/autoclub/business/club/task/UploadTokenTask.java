/*
 * Requests an upload token for a given upload key through ClubRequests on a background thread and
 * reports it to a ResultCallback on the main thread. fetchToken stores the entity in a field and
 * returns only an error message, null on success. deliverResult passes both with TAG, which lets a
 * callback shared with other tasks tell this result apart.
 */
package com.calbedor.autoclub.business.club.task;

import android.content.Context;
import android.os.AsyncTask;

import com.calbedor.autoclub.business.club.bean.UploadTokenEntity;
import com.calbedor.autoclub.business.club.callback.ResultCallback;
import com.calbedor.autoclub.business.club.request.ClubRequests;
import com.calbedor.autoclub.common.exception.ApiException;

public class UploadTokenTask extends AsyncTask<String, Void, String> {

    public static final String TAG = "VideoTokenTask";

    private Context context;
    private ResultCallback callback;
    /**
     * Fixed at construction and sent with the token request.
     */
    private String uploadKey;
    private UploadTokenEntity tokenEntity;

    public UploadTokenTask(Context context, String uploadKey, ResultCallback callback) {
        this.context = context;
        this.uploadKey = uploadKey;
        this.callback = callback;
    }

    @Override
    public String doInBackground(String... values) {
        return fetchToken(values);
    }

    @Override
    public void onPostExecute(String errorMsg) {
        deliverResult(errorMsg);
    }

    public String fetchToken(String... values) {
        String errorMsg = null;

        try {
            tokenEntity = ClubRequests.getInstance()
                .fetchUploadToken(context, uploadKey);
        } catch (ApiException e) {
            // Only the message is kept, so tokenEntity stays null on failure; a null message then
            // looks to the callback like success without a token.
            errorMsg = e.getMessage();
        }

        return errorMsg;
    }

    public void deliverResult(String errorMsg) {
        // callback must be non-null, since it is called here without a check.
        callback.onCallbackResult(context, errorMsg, TAG, tokenEntity);
    }

}
