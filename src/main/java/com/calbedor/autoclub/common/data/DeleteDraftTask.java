/*
 * Empties the same four StorageDirs draft folders as DeleteDraftExceptSendTask but keeps nothing.
 * deleteAllDrafts lists each folder's entries into cachedPaths and deletes every one that still
 * exists, publishing a percentage to the horizontal ProgressDialog that the constructor already
 * shows. onTaskFinished clears the list, dismisses the dialog and shows a toast.
 */
package com.calbedor.autoclub.common.data;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.autoclub.common.util.StorageUtils2.StorageDirs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 删除草稿箱中数据task
 * 
 */
public class DeleteDraftTask extends AsyncTask<String, Integer, Void> {

	private static final String taskTag = "DeleteDraftDataTask";
    private List<String> cachedPaths = new ArrayList<String>();
	private Context context;
	private ProgressDialog progressDialog;

	@Override
	public Void doInBackground(String... params) {
		return deleteAllDrafts(params);
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		updateProgress(progress);
	}

	@Override
	protected void onPostExecute(Void result) {
		onTaskFinished(result);
	}

	public DeleteDraftTask(Context context) {
		this.context = context;
		progressDialog = new ProgressDialog(this.context);
		progressDialog.setMessage("正在清空...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(true);
		progressDialog.setMax(100);

		progressDialog.show();
		TextView messageTxt = (TextView) progressDialog.findViewById(android.R.id.message);
		if (messageTxt != null) {
			messageTxt.setTextSize(16f);
		}
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
	}

	protected void updateProgress(Integer... progress) {
		progressDialog.setProgress(progress[0]);
	}

	public Void deleteAllDrafts(String... params) {
		File publishDir = StorageDirs.getPublishDir();
        File publishRawDir = StorageDirs.getRawPublishDir();
		File videoTmpPicDir = StorageDirs.getVideoPicDir();
		File videoTmpDir = StorageDirs.getVideoDir();
		// The method returns early only when all four folders are null; collectFiles skips any
		// single null or non-directory folder.
		if (publishDir == null && videoTmpPicDir == null && videoTmpDir == null && publishRawDir == null) {
			return null;
		} else {
			// Look through all our subfolders and count up the files
			cachedPaths.clear();
            collectFiles(publishRawDir);
			collectFiles(publishDir);
			collectFiles(videoTmpPicDir);
			collectFiles(videoTmpDir);
			int tag = cachedPaths.size();
			for (int i = 0; i < tag; i++) {
				File file = new File(cachedPaths.get(i));
				if (file.exists()) {
					// Progress is the index within the collected list. With 3 entries, the first
					// deletion reports (1 / 3.0) * 100 cast to int, which is 33.
					publishProgress((int) ((i + 1) / (float) tag * 100));
					file.delete();
				}
			}
		}
		return null;
	}

	protected void onTaskFinished(Void result) {
		if (cachedPaths != null) {
			cachedPaths.clear();
			cachedPaths = null;
			progressDialog.dismiss();
		}
		// The toast appears on every completion, including when no folder existed and nothing was
		// deleted.
		Toast.makeText(context, "草稿箱已经清空!", Toast.LENGTH_SHORT).show();
		super.onPostExecute(result);
	}

	private void collectFiles(File folder) {
		if (folder == null || !folder.isDirectory()) {
			return;
		}
		// list() gives only direct entries and returns null if the folder cannot be read, in which
		// case nothing is collected.
		String[] names = folder.list();
		if (names == null) {
			return;
		}
		for (int i = 0; i < names.length; i++) {
			File file = new File(folder, names[i]);
			cachedPaths.add(file.getAbsolutePath());
		}
	}

}
