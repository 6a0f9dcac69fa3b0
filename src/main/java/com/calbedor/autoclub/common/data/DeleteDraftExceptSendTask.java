/*
 * Clears the draft storage folders on a background thread while sparing the image and video files
 * that the drafts passed to execute refer to. deleteDrafts first gathers those files' paths into
 * keepPaths. It then lists the entries of four StorageDirs folders into cachedPaths and deletes
 * each entry that exists and is not kept, publishing a percentage to a horizontal ProgressDialog.
 * The constructor shows that dialog, not onPreExecute, and onTaskFinished clears both lists and
 * dismisses it.
 */
package com.calbedor.autoclub.common.data;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.TextView;

import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.common.util.StorageUtils2.StorageDirs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 删除草稿箱中数据task(除了待发送的)
 * 
 */
public class DeleteDraftExceptSendTask extends AsyncTask<List<PublishEntity>, Integer, Void> {

	private static final String taskTag = "clearDeleteDraftDataExceptsendDataTask";
    /**
     * Kept paths are matched against the absolute paths from collectFiles by exact string
     * equality, so a stored path in any other form does not protect its file.
     */
    private List<String> keepPaths = new ArrayList<String>();
    private List<String> cachedPaths = new ArrayList<String>();
	private Context context;
	private ProgressDialog progressDialog;

	@Override
	public Void doInBackground(List<PublishEntity>... params) {
		return deleteDrafts(params);
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		updateProgress(progress);
	}

	@Override
	protected void onPostExecute(Void result) {
		onTaskFinished(result);
	}

	public DeleteDraftExceptSendTask(Context context) {
		this.context = context;
		progressDialog = new ProgressDialog(this.context);
		progressDialog.setMessage("正在删除...");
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

	public Void deleteDrafts(List<PublishEntity>... params) {

		// Only the first argument is read. A null list skips everything and deletes nothing, while
		// an empty list keeps nothing and so deletes every listed file.
		List<PublishEntity> dataList = params[0];

		if (dataList != null) {
			int size = dataList.size();
			if (size > 0) {
				PublishEntity entity;
				for (int i = 0; i < size; i++) {
					entity = dataList.get(i);
					// Types other than IMAGE_TEXT and VIDEO_TEXT add no kept paths, so their files
					// get deleted.
					switch (entity.getType()) {
					case PublishEntity.IMAGE_TEXT:
						String smallPic = entity.getSmallImg();
						if (!TextUtils.isEmpty(smallPic)) {
							keepPaths.add(smallPic);
						}

						String bigPic = entity.getImage();
						if (!TextUtils.isEmpty(bigPic)) {
							keepPaths.add(bigPic);
						}
						break;
					case PublishEntity.VIDEO_TEXT:
						smallPic = entity.getSmallImg();
						if (!TextUtils.isEmpty(smallPic)) {
							keepPaths.add(smallPic);
						}

						bigPic = entity.getImage();
						if (!TextUtils.isEmpty(bigPic)) {
							keepPaths.add(bigPic);
						}

						String bigVideo = entity.getPosterURL();
						if (!TextUtils.isEmpty(bigVideo)) {
							keepPaths.add(bigVideo);
						}

						String smallVideo = entity.getVideoDir();
						if (!TextUtils.isEmpty(smallVideo)) {
							keepPaths.add(smallVideo);
						}
						break;
					default:
						break;
					}
				}
			}

			File publishDir = StorageDirs.getPublishDir();
            File publishRawDir = StorageDirs.getRawPublishDir();
			File videoTmpPicDir = StorageDirs.getVideoPicDir();
			File videoTmpDir = StorageDirs.getVideoDir();
			// The method returns early only when all four folders are null; collectFiles skips any
			// single null folder.
			if (publishDir == null && videoTmpPicDir == null && videoTmpDir == null && publishRawDir == null) {
				return null;
			} else {
				// Look through all our subfolders and count up the files
				cachedPaths.clear();
                collectFiles(publishRawDir);
				collectFiles(publishDir);
				collectFiles(videoTmpPicDir);
				collectFiles(videoTmpDir);
				if (cachedPaths != null && keepPaths != null) {
					int tag = cachedPaths.size();
					for (int i = 0; i < tag; i++) {
						String filePath = cachedPaths.get(i);
						File file = new File(filePath);
						if (file.exists() && !keepPaths.contains(filePath)) {
							// Progress is the position in the whole list, not a count of
							// deletions. With 4 entries, deleting index 1 reports (2 / 4.0) * 100
							// = 50, and kept files publish nothing, so the bar can skip values.
							publishProgress((int) ((i + 1) / (float) tag * 100));
							file.delete();
						}
					}
				}
			}
		}

		return null;
	}

	protected void onTaskFinished(Void result) {
		if (keepPaths != null) {
			keepPaths.clear();
			// Nulling the lists leaves this instance unable to run deleteDrafts again.
			keepPaths = null;
		}
		if (cachedPaths != null) {
			cachedPaths.clear();
			cachedPaths = null;
		}
		progressDialog.dismiss();
		super.onPostExecute(result);
	}

	private void collectFiles(File folder) {
		if (folder == null || !folder.isDirectory()) {
			return;
		}
		// Entries from list() are not filtered, so subdirectories are collected too, and
		// File.delete on a non-empty one returns false without throwing. list() returns null when
		// the folder cannot be read.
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
