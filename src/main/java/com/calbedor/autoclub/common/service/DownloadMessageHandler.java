/*
 * Reacts to download-state messages for the owning AppDownloadService, running on this handler's
 * thread. Each message carries a tag in msg.obj, and the tag looks up a DownloadThread in
 * service.downloadThreads. The start, progress, success and failed states each update that
 * thread's notification through the service's notificationManager, and most also show a toast.
 * STATE_START must arrive before the other states, because it builds and stores the notification
 * that STATE_PROGRESS and STATE_SUCCESS reuse.
 */
package com.calbedor.autoclub.common.service;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calbedor.autoclub.common.bean.AppRecommandEntity;
import com.calbedor.autoclub.common.util.AppUtils;
import com.calbedor.autoclub.common.util.StorageUtils2;

import java.io.File;

class DownloadMessageHandler extends Handler {
	final AppDownloadService service;
	
	DownloadMessageHandler(AppDownloadService service) {
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		String tag = (String)msg.obj;
		// A tag that is no longer in the map is ignored, so a message that arrives after
		// removeFromMap has no effect.
		if (service.downloadThreads.containsKey(tag)) {
			AppDownloadService.DownloadThread downloadThread = service.downloadThreads.get(tag);
			AppRecommandEntity entity = downloadThread.getEntity();
			switch (msg.what) {
			// download finished
			case AppDownloadService.STATE_SUCCESS:
				// A cancelled thread skips the installer, the finished notification and removal,
				// but the stop check below still runs.
				if (!downloadThread.isCancelled()) {
					// The APK file is looked up in the apks directory under the name returned by
					// entity.getAppUrlScheme().
					AppUtils.openApkInstaller(service.getApplicationContext(), Uri.fromFile(new File(StorageUtils2.StorageDirs.getApksDir(), entity.getAppUrlScheme())));
					service.notificationManager.notify(downloadThread.getNotificationId(), service.buildFinishedNotification(downloadThread.getNotification(), downloadThread.getBitmap(), downloadThread.getNotificationId(), entity));
					Toast.makeText(service, "下载完成", Toast.LENGTH_SHORT).show();
					downloadThread.removeFromMap();
				}
				// The service stops itself only after the last entry has left the map; with other
				// downloads still running it keeps going.
				if (service.downloadThreads.size() == 0) {
					service.stopSelf();
				}
				break;
			// progress update
			case AppDownloadService.STATE_PROGRESS:
				// msg.arg1 carries the progress value, which goes straight to
				// updateProgressNotification.
				service.notificationManager.notify(downloadThread.getNotificationId(), service.updateProgressNotification(downloadThread.getNotification(), entity.getAppName(), downloadThread.getBitmap(), msg.arg1, downloadThread.getNotificationId()));
				break;
			// download started
			case AppDownloadService.STATE_START:
				// The new notification is stored on the thread so that later progress and success
				// messages update the same object under the same id.
				downloadThread.setNotification(service.buildNotification(entity.getAppName(), downloadThread.getBitmap(), downloadThread.getNotificationId()));
				service.notificationManager.notify(downloadThread.getNotificationId(), downloadThread.getNotification());
				Toast.makeText(service.getApplicationContext(), "开始下载", Toast.LENGTH_SHORT).show();
				break;
			// download failed
			case AppDownloadService.STATE_FAILED:
				// The notification is removed before the thread is cancelled, so no progress bar
				// is left behind for a failed download.
				service.notificationManager.cancel(downloadThread.getNotificationId());
                Toast.makeText(service, "下载失败", Toast.LENGTH_SHORT).show();
                downloadThread.cancel();
				break;
			}
		}
	}
}
