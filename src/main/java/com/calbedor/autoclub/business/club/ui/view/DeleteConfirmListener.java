/*
 * Runs when the user confirms deleting a video row: it removes the entity from the adapter,
 * deletes the cover image file, then deletes the video file, unless the adapter's conversion task
 * is still RUNNING, in which case it only flags that task as cancelled by the user.
 */
package com.calbedor.autoclub.business.club.ui.view;

import android.os.AsyncTask;

import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.common.security.StorageState;
import com.calbedor.autoclub.common.view.b.ConfirmDialog;

import java.io.File;

class DeleteConfirmListener implements ConfirmDialog.DialogListener {

	private final PublishEntity entity;
	final PublishDeleteListener parentListener;

	DeleteConfirmListener(PublishDeleteListener parentListener, PublishEntity entity) {
		this.parentListener = parentListener;
		this.entity = entity;
	}


	@Override
	public void onConfirmClick() {
		// getView shows the loading bar and starts a conversion for an uncompressed video row only
		// while this flag is true.
		parentListener.adapter.videoProcessing = true;
		StorageState.lastStatus = 1;
			/*
			 * 删除视频的处理包含：删除手机本地存储的文件，停止当前的压缩动作，刷新页面。
			 */
		String coverPath = entity.getImage();
		String videoPath = entity.getVideoDir();
		parentListener.adapter.removeEntity(entity);
		File coverFile = new File(coverPath);
		if (coverFile != null && coverFile.exists()) {
			coverFile.delete();
		}
		File videoFile = new File(videoPath);
		if (videoFile != null && videoFile.exists()) {
			if (parentListener.adapter.convertTask != null && parentListener.adapter.convertTask.getStatus() == AsyncTask.Status.RUNNING) {//在压缩的途中删除.h264文件，有可能此文件正在使用，所以做一下状态的判断
				// The running task acts on this flag: reportConvertResult, if reached after this,
				// skips marking its row compressed, and onConvertFinished deletes the file at the
				// task's own videoPath once the converter is done.
				parentListener.adapter.convertTask.setCancelledByUser(true);
			} else {
				videoFile.delete();
			}
		}
	}

	@Override
	public void onCancelClick() {

	}
}
