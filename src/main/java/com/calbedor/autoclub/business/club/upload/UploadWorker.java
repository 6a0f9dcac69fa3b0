/*
 * Loops forever on the worker thread, sleeping on the manager's lock while idle and then taking
 * queue heads one at a time. For each job it computes the video share and posts the start message,
 * then fetches a timestamp. It then uploads the first video entity, blocking inside VideoUploader,
 * and uploads the images in order while posting progress. Finally it publishes through
 * TopicPublisher or ReplyPublisher, chosen by type. A positive result brings the success message,
 * draft deletion and temp-file cleanup, and the head is removed whatever the outcome.
 */
package com.calbedor.autoclub.business.club.upload;

import android.os.Message;
import android.text.TextUtils;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.common.data.ServerTimeManager;
import com.calbedor.autoclub.common.event.RefreshEvent;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.database.DraftDao;
import com.calbedor.autoclub.common.util.DebugLog;
import com.calbedor.autoclub.common.util.StorageUtils2;

import de.greenrobot.event.EventBus;

import java.io.File;

class UploadWorker implements Runnable {

	private String timestamp;
	final UploadJobManager manager;

	UploadWorker(UploadJobManager uploadJobManager) {
		this.manager = uploadJobManager;
	}

	@Override
	public void run() {

		while (true) {
			synchronized (manager.lock) {
				if (manager.uploadQueue.size() == 0) {
					manager.idle = true;
				}
			}
			try {
				if (manager.idle) {
					synchronized (manager.lock) {
						// The while loop guards against spurious wakeups. wait releases lock, so
						// addUploader can take it and notify.
						while (manager.idle) {
							manager.lock.wait();
						}
					}
				}

				while (manager.uploadQueue.size() > 0 && !manager.idle) {
					Thread.sleep(2000);
					manager.uploader = manager.uploadQueue.get(0);
					manager.computeUploadSize(manager.uploader);
					// An 80 MB video with 20 MB of images gives 0.8. When totalSize is 0, 0/0
					// gives NaN, and the next check turns NaN into 0.
					manager.radio = (double) manager.fileSize / manager.totalSize;
					try {
						if (("NaN").endsWith(String.valueOf(manager.radio))) {
							manager.radio = 0;
						}
					} catch (Exception e) {
						manager.radio = 0;
					}
					manager.handler.sendEmptyMessage(1);
					try {
						// If this fails, timestamp keeps the previous job's value, or null on the
						// first job.
						timestamp = ServerTimeManager.getInstance()
								.getServerTimestamp("clubapp");
					} catch (Exception ex) {
						ex.printStackTrace();
						DebugLog.errorWithTag("UploadJobManager", "获取时间戳失败");
					}
					// The video is left out of the progress denominator unless it is the only
					// entity. downloadNum counts the non-video entities handled so far.
					int size = manager.uploader.getImageAndTextList().size(), downloadNum = 0;
					boolean completeUpload = true;
					for (int k = 0; k < manager.uploader.getImageAndTextList().size(); k++) {
						PublishEntity entity = manager.uploader
								.getImageAndTextList().get(k);
						// 视频类型
						if (entity.getType() == PublishEntity.VIDEO_TEXT) {
							if (size > 1) {
								size--;
							}
							// Blocks until notifyUploadThread runs. The break means only the first
							// video entity is handled.
							VideoUploader.getInstance().uploadEntity(entity,
									manager.uploader, manager.handler);
							// A video that did not upload (no returned URL) stops the job.
							completeUpload = !TextUtils.isEmpty(entity.getReturnUrl());
							break;
						}
					}

					for (int i = 0; completeUpload && i < manager.uploader.getImageAndTextList()
							.size(); i++) {
						++downloadNum;
						PublishEntity entity = manager.uploader
								.getImageAndTextList().get(i);
						if (entity.getType() == PublishEntity.VIDEO_TEXT) {
							downloadNum--;
							continue;
						}
						// Entities that already have a non-empty return URL only advance progress.
						// With three non-video entities, each one adds a third.
						if (entity.getReturnUrl() != null
								&& !(entity.getReturnUrl() != null && entity
										.getReturnUrl().equals(""))) {
							double ratio = (double) downloadNum / size;
							manager.postOverallProgress(ratio);
							continue;
						} else if (entity.isUrl()) {
							// Builds the return URL from orignPath, so ".../abc_s.jpg" becomes
							// ".../500_abc.jpg".
							String orignPath = entity.orignPath;
							int index = orignPath.lastIndexOf("/");
							String path = orignPath.substring(0, index + 1);
							String fileName = orignPath.substring(index + 1,
									orignPath.length());
							entity.setReturnUrl(path + "500_"
									+ (fileName.replace("_s.", ".")));
							double ratio = (double) downloadNum / size;
							manager.postOverallProgress(ratio);
							continue;
						} else if (entity.getImage() == null || entity.getImage().equals("")) {
							double ratio = (double) downloadNum / size;
							manager.postOverallProgress(ratio);
							continue;
						}

						DebugLog.debugWithTag("UploadJobManager", "上传图片" + i + ":" + entity.getImage());
						boolean upSuc = ImageUploader.getInstance()
								.upload(entity, timestamp, manager.uploader, manager.handler, manager.stringComparator);
						if (upSuc) {
							DebugLog.errorWithTag("UploadJobManager", "图片" + i + "上传成功 total:" + size);
							double ratio = (double) downloadNum / size;
							manager.postOverallProgress(ratio);
						} else {
							// A failed image ends the job without publishing and leaves the draft
							// in place.
							completeUpload = false;
							break;
						}
					}

					// 图片和文字上传完成
					if (completeUpload) {
						// Stays -1 for types outside 1–4, which takes the same path as a failed
						// publish.
						int result = -1;
						switch (manager.uploader.getType()) {
							case 1:
							case 2:
								result = TopicPublisher.getInstance().publish(timestamp, manager.uploader,
										manager.handler, manager.stringComparator);
								break;
							case 3:
							case 4:
								result = ReplyPublisher.getInstance().publish(timestamp, manager.uploader,
										manager.handler, manager.stringComparator);
								break;
							default:
								break;
						}
						if (result > 0) {
							manager.postFullProgress();
							Message msg = Message.obtain();
							msg.what = 3;
							msg.arg1 = result;
							switch (manager.uploader.getType()) {
								case 1:
								case 2:
									msg.obj = "发帖成功";
									break;
								case 3:
								case 4:
									msg.obj = "回帖成功";
									break;
								default:
									break;
							}
							// Sent after postFullProgress and delayed 1 s, so the 100% update
							// shows before the handler cancels the notification.
							manager.handler.sendMessageDelayed(msg, 1000);
							DraftDao.getInstance().deleteDraft(manager.uploader.getDraftId(),
									MyApplication.getInstance2().getOwnerInfo().getUserId());
							AppPrefs2.decrementDraftCount();
							manager.handler.sendEmptyMessage(8);

							EventBus.getDefault().post(new RefreshEvent());

							for(int i = 0; i < manager.uploader.getImageAndTextList().size(); i++)
							{
								PublishEntity entity = manager.uploader.getImageAndTextList().get(i);
								if(entity.getImage() != null && !entity.getImage().equals(""))
								{
									// Deletes only "Temp" files under the publish directory.
									// deleteTempFiles then repeats this and also handles
									// thumbnails and video files.
									if(entity.getImage().startsWith(""+StorageUtils2.StorageDirs.getPublishDir()) && entity.getImage().endsWith("Temp"))
									{
										new File(entity.getImage()).delete();
									}
								}
							}
							manager.deleteTempFiles();
						}
					}
					// End of if (completeUpload) --> 下一个队列
					manager.uploadQueue.remove(0);

					synchronized (manager.lock) {
						if (manager.uploadQueue.size() == 0) {
							manager.idle = true;
						}
					}
					Thread.sleep(2000);
				}

			} catch (Exception e) {
				// On any exception the loop drops the head job, clears draftId and releases any
				// video wait before it starts over.
				manager.draftId = "";
				manager.uploadQueue.remove(0);
				VideoUploader.getInstance().notifyUploadThread();
				e.printStackTrace();
				continue;
			}
		}
	}
}
