/*
 * Drives a chain of startActivityForResult calls on the host. show opens a choice dialog whose
 * listener calls takePhoto or pickPhoto, and the host must forward every result to
 * onActivityResult. A picked path goes straight to the callback. In avatar mode it first makes one
 * more round trip through the crop screen, whose result path then reaches the callback. cameraPath
 * carries state from takePhoto to the camera result.
 */
package com.calbedor.autoclub.business.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.image.DialogUtil;
import com.calbedor.autoclub.common.image.ResourceUtils;
import com.calbedor.autoclub.common.image.StorageUtil;

import java.io.File;

/**
 * 选取图片: camera (request 22) or album (request 21); in avatar mode the picture is cropped
 * square in EditImageCropActivity first. The host passes its results to onActivityResult.
 */
public class PhotoPicker {

    public interface PhotoPickCallback {
        void onPhotoPicked(String filePath);
    }

    /**
     * Results are matched only by these codes, so the host's other request codes must not use
     * 21–23.
     */
    static final int REQUEST_ALBUM = 21;
    static final int REQUEST_CAMERA = 22;
    private static final int REQUEST_CROP = 23;

    private final Activity activity;
    private boolean avatarMode;
    private PhotoPickCallback callback;
    private String cameraPath;

    public PhotoPicker(Activity activity) {
        this.activity = activity;
    }

    public void setAvatarMode(boolean avatarMode) {
        this.avatarMode = avatarMode;
    }

    public void setOnPhotoPickedListener(PhotoPickCallback callback) {
        this.callback = callback;
    }

    public void show() {
        DialogUtil.showChoiceDialog(activity, null, activity.getResources().getStringArray(R.array.photo_optins),
                new OptionClickListener(this));
    }

    void takePhoto(int requestCode) {
        // Set before the camera starts, because the camera writes to this file instead of
        // returning a path.
        cameraPath = StorageUtil.createImageFilePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image to the file, so the result is read
        // from cameraPath, not from data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
        activity.startActivityForResult(intent, requestCode);
    }

    void pickPhoto(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result ends the chain without calling the callback.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == REQUEST_CAMERA) {
            path = cameraPath;
        } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            // Turns the content Uri into a file path; a null result stops below.
            path = ResourceUtils.getRealPath(activity, data.getData());
        } else if (requestCode == REQUEST_CROP && data != null) {
            path = data.getStringExtra(EditImageCropActivity.EXTRA_RESULT_IMAGE_PATH);
            if (path != null && callback != null) {
                callback.onPhotoPicked(path);
            }
            // Returning here means a cropped image is never sent to the crop screen again.
            return;
        }
        if (path == null) {
            return;
        }
        // For example, in avatar mode an album pick goes from result 21 to the crop screen, then
        // result 23 delivers the cropped path. Without a callback the path is dropped.
        if (avatarMode) {
            Intent intent = new Intent(activity, EditImageCropActivity.class);
            intent.putExtra(EditImageCropActivity.EXTRA_IMAGE_PATH, path);
            intent.putExtra(EditImageCropActivity.EXTRA_IS_SQUARE, true);
            activity.startActivityForResult(intent, REQUEST_CROP);
        } else if (callback != null) {
            callback.onPhotoPicked(path);
        }
    }
}
