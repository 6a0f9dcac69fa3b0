/*
 * Downloads recommended APKs in the background and later launches or installs them. onStartCommand
 * either starts a DownloadThread for an AppRecommandEntity extra, keyed by its URL in
 * downloadThreads, or uses package and URL extras to launch the installed app or open an APK
 * already saved in the apks directory. Each thread streams the HTTP body to that directory and
 * posts START, PROGRESS and SUCCESS or FAILED messages to handler, with the URL as the message
 * object. The finished notification's PendingIntent restarts this service with the install extras.
 * A start that leaves no download registered stops the service.
 */
package com.calbedor.autoclub.common.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.bean.AppRecommandEntity;
import com.calbedor.autoclub.common.util.AppUtils;
import com.calbedor.autoclub.common.util.DebugLog;
import com.calbedor.autoclub.common.util.StorageUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 应用下载服务
 *
 */
public class AppDownloadService extends Service {

    // ///////////////////////////////////////////////////////////////////////////
    // Constants
    // ///////////////////////////////////////////////////////////////////////////

    public static final String TAG = "AppDownloadService";

    /**
     * These are the Message.what codes that sendHandlerMessage posts; only PROGRESS carries a
     * percentage, in arg1.
     */
    public static final int STATE_START = 1;

    public static final int STATE_SUCCESS = 2;

    public static final int STATE_PROGRESS = 3;

    public static final int STATE_FAILED = 4;

    /**
     * This counter is static and is incremented before each download, so the first download gets
     * 55556. The value becomes the DownloadThread's notification id.
     */
    private static int notificationIdCounter = 55555;

    // ///////////////////////////////////////////////////////////////////////////
    // Variates
    // ///////////////////////////////////////////////////////////////////////////

    NotificationManager notificationManager;

    // 下载信息key为下载链接
    Map<String, DownloadThread> downloadThreads = new HashMap<String, DownloadThread>();

    // ///////////////////////////////////////////////////////////////////////////
    // UI Handler
    // ///////////////////////////////////////////////////////////////////////////

    private Handler handler = new DownloadMessageHandler(this);

