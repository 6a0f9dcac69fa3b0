/*
 * Runs one process-wide queue of FileUploader jobs, served by a single UploadWorker thread and
 * reported through a handler on the main looper. getInstance builds the notification and starts
 * the worker before it publishes the instance. addUploader clears idle and wakes the worker
 * through lock. The worker writes uploader, fileSize, totalSize and radio here, and the progress
 * methods read them to merge video and image progress into one 0–100 value.
 */
package com.calbedor.autoclub.business.club.upload;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.calbedor.autoclub.MainActivity;
import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.FileUploader;
import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.common.util.FileUtils;
import com.calbedor.autoclub.common.util.StorageUtils2;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UploadJobManager {

	private String TAG = "UploadJobManager";
	private static volatile UploadJobManager instance = null;

	private int uploadState = -1;
	/**
	 * The head of the list is the job being worked on. The worker removes it only when the job
	 * ends, whether it succeeded or not.
	 */
	List<FileUploader> uploadQueue = Collections.synchronizedList(new ArrayList<FileUploader>());

	private String clubId = "200058";
	/**
	 * The worker waits on lock while this is true. It is set when the queue empties and cleared
	 * before notify when work arrives.
	 */
	boolean idle = false;
	Object lock = new Object();
	Context context = null;
	NotificationManager notificationManager;
	Notification notification;
	/**
	 * UploadHandler handles the values 1–6 and 8. It has no case for 7.
	 */
	private final int MSG_UPLOAD_START = 1;
	private final int MSG_UPLOAD_PROGRESS = 2;
	private final int MSG_UPLOAD_SUCCESS = 3;
	public final int VALUE_FOUR = 4;
	public final int VALUE_FIVE = 5;
	public final int MSG_REPLY_JSON = 6;
	public final int MSG_TOPIC_PUBLISHED = 7;
	private final int MSG_DRAFT_COUNT = 8;

	public interface UploadListener
	{
		public void onUploadStart(String draftID);
		public void onUploading(String draftID, int progress);
		public void onUploadFinish(String draftID, boolean uploadSuccessful);
		public void onBackReplyJson(String reply);
		public void onNotifyList();
	};
	/**
	 * Copy-on-write lets the handler iterate over listeners while other threads add or remove
	 * them.
	 */
	CopyOnWriteArrayList<UploadListener> listeners = new CopyOnWriteArrayList<UploadListener>();

	/**
	 * Bound to the main looper, so every message runs on the UI thread, whichever thread sends it.
	 */
	Handler handler = new UploadHandler(this, Looper.getMainLooper());

	String draftId;
	/**
	 * @return the draftId
	 */
	public String getDraftId() {
		return draftId;
	}

	/**
	 * @param draftId the draftId to set
	 */
	public void setDraftId(String draftId) {
		this.draftId = draftId;
	}

	/**
	 * Double-checked lock on the class. The volatile field is set only after the notification
	 * exists and the worker has started, so no caller sees a half-built manager.
	 */
	public static UploadJobManager getInstance() {
		if (instance == null) {
			synchronized (UploadJobManager.class) {
				if (instance == null) {
					UploadJobManager manager = new UploadJobManager();
					manager.initNotification();
					manager.startWorker();
					instance = manager;
				}
			}
		}
		return instance;
	}

	public int getUploadState() {
		return uploadState;
	}

	public void setUploadState(int uploadState) {
		this.uploadState = uploadState;
	}

	/**
	 * Sets idle to true, so the worker started right after this blocks until the first job
	 * arrives. UploadHandler fills the custom layout with text and a progress bar, and tapping the
	 * notification opens MainActivity.
	 */
	private void initNotification() {
		context = MyApplication.getAppContext();
		notification = new Notification(R.drawable.notification_icon, "正在发帖...",
				System.currentTimeMillis());
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notificationIntent = new Intent(context, MainActivity.class);
		// 自定义Notification view
		notification.contentView = new RemoteViews(context.getPackageName(),
				R.layout.upload_notification_layout);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		notification.contentIntent = contentIntent;
		idle = true;
	}

	public int getQueueSize() {
		return uploadQueue.size();
	}

	/**
	 * Adds the job at the tail. It then clears idle and notifies under lock, so a waiting worker
	 * wakes and takes the head.
	 */
	public void addUploader(FileUploader uploader) {
		uploadQueue.add(uploader);
		if (uploadQueue.size() > 0) {
			try {
				synchronized (lock) {
					idle = false;
					lock.notify();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Walks from the end so that removing index i does not shift the entries still to visit. Every
	 * job with this draft id is removed, and the list's own monitor keeps other list calls out
	 * during the walk.
	 */
	public void removeUploader(String draftId) {
		synchronized (uploadQueue) {
			for (int i = uploadQueue.size() - 1; i >= 0; i--) {
				FileUploader fileUploader = uploadQueue.get(i);
				if (fileUploader.getDraftId().equals(draftId)) {
					uploadQueue.remove(i);
				}
			}
		}
	}

	public void resumeUploading() {
		idle = false;
		if (uploadQueue.size() > 0) {
			try {
				synchronized (lock) {
					lock.notify();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public List<FileUploader> getUploadQueue() {
		return uploadQueue;
	}

	public void addListener(UploadListener listener)
	{
		registerListener(listener);
	}

	/**
	 * Null and already-registered listeners are ignored, so each listener gets each callback once.
	 */
	public void registerListener(UploadListener listener)
	{
		if(listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeListener(UploadListener listener)
	{
		if(listener != null && listeners.contains(listener))
			listeners.remove(listener);
	}

	public void startWorker() {
		new Thread(new UploadWorker(this)).start();
	}
	
	/**
	 * Works on the uploader field, so that field must already be set. Images and thumbnails are
	 * deleted only when they lie under the publish directory and end with "Temp". For video
	 * entities, the poster and video files are deleted wherever they are.
	 */
	final void deleteTempFiles() {
		for (int i = 0; i < uploader.getImageAndTextList().size(); i++) {
			PublishEntity ent = uploader.getImageAndTextList().get(i);
			String image = ent.getImage();
			String smallImg = ent.getSmallImg();
			int type = ent.getType();

			if (!TextUtils.isEmpty(image)
					&& image.startsWith("" + StorageUtils2.StorageDirs.getPublishDir()) && image.endsWith("Temp")) {
				File file = new File(image);
				if (file.exists()) {
					file.delete();
				}
			}
			
			if (!TextUtils.isEmpty(smallImg)
					&& smallImg.startsWith("" + StorageUtils2.StorageDirs.getPublishDir()) && smallImg.endsWith("Temp")) {
				File file = new File(smallImg);
				if (file.exists()) {
					file.delete();
				}
				
			}

			// 视频类型
			if (type == PublishEntity.VIDEO_TEXT) {
				String posterURL = ent.getPosterURL();
				String videoURL = ent.getVideoDir();
				if (!TextUtils.isEmpty(posterURL)) {
					File file = new File(posterURL);
					if (file.exists()) {
						file.delete();
					}
					
				}
				
				if (!TextUtils.isEmpty(videoURL)) {
					File file = new File(videoURL);
					if (file.exists()) {
						file.delete();
					}
				}
			}
		}
	}
	
	
	long totalSize = 0; // 总容量
	long fileSize = 0; // 单文件容量
    double radio = 0; // 单文件容量与总容量之比
    FileUploader uploader;
	/**
	 * fileSize ends as the size of the last video entity that has a dir. totalSize is the sum of
	 * the video and image sizes, so sizes 10 then 20 give 30.
	 */
	void computeUploadSize(FileUploader fileUploader) {
		fileSize = 0;
		totalSize = 0;
		List<PublishEntity> imgList = fileUploader.getImageAndTextList();
		for (int i = 0; i < imgList.size(); i++) {
			PublishEntity entity = imgList.get(i);
			if (entity != null) {
				String path = entity.getImage();
				// Only video entities set fileSize. Other entities add their image size, and null
				// entities or empty paths add nothing.
				if (entity.getType() == PublishEntity.VIDEO_TEXT) {
					String videoDir = entity.getVideoDir();
					if (!TextUtils.isEmpty(videoDir)) {
						fileSize = FileUtils
								.getFileSize(new File(videoDir));
						totalSize += fileSize;
					}
				} else {
					if (!TextUtils.isEmpty(path)) {
						totalSize += FileUtils.getFileSize(new File(entity.getImage()));
					}
				}
			}
		}
	}
	
	int retryCount = 0;

	/**
	 * Scales video progress into the video's share of the job. With radio 0.8 and half the video
	 * sent, the value is 40. The parameter shadows the field, so this.radio reads the field, and
	 * "##" yields a whole-number string for Integer.parseInt.
	 */
	private String formatRatioPercent(double radio) {
		double value = this.radio * radio * 100;
		DecimalFormat df = new DecimalFormat("##");
		return df.format(value);
	}
	
	
	/**
	 * Maps image progress into the part of the job after the video. With radio 0.8 and half the
	 * images done, 0.8 + 0.2 × 0.5 = 0.9 gives 90. With no video, radio is 0 and the value is just
	 * the image fraction times 100.
	 */
	private String formatProgressPercent(double radio) {
        double value = (this.radio + (1 - this.radio) * radio) * 100;
        DecimalFormat df = new DecimalFormat("##"); 
        return df.format(value);
	}
	
	final void postOverallProgress(double radio) {
        // Drops pending progress messages first, so the handler shows only the newest value.
        handler.removeMessages(MSG_UPLOAD_PROGRESS);
        Message msg = Message.obtain();
        msg.what = MSG_UPLOAD_PROGRESS;
        msg.arg1 = Integer.parseInt(formatProgressPercent(radio));
        msg.arg2 = 100;
        handler.sendMessage(msg);
	}
	
	
	public void postUploadProgress(double radio) {
        handler.removeMessages(MSG_UPLOAD_PROGRESS);
        Message msg = Message.obtain();
        msg.what = MSG_UPLOAD_PROGRESS;
        msg.arg1 = Integer.parseInt(formatRatioPercent(radio));
        msg.arg2 = 100;
        handler.sendMessage(msg);
	}
	

	/**
	 * This keeps any progress messages already queued, so the 100 arrives after them.
	 */
	final void postFullProgress() {
        Message msg = Message.obtain();
        msg.what = MSG_UPLOAD_PROGRESS;
        msg.arg1 = 100;
        msg.arg2 = 100;
        handler.sendMessage(msg);
	}
	
	/**
	 * @param uploader
	 *            the uploader to set
	 */
	public void setUploader(FileUploader uploader) {
		this.uploader = uploader;
	}
	
	public String emptyIfBlank(String str) {
		return (TextUtils.isEmpty(str)) ? "" : str;
	}

	Comparator<String> stringComparator = new StringComparator(this);

}
