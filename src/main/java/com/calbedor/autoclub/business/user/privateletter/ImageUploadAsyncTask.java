/*
 * Runs an ImageUploader's upload on a background thread and reports the result to that uploader's
 * listener. doInBackground sends the file and parses the reply with Gson into a
 * PrivateLetterUploadImageEntity. onPostExecute, which AsyncTask runs on the main thread, then
 * calls onFailure or onSuccess.
 */
package com.calbedor.autoclub.business.user.privateletter;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

/**
 * 拍照上传图片的异步任务.
 * 
 */
class ImageUploadAsyncTask extends AsyncTask<Object, Object, Object> {
    
    final ImageUploader uploader;
    
    ImageUploadAsyncTask(ImageUploader uploader) {
        super();
        this.uploader = uploader;
    }
    
    @Override
    protected Object doInBackground(Object... params) {
        String res = uploader.sendUpload(uploader.imagePath);
        Log.d("upload", "res = " + res);
        // sendUpload returns an empty string on any failure, so parsing is skipped; that case and
        // malformed JSON both yield null.
        if (!TextUtils.isEmpty(res)) {
            Gson gson = new Gson();
            try {
                PrivateLetterUploadImageEntity result = gson.fromJson(res, PrivateLetterUploadImageEntity.class);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    @Override
    protected void onPostExecute(Object result) {
        if (result == null) {
            uploader.listener.onFailure();
        } else {
            PrivateLetterUploadImageEntity entity = (PrivateLetterUploadImageEntity)result;
            // Only returncode 0 counts as success; a parsed reply with any other code is reported
            // as a failure.
            if (entity.getReturncode() == 0) {
                uploader.listener.onSuccess(entity);
            } else {
                uploader.listener.onFailure();
            }
        }
        super.onPostExecute(result);
    }
    
}
