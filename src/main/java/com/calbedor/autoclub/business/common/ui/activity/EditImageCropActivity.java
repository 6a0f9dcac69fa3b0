/*
 * Lets the user crop an image whose file path comes in the launching intent, and returns the saved
 * crop's path. onCreate builds the progress dialog, optionally locks the crop frame to a square,
 * wires the title-bar buttons and decodes the image. A missing or undecodable image closes the
 * screen with a toast. Saving runs in SaveCropTask: the dialog is shown before the work, the
 * cropped bitmap is written to a new file off the main thread, then the dialog is cancelled and
 * the path is sent back with RESULT_OK.
 */
package com.calbedor.autoclub.business.common.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.image.ImageUtils;
import com.calbedor.autoclub.common.image.StorageUtil;
import com.calbedor.autoclub.common.view.TitleBarLayout;
import com.edmodo.cropper.CropImageView;

/**
 * 图片裁剪的 activity
 *
 */

public class EditImageCropActivity extends Activity {


    /**
     * 日志标记
     */
    public static final String TAG = "EditImageCropActivity";
    /**
     * 用来传递是否把裁剪框固定为正方形：true（设置为正方形），false（不设置宽高比例）
     */
    public static final String EXTRA_IS_SQUARE = "KEY_IS_SQUARE";

    /**
     * 传递要剪切的图片的地址的key
     */
    public static final String EXTRA_IMAGE_PATH = "KEY_IMAGE_PATH";
    /**
     * 传递裁剪后图片地址的key
     */
    public static final String EXTRA_RESULT_IMAGE_PATH = "KEY_RESULT_IMIAGE_PATH";
    private CropImageView cropImageView;
    private String imagePath = "";
    private TitleBarLayout titleBar;

    private Bitmap bitmap;

    /**
     * 进度条显示
     */
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_image_crop);
        this.cropImageView = (CropImageView) findViewById(R.id.crop_image_view);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.header_hint_loading));

        if (getIntent().getBooleanExtra(EXTRA_IS_SQUARE, false))
        {   // 如果传入的是设置宽高比例为正方形，则传递
            cropImageView.setFixedAspectRatio(true);
            // Equal arguments make the fixed ratio 1:1, which gives a square frame.
            cropImageView.setAspectRatio(100, 100);
        }
        initTitleBar();
        loadImage();

    }

    private void initTitleBar() {
        titleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBar.getLeftButton().setOnClickListener(new CropCancelListener(EditImageCropActivity.this));
        titleBar.getRightTextView().setOnClickListener(new CropSaveListener(EditImageCropActivity.this));
    }

    /** 加载图片 */
    private void loadImage() {
        imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        Log.i(TAG, "将要进行裁剪的图片的路径是 = " + imagePath);
        try {
            this.bitmap = ImageUtils.decodeBitmapWithExif(imagePath, true);
            // A null decode result and a thrown exception both end in the same toast and finish(),
            // so the caller gets no result path.
            if (bitmap == null) {
                Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
                finish();
            }else {
                cropImageView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Called by CropSaveListener; each call creates and runs a new SaveCropTask.
     */
    final void saveCrop() {
        new SaveCropTask().execute();
    }

    private class SaveCropTask extends AsyncTask<Void, Void, String> {

        /**
         * Runs on the background thread through doInBackground; the newly created file path it
         * returns becomes the result passed to onPostExecute.
         */
        protected String saveCroppedImage(Void... params) {
            //保存裁剪后的图片
            String savePath = StorageUtil.createImageFilePath();
            ImageUtils.saveBitmapToFile(cropImageView.getCroppedImage(), savePath);
            return savePath;
        }

        /**
         * Runs on the main thread after the save, drops the bitmap reference, and returns the
         * saved path under EXTRA_RESULT_IMAGE_PATH before closing the activity.
         */
        protected void finishWithResult(String result) {
            super.onPostExecute(result);
            EditImageCropActivity.this.progressDialog.cancel();
            bitmap = null;
            Intent intent = new Intent();
            intent.putExtra(EXTRA_RESULT_IMAGE_PATH, result);
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        protected String doInBackground(Void... params) {

            return saveCroppedImage(params);
        }

        @Override
        protected void onPostExecute(String result) {

            finishWithResult(result);
        }

        @Override
        protected void onPreExecute() {

            // Shown on the main thread before doInBackground starts, and cancelled in
            // finishWithResult.
            progressDialog.show();
        }

    }
}