    // ///////////////////////////////////////////////////////////////////////////
    // Override
    // ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // Methods/Listeners/Getter/Setter
    // ///////////////////////////////////////////////////////////////////////////

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * One intent can carry both requests, and they are handled in turn. A URL that is already in
     * downloadThreads is never started a second time, and it is not installed while it is
     * downloading.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 有数据传入，则去处理下载问题
        if (intent != null) {
            // 如果传入实体对象，则直接通过实体数据进行下载
            AppRecommandEntity entity = (AppRecommandEntity) intent.getSerializableExtra(EXTRA_APP_ENTITY);
            // An entity without a URL is ignored, because the URL is both the map key and the
            // request target.
            if (entity != null && !TextUtils.isEmpty(entity.getDownUrl())) {
                // 如果同一个任务已经在下载则提示，否则新建下载任务
                if (downloadThreads.containsKey(entity.getDownUrl())) {
                    Toast.makeText(getApplicationContext(), "正在下载", Toast.LENGTH_SHORT).show();
                } else {
                    startDownload(entity);
                }
            }

            // 如果仅仅是执行安装的操作，则检测手机上是否有安装此应用，有则启动，否则判断本地有没有下载好的APK文件，如果有则直接安装
            String packageName = intent.getStringExtra(EXTRA_PACKAGE_NAME);
            String versionName = intent.getStringExtra(EXTRA_VERSION_NAME);
            String downloadUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL);
            // When the extra is absent, launching counts as allowed.
            boolean launchEnabled = intent.getBooleanExtra(EXTRA_LAUNCH_ENABLED, true);
            // This branch runs only when a package name and a URL are present and no thread for
            // that URL is registered. That keeps the install path away from a file that is still
            // being written for the same URL.
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(downloadUrl) && !downloadThreads.containsKey(downloadUrl)) {

                if (launchEnabled) {// 如果是允许启动的情况下，则判断是否需要启动，还是安装
                    boolean appLaunched = AppUtils.launchAppIfInstalled(getApplicationContext(), packageName, versionName);
                    // 如果应用没有安装，则判断本地是否有下载好的APK文件
                    if (!appLaunched) {
                        // The package name is also the APK file name. run() saves the file under
                        // entity.getAppUrlScheme(), and buildFinishedNotification sends that same
                        // value back as EXTRA_PACKAGE_NAME, so both resolve to one file.
                        File apkFile = resolveApkFile(packageName);
                        if (apkFile != null && apkFile.exists()) {
                            AppUtils.openApkInstaller(getApplicationContext(), Uri.fromFile(apkFile));
                        }
                    }
                } else {
                    // 其他情况下，如果本地有下载好的APK，则直接安装
                    File apkFile = resolveApkFile(packageName);
                    if (apkFile != null && apkFile.exists()) {
                        AppUtils.openApkInstaller(getApplicationContext(), Uri.fromFile(apkFile));
                    }
                }
            }

            // 如果没有任务则不再运行该服务
            if (downloadThreads.size() == 0) {
                // startDownload registers its thread synchronously, so a download started above
                // keeps the service alive. An install-only request with nothing downloading stops
                // the service at once.
                stopSelf();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Each running thread is flagged as cancelled. It leaves its read loop at the next check
        // and still closes its streams in its finally block.
        if (downloadThreads.size() > 0) {
            // 遍历副本，cancel()会从下载列表中移除任务
            for (Map.Entry<String, DownloadThread> downloadThread : new HashMap<String, DownloadThread>(downloadThreads).entrySet()) {
                downloadThread.getValue().cancel();
            }
        }

        super.onDestroy();
    }

    /**
     * Returns the file for a name inside the apks directory. It returns null when the canonical
     * path lands outside that directory or cannot be resolved. For example, "../other" resolves to
     * the directory's parent and fails the prefix test, while a plain package name stays inside.
     */
    private static File resolveApkFile(String name) {
        File apkFile = new File(StorageUtils2.StorageDirs.getApksDir(), name);
        try {
            String basePath = new File(StorageUtils2.StorageDirs.getApksDir(), "").getCanonicalPath();
            // The trailing separator stops a sibling path such as /x/apks2/file from matching the
            // prefix /x/apks.
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            if (apkFile.getCanonicalPath().startsWith(basePath)) {
                return apkFile;
            }
        } catch (IOException e) {
            DebugLog.errorWithTag(TAG, e.toString());
        }
        return null;
    }

    private void startDownload(AppRecommandEntity entity) {
        notificationIdCounter++;
        // 有数据则去下载APK.
        DownloadThread downloadThread = new DownloadThread(entity, notificationIdCounter);
        downloadThread.startDownload();
    }

    // ///////////////////////////////////////////////////////////////////////////
    // Inner Classes & Interface
    // ///////////////////////////////////////////////////////////////////////////

    class DownloadThread extends Thread {

        /**
         * The main thread writes this flag through cancel() and the download loop reads it, hence
         * volatile. Because the flag is tested after each read, a chunk read after cancelling is
         * not written.
         */
        private volatile boolean cancelled;

        private AppRecommandEntity entity;

        private int notificationId;

        private Notification notification;

        private Bitmap bitmap;

        public DownloadThread(AppRecommandEntity entity, int notificationId) {
            this.entity = entity;
            this.notificationId = notificationId;
        }

        public void setNotification(Notification notification) {
            this.notification = notification;
        }

        public Notification getNotification() {
            return this.notification;
        }

        public int getNotificationId() {
            return notificationId;
        }

        public AppRecommandEntity getEntity() {
            return entity;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        @Override
        public void run() {
            // START is posted before any network call. PROGRESS messages follow, then SUCCESS or
            // FAILED.
            sendHandlerMessage(STATE_START, 0, 0, entity.getDownUrl());

            long totalDownloadCount = 0;
            double downloadProgress = 0;

            HttpClient client = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(entity.getDownUrl().trim());
            HttpResponse httpResponse;
            InputStream iStream = null;
            FileOutputStream fos = null;
            try {
                httpResponse = client.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();

                // 得到文件总大小
                long downloadSize = httpEntity.getContentLength();
                totalDownloadCount = 0;
                iStream = httpEntity.getContent();

                // If the content stream is null or the thread was cancelled before reading, no
                // file is written. totalDownloadCount then stays 0, so the size check reports
                // FAILED unless the reported length is also 0.
                if (iStream != null && !cancelled) {
                    // 开始读取流
                    File downloadFile = resolveApkFile(entity.getAppUrlScheme());
                    // A name rejected by resolveApkFile is turned into an IOException so that the
                    // catch block reports FAILED.
                    if (downloadFile == null) {
                        throw new IOException("invalid apk file name: " + entity.getAppUrlScheme());
                    }
                    fos = new FileOutputStream(downloadFile);
                    byte[] bs = new byte[1024];
                    int downloadCount = 0;
                    sendHandlerMessage(STATE_PROGRESS, 0, 0, entity.getDownUrl());
                    while ((downloadCount = iStream.read(bs)) != -1 && !cancelled) {
                        fos.write(bs, 0, downloadCount);
                        totalDownloadCount += downloadCount;
                        // 每增加10%，才发送一次进度消息
                        if (totalDownloadCount * 1.0 / downloadSize >= downloadProgress) {
                            // downloadProgress holds the next 10% threshold and starts at 0. Take
                            // a 100000-byte body read in 1024-byte chunks. The first read (ratio
                            // 0.01) passes 0, sends 1% and raises the threshold to 0.1. The next
                            // message comes at 10240 bytes (ratio 0.1024) with 10%, and the
                            // threshold then becomes 0.2.
                            downloadProgress += 0.1;

                            int progress = (int) (totalDownloadCount * 100.0 / downloadSize);
                            sendHandlerMessage(STATE_PROGRESS, progress, 0, entity.getDownUrl());
                        }
                    }
                }

                // Success needs the byte count to equal the reported content length exactly. A
                // cancel, a short stream, or a negative length (which HttpEntity returns when the
                // length is unknown) all end as FAILED.
                if (downloadSize != totalDownloadCount) {
                    sendHandlerMessage(STATE_FAILED, 0, 0, entity.getDownUrl());
                } else {
                    sendHandlerMessage(STATE_SUCCESS, 0, 0, entity.getDownUrl());
                }

                // On the normal path the stream is closed here. The finally block closes it again,
                // which also covers the exception path.
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (Exception e) {
                sendHandlerMessage(STATE_FAILED, 0, 0, entity.getDownUrl());
                DebugLog.errorWithTag(TAG, e.toString());
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        DebugLog.errorWithTag(TAG, e.toString());
                    }
                }
                client.getConnectionManager().shutdown();
                if (iStream != null) {
                    try {
                        iStream.close();
                    } catch (IOException e) {
                        DebugLog.errorWithTag(TAG, e.toString());
                    }
                }
            }
        }

        public boolean isCancelled() {
            return cancelled;
        }

        /**
         * This override does nothing, so calling start() directly never runs the thread. Only
         * startDownload() runs it, by registering the thread first and then calling super.start().
         */
        @Override
        public synchronized void start() {

        }

        public void startDownload() {
            // 添加到下载列表
            downloadThreads.put(entity.getDownUrl(), this);

            // The URL is put in the map before super.start(), so it is there before the thread
            // posts any message for it.
            cancelled = false;
            super.start();
        }

        public void removeFromMap() {
            downloadThreads.remove(entity.getDownUrl());
        }

        /**
         * The entry is removed at once, so onStartCommand can accept the same URL again before
         * this thread has exited.
         */
        public void cancel() {
            cancelled = true;
            removeFromMap();
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // Methods
    // ///////////////////////////////////////////////////////////////////////////

    final Notification buildNotification(String appName, Bitmap bitmap, int notificationId) {
        // Tapping an in-progress notification restarts this service with no extras, and that start
        // neither downloads nor installs anything. The notification id serves as the request code,
        // which keeps each download's PendingIntent separate.
        Intent intent = new Intent(this, AppDownloadService.class);

        PendingIntent pendingIntent = PendingIntent.getService(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification(R.drawable.download_app_icon, "应用下载", System.currentTimeMillis());
        // NO_CLEAR and ONGOING keep the in-progress notification from being swiped away.
        notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;

        RemoteViews remoteView = new RemoteViews(this.getPackageName(), R.layout.download_notification_view);
        remoteView.setTextViewText(R.id.download_notification_view_title, appName);
        remoteView.setTextViewText(R.id.download_notification_view_state, "");

        remoteView.setProgressBar(R.id.download_notification_view_progress, 100, 0, true);

        // 设置通知的自定义View
        notification.contentView = remoteView;

        notification.contentIntent = pendingIntent;

        return notification;

    }

    /**
     * Builds a new RemoteViews each time instead of editing the old one. A negative progress
     * leaves the state text blank.
     */
    final Notification updateProgressNotification(Notification notification, String appName, Bitmap bitmap, int progress, int notificationId) {

        Intent intent = new Intent(this, AppDownloadService.class);

        PendingIntent pendingIntent = PendingIntent.getService(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews remoteView = new RemoteViews(this.getPackageName(), R.layout.download_notification_view);
        remoteView.setTextViewText(R.id.download_notification_view_title, appName);
        remoteView.setTextViewText(R.id.download_notification_view_state, progress >= 0 ? progress + "%" : "");
        remoteView.setProgressBar(R.id.download_notification_view_progress, 100, progress, false);

        // 设置通知的自定义View
        notification.contentView = remoteView;
        notification.contentIntent = pendingIntent;

        return notification;

    }

    /**
     * Tapping the finished notification re-enters onStartCommand with the package, an optional
     * version, the URL and the launch flag, but no entity, so only the launch-or-install branch
     * runs. The PendingIntent uses the same request code as the progress one, and
     * FLAG_UPDATE_CURRENT puts these extras on that existing PendingIntent.
     */
    final Notification buildFinishedNotification(Notification notification, Bitmap bitmap, int notificationId, AppRecommandEntity entity) {
        Intent intent = new Intent(this, AppDownloadService.class);
        intent.putExtra(EXTRA_PACKAGE_NAME, entity.getAppUrlScheme());
        if (entity.getVersionName() != null) {
            intent.putExtra(EXTRA_VERSION_NAME, entity.getVersionName());
        }
        intent.putExtra(EXTRA_DOWNLOAD_URL, entity.getDownUrl());
        intent.putExtra(EXTRA_LAUNCH_ENABLED, entity.isLaunchEnabled());

        PendingIntent pendingIntent = PendingIntent.getService(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews remoteView = new RemoteViews(this.getPackageName(), R.layout.download_notification_view);
        remoteView.setTextViewText(R.id.download_notification_view_title, entity.getAppName());
        remoteView.setTextViewText(R.id.download_notification_view_state, "100%");
        remoteView.setProgressBar(R.id.download_notification_view_progress, 100, 100, false);

        // Assigning the flags, rather than OR-ing them, drops NO_CLEAR and ONGOING, so the
        // finished notification can be dismissed and clears itself when tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.contentView = remoteView;
        notification.contentIntent = pendingIntent;

        return notification;
    }

    /**
     * arg2 is 0 from every caller here; the download URL is the tag DownloadMessageHandler looks
     * the thread up by.
     */
    private void sendHandlerMessage(int state, int progress, int arg2, Object url) {
        // state becomes Message.what and progress becomes arg1. sendToTarget queues the pooled
        // Message on handler's looper, which passes the work from the download thread to the
        // thread that owns handler.
        Message msg = Message.obtain(handler, state, progress, arg2, url);
        msg.sendToTarget();
    }

    public final static String EXTRA_PACKAGE_NAME = "bundle_package_name";

    public final static String EXTRA_VERSION_NAME = "bundle_version_name";

    public final static String EXTRA_DOWNLOAD_URL = "bundle_download_url";

    public final static String EXTRA_LAUNCH_ENABLED = "bundle_launch_enabled";

    public final static String EXTRA_APP_ENTITY = "bundle_app_entity";
}
