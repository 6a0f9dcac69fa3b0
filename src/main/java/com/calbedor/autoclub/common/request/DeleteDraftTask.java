/*
 * Deletes every file directly inside four draft storage directories on a background thread, with a
 * horizontal progress dialog shown from construction. doInBackground collects absolute paths from
 * all the directories into filePaths and deletes each one that still exists, publishing progress
 * as it goes. onPostExecute then clears the list, dismisses the dialog and shows a toast. Because
 * filePaths is nulled at the end, one instance serves one run.
 */
package com.calbedor.autoclub.common.request;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.autoclub.common.image.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeleteDraftTask extends AsyncTask<String, Integer, Void> {

    private static final String TASK_NAME = "DeleteDraftDataTask";

    private List<String> filePaths = new ArrayList<>();

    private ProgressDialog progressDialog;
    private Context context;

    /**
     * show() is called here, so construction must happen on the UI thread with a Context that can
     * display a dialog.
     */
    public DeleteDraftTask(Context context) {

        this.context = context;
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage("正在清空...");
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
        progressDialog.setProgress(values[0]);
    }

    @Override
    public Void doInBackground(String... params) {
        return deleteDraftFiles(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onTaskFinished(aVoid);
    }

    /**
     * params is never read; what is deleted depends only on the StorageUtil directories.
     */
    public Void deleteDraftFiles(String... params) {

        File publishDir = StorageUtil.StorageDirs.getPublishDir();
        File rawPublishDir = StorageUtil.StorageDirs.getRawPublishDir();
        File videoPicDir = StorageUtil.StorageDirs.getVideoPicDir();
        File videoDir = StorageUtil.StorageDirs.getVideoDir();

        // Goes ahead if any directory is non-null; collectFiles skips each null or non-directory
        // argument on its own.
        if (publishDir != null || videoPicDir != null || videoDir != null || rawPublishDir != null) {

            filePaths.clear();

            collectFiles(rawPublishDir);
            collectFiles(publishDir);

            collectFiles(videoPicDir);
            collectFiles(videoDir);

            int size = filePaths.size();
            for (int i = 0; i < size; i++) {
                File file = new File(filePaths.get(i));
                if (file.exists()) {
                    // The percentage follows list position. With 4 files, deleting the third
                    // reports 75 (3 / 4 * 100). Entries that no longer exist send no update.
                    publishProgress((int) ((i + 1) / (float) size * 100));
                    // The result of delete is ignored, so a failure leaves the file without
                    // notice.
                    file.delete();
                }
            }
        }
        return null;
    }

    protected void onTaskFinished(Void aVoid) {

        if (filePaths != null) {
            filePaths.clear();
            filePaths = null;
            // The dialog is dismissed only inside this check, so it closes only while filePaths is
            // still set.
            progressDialog.dismiss();
        }
        // The toast appears whether or not any file was actually deleted.
        Toast.makeText(context, "草稿箱已经清空!", Toast.LENGTH_SHORT).show();
        super.onPostExecute(aVoid);
    }

    /**
     * Adds only the immediate entries of the directory. A null list() result adds nothing.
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
                filePaths.add(path);
            }
        }
    }
}
