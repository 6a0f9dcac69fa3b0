/*
 * Deletes cached draft media files on a background thread, but keeps every file that a given list
 * of publish entities still refers to. The caller passes the list to execute. doInBackground puts
 * the entities' referenced paths into imageUrls and lists every file in four storage directories
 * into cachedFilePaths. It then deletes each listed file that is not in imageUrls, reporting
 * progress to a horizontal dialog that the constructor has already shown. onPostExecute empties
 * and nulls both lists and dismisses the dialog, so one instance serves one run.
 */
package com.calbedor.autoclub.common.request;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.TextView;

import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.common.image.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClearDraftExceptSendTask extends AsyncTask<List<PublishEntity>, Integer, Void> {

    private static final String TASK_NAME = "clearDeleteDraftDataExceptsendDataTask";
    /**
     * Paths to keep. contains() compares them with absolute file paths by exact string equality,
     * so a reference stored in any other form does not protect its file.
     */
    private List<String> imageUrls = new ArrayList<String>();
    /**
     * Absolute paths of all entries found in the scanned directories; these are the candidates for
     * deletion.
     */
    private List<String> cachedFilePaths = new ArrayList<String>();

    private ProgressDialog progressDialog;
    private Context context;

    /**
     * The dialog is shown here, so the task must be constructed on the UI thread with a Context
     * that can host a dialog.
     */
    public ClearDraftExceptSendTask(Context context) {
        this.context = context;
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage("正在删除...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);
        progressDialog.setMax(100);
        progressDialog.show();
        TextView view = (TextView) progressDialog.findViewById(android.R.id.message);
        if (view != null) {
            view.setTextSize(16);
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }

    protected void updateProgress(Integer... values) {
        // values[0] is the percentage worked out in deleteUnusedFiles, which stays within 0..100
        // to match setMax(100).
        progressDialog.setProgress(values[0]);
    }

    @Override
    public Void doInBackground(List<PublishEntity>... params) {
        return deleteUnusedFiles(params);
    }

    public Void deleteUnusedFiles(List<PublishEntity>... list_0) {

        // Only the first varargs element is read. A null list skips everything, including the
        // directory scan. An empty list still scans the directories and deletes every file in
        // them, because nothing is marked to keep.
        List<PublishEntity> list = list_0[0];
        if (list != null) {
            int size = list.size();
            if(size > 0) {
                for (int i = 0; i < size; i++) {
                    PublishEntity publishEntity = list.get(i);
                    int type = publishEntity.getType();
                    // Only types 1 and 3 add paths to keep; an entity of any other type protects
                    // none of its files. Type 3 also keeps the poster and video paths.
                    switch (type) {
                        case 1: {
                            String smallImg = publishEntity.getSmallImg();
                            if (!TextUtils.isEmpty(smallImg)) {
                                imageUrls.add(smallImg);
                            }
                            String image = publishEntity.getImage();
                            if (!TextUtils.isEmpty(image)) {
                                imageUrls.add(image);
                            }
                            break;
                        }
                        case 3: {
                            String smallImg = publishEntity.getSmallImg();
                            if (!TextUtils.isEmpty(smallImg)) {
                                imageUrls.add(smallImg);
                            }
                            String image = publishEntity.getImage();
                            if (!TextUtils.isEmpty(image)) {
                                imageUrls.add(image);
                            }
                            String giftPicName = publishEntity.getPosterURL();
                            if (!TextUtils.isEmpty(giftPicName)) {
                                imageUrls.add(giftPicName);
                            }
                            String videoFileName = publishEntity.getVideoDir();
                            if (!TextUtils.isEmpty(videoFileName)) {
                                imageUrls.add(videoFileName);
                            }
                            break;
                        }
                    }
                }
            }
            File publishDir = StorageUtil.StorageDirs.getPublishDir();
            File rawPublishDir = StorageUtil.StorageDirs.getRawPublishDir();
            File videoPicDir = StorageUtil.StorageDirs.getVideoPicDir();
            File videoDir = StorageUtil.StorageDirs.getVideoDir();
            // The scan goes ahead if any one directory is non-null; collectFiles skips each null
            // or non-directory argument on its own.
            if (publishDir != null || videoPicDir != null || videoDir != null || rawPublishDir != null) {
                // Cleared so that calling this method again does not pile up paths from an earlier
                // scan.
                cachedFilePaths.clear();
                collectFiles(rawPublishDir);
                collectFiles(publishDir);
                collectFiles(videoPicDir);
                collectFiles(videoDir);
                if (cachedFilePaths != null && imageUrls != null) {
                    size = cachedFilePaths.size();
                    for (int j = 0; j < size; j++) {
                        String imagePath = cachedFilePaths.get(j);
                        File file = new File(imagePath);
                        if (file.exists() && !imageUrls.contains(imagePath)) {
                            // Progress follows position in the whole list, not the number of
                            // deletions. With 200 files, deleting the 50th sets the bar to 25 (50
                            // / 200 * 100). Kept files send no update.
                            publishProgress((int) ((j + 1) / (float) size * 100));
                            // The boolean result is not checked, so a file that cannot be deleted
                            // stays without any report.
                            file.delete();
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onTaskFinished(aVoid);
    }

    /**
     * Runs on the UI thread after doInBackground and releases the path lists before closing the
     * dialog.
     */
    protected void onTaskFinished(Void aVoid) {
        if (imageUrls != null) {
            imageUrls.clear();
            imageUrls = null;
        }
        if (cachedFilePaths != null) {
            cachedFilePaths.clear();
            cachedFilePaths = null;
        }
        progressDialog.dismiss();
        super.onPostExecute(aVoid);
    }

    /**
     * Records the direct children of the directory only; a subdirectory is added as a path of its
     * own and is not descended into. When list() returns null, nothing is added.
     */
    private void collectFiles(File publishDir) {

        if (publishDir != null && publishDir.isDirectory()) {
            String[] rowFiles = publishDir.list();
            if (rowFiles == null) {
                return;
            }
            for (int i = 0; i < rowFiles.length; i++) {
                final File file = new File(publishDir, rowFiles[i]);
                String path = file.getAbsolutePath();
                cachedFilePaths.add(path);
            }
        }
    }
}
