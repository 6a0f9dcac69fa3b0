package com.calbedor.autoclub.business.user.privateletter;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.calbedor.autoclub.common.image.ImageUtils;
import com.calbedor.autoclub.common.image.StorageUtil;

class UploadImageTask extends AsyncTask {
    final PrivateLetterMessageActivity activity;
    final String path;
    final PrivateLetterMessageEntity entity;
    UploadImageTask(PrivateLetterMessageActivity activity, String path, PrivateLetterMessageEntity entity) {
        this.activity = activity;
        this.path = path;
        this.entity = entity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return compressImage();
    }

    @Override
    protected void onPostExecute(Object result) {
        uploadImage((String) result);
    }

    protected String compressImage(String... params) {
        Bitmap bitmap = ImageUtils.compressToMaxKb(ImageUtils.decodeScaledBitmap(ImageUtils.decodeBitmapWithExif(this.path.contains("file://") ? this.path.replace("file://", "") : path, true), ImageUtils.maxWidth, ImageUtils.maxHeight), ImageUtils.thumbnailSize);
        String result = StorageUtil.createImageFilePath();
        ImageUtils.saveBitmap(bitmap, result);
        return result;
    }

    protected void uploadImage(String result) {
        // An empty path skips the upload and leaves the entity's send state untouched.
        if (!TextUtils.isEmpty(result)) {
            new ImageUploader(result).upload(new UploadImageCallback(this));
            super.onPostExecute(result);
        }
    }
}
