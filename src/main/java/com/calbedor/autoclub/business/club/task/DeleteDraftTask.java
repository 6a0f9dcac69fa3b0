/*
 * Deletes the local files referenced by a list of PublishEntity drafts and reports percentage
 * progress to an optional horizontal ProgressDialog. doInBackground first gathers paths into
 * filePaths by draft type, then walks that list deleting each existing file and publishing
 * progress. onPostExecute clears and nulls filePaths and dismisses the dialog, so an instance
 * serves one run only, as AsyncTask itself also allows only one execute.
 */
package com.calbedor.autoclub.business.club.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.TextView;

import com.calbedor.autoclub.business.club.bean.PublishEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeleteDraftTask extends AsyncTask<List<PublishEntity>, Integer, Void> {

    private static final String TAG = "DeleteDraftDataTask";

    private Context context;

    private ProgressDialog progressDialog;

    /**
     * Filled and consumed on the worker thread, then cleared and set to null on the main thread in
     * onDeleteFinished.
     */
    private List<String> filePaths = new ArrayList<String>();

    /**
     * Defaults to showing the progress dialog.
     */
    public DeleteDraftTask(Context context) {
        this(context, true);
    }

    /**
     * The dialog is built and shown here, before execute is called, so the constructor must run on
     * the main thread with a context that can host a dialog; if show throws, the error is printed
     * and the task still runs.
     */
    public DeleteDraftTask(Context context, boolean showProgressDialog) {
        this.context = context;

        if (showProgressDialog) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在删除...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(true);
            progressDialog.setMax(100);
            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The message view is looked up after show so the dialog content exists; if it is not
            // found the default text size stays.
            TextView message = (TextView) progressDialog.findViewById(android.R.id.message);
            if (message != null) {
                message.setTextSize(16);
            }
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // Null when built with showProgressDialog false, so updates then go nowhere.
        if (progressDialog != null) {
            progressDialog.setProgress(progress[0]);
        }
    }
    
    @Override
    public Void doInBackground(List<PublishEntity>... draftsList) {
        // Only the first list passed to execute is read; a null or empty list deletes nothing.
        List<PublishEntity> drafts = draftsList[0];
        if (drafts != null && drafts.size() > 0) {
            int size = drafts.size();
            // collect the local files of each draft by its type
            for (int i = 0; i < size; i++) {
                PublishEntity entity = drafts.get(i);
                int type = entity.getType();
                switch (type) {
                    // Image-text drafts contribute at most two paths, the small image and the
                    // image, each skipped when null or empty.
                    case PublishEntity.IMAGE_TEXT:
                        String smallImgPath = entity.getSmallImg();
                        if (!TextUtils.isEmpty(smallImgPath)) {
                            filePaths.add(smallImgPath);
                        }
                        String imgPath = entity.getImage();
                        if (!TextUtils.isEmpty(imgPath)) {
                            filePaths.add(imgPath);
                        }
                        break;
                    // Video drafts add the poster path and the video directory path as well,
                    // giving up to four entries per draft.
                    case PublishEntity.VIDEO_TEXT:
                        String videoSmallImgPath = entity.getSmallImg();
                        if (!TextUtils.isEmpty(videoSmallImgPath)) {
                            filePaths.add(videoSmallImgPath);
                        }
                        String videoImgPath = entity.getImage();
                        if (!TextUtils.isEmpty(videoImgPath)) {
                            filePaths.add(videoImgPath);
                        }
                        String videoCoverImgPath = entity.getPosterURL();
                        if (!TextUtils.isEmpty(videoCoverImgPath)) {
                            filePaths.add(videoCoverImgPath);
                        }
                        String videoDir = entity.getVideoDir();
                        if (!TextUtils.isEmpty(videoDir)) {
                            filePaths.add(videoDir);
                        }
                        break;
                    // Drafts of any other type contribute no paths.
                    default:
                        break;

                }
            }

            int pathSize = filePaths.size();
            for (int j = 0; j < pathSize; j++) {
                File file = new File(filePaths.get(j));
                if (file.exists()) {
                    // Progress is the share of paths processed so far, computed in float and then
                    // truncated; with 4 paths the second gives (2/4)*100 = 50. Paths whose file is
                    // absent publish nothing, so the bar can jump ahead.
                    int progress = (int) ((float) (j + 1) / pathSize * 100);
                    publishProgress(progress);
                    file.delete();
                }
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        onDeleteFinished(result);
    }

    /**
     * The null check on filePaths means the clean-up runs once even if called again. The dialog is
     * dismissed only while it is showing and its window still has a window manager, so a dialog
     * whose window is gone is left alone.
     */
    protected void onDeleteFinished(Void result) {
        super.onPostExecute(result);
        if (filePaths != null) {
            filePaths.clear();
            filePaths = null;

            if (progressDialog != null && progressDialog.isShowing() && progressDialog.getWindow().getWindowManager() != null) {
                progressDialog.dismiss();
            }
        }
    }

}
