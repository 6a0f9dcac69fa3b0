/*
 * Uploads one video entity and holds the calling thread until notifyUploadThread runs, using lock
 * and uploadDone as a one-shot signal. uploadEntity reads the entity's paths, token and key, and
 * adds pk and duration as extra params. It gives a VideoUploadCallback the uploader, the start
 * time and the handler. updateUploadTime and saveEntities are package helpers that add elapsed
 * time to an entity and write entities back to a draft.
 */
package com.calbedor.autoclub.business.club.upload;

import android.os.Handler;
import android.text.TextUtils;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.club.bean.FileUploader;
import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.common.database.DraftDao;
import com.calbedor.autoclub.common.util.DebugLog;
import com.calbedor.autoclub.common.util.StorageUtils2;
import com.c.a.c.m;
import com.c.a.c.p;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoUploader {
    public static final String TAG = "UploadVideoService";
    private static final String MIME_TYPE = "video/mp4";
    private static VideoUploader instance = null;

    private Object lock = new Object();
    private boolean uploadDone = false;

    public VideoUploader() {

    }

    public static VideoUploader getInstance() {
        if (instance == null) {
            instance = new VideoUploader();
        }
        return instance;
    }

    public void uploadEntity(PublishEntity entity, final FileUploader uploader, final Handler handler) {
        DebugLog.debugWithTag("upload_video", "UploadVideo......");
        // A null entity returns at once, with no upload and no blocking.
        if (entity == null) {
            DebugLog.debugWithTag("upload_video", "UploadVideo......error");
            return;
        }
        String videodir = entity.getVideoDir();
        String token = entity.getUploadToken();
        String fileKey = entity.getFileKey();
        String uploadUrl = entity.getUploadUrl();
        String returnUrl = entity.getReturnUrl();
        int uploadMode = entity.getUploadMode();

        Map<String, String> params = new HashMap<String, String>();
        params.put("x:pk", new StringBuilder().append(entity.getVideoPk()).toString());
        params.put("x:duration", new StringBuilder().append(entity.getVideoDuration()).toString());
        p uploadParam = new p(params, MIME_TYPE, true, new VideoProgressListener(this), null);
        uploadVideo(returnUrl, uploadUrl, videodir, token, fileKey, null, uploadParam, uploadMode, uploader, handler);
    }

    private boolean uploadVideo(String returnUrl, String uploadUrl, String videodir, String token, String fileKey,
            com.c.a.c.k complete, p params, int uploadMode, final FileUploader uploader,
            final Handler handler) {
        com.c.a.c.e recorder = null;
        try {
            // 已上传过，直接唤醒等待的上传线程
            if (!TextUtils.isEmpty(returnUrl)) {
                notifyUploadThread();
                return true;
            }
            File recorderdir = StorageUtils2.StorageDirs.getVideoTempDir();
            // If the temp directory cannot be opened, recorder stays null and the upload still
            // goes ahead.
            recorder = new com.c.a.c.a.a_2(recorderdir.getAbsolutePath());
        } catch (IOException e) {
            notifyUploadThread();
            e.printStackTrace();
        }

        m uploadManager = new m(recorder);
        DebugLog.debugWithTag(TAG, "801 uploadVideo  uploadUrl:" + uploadUrl);
        String urlStr = uploadUrl;
        if (!TextUtils.isEmpty(urlStr)) {
            urlStr = uploadUrl.replace("http://", "");
            uploadManager.a(urlStr);
        }
        final long timeStart = System.currentTimeMillis();
        // uploadEntity always passes null here, so from that path a VideoUploadCallback is always
        // built.
        if (complete == null) {
            complete = new VideoUploadCallback(this, uploader, timeStart, handler);
        }

        synchronized (lock) {
            // Reset before the upload starts. A completion that arrives during or after the call
            // is then not overwritten, and a stale true from an earlier job cannot end the wait
            // early.
            uploadDone = false;
        }
        uploadManager.a(videodir, fileKey, token, complete, params, uploadMode);

        // Blocks the worker until notified. Both return paths in this method return true.
        waitUploadThread();
        return true;
    }

    public void notifyUploadThread() {
        DebugLog.debugWithTag(TAG, "notifyVideoThread....");
        synchronized (lock) {
            uploadDone = true;
            lock.notifyAll();
        }
    }

    public void waitUploadThread() {
        DebugLog.debugWithTag(TAG, "lockVidedThread....");
        synchronized (lock) {
            try {
                // The loop guards against spurious wakeups. An interrupt marks the upload done and
                // returns.
                while (!uploadDone) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                notifyUploadThread();
                e.printStackTrace();
            }
        }
    }

    void updateUploadTime(long timeStart, PublishEntity entity) {
        long timeEnd = System.currentTimeMillis();
        // Counts whole seconds only, so 2500 ms adds 2 to the stored upload time.
        long gap = (timeEnd - timeStart) / 1000;
        entity.setUploadtime(gap + entity.getUploadtime());
    }

    void saveEntities(List<PublishEntity> entities, String draftId) {
        // Returns early only when the entities and draftId are both missing. If serialization
        // throws, the empty content is still written to the current user's draft.
        if (entities == null && TextUtils.isEmpty(draftId)) {
            return;
        }
        DraftDao dl = DraftDao.getInstance();

        Gson gson = new Gson();
        String cont = "";
        try {
            cont = gson.toJson(entities);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        dl.updateDraftContent(draftId, cont, MyApplication.getInstance2().getOwnerInfo().getUserId());
    }

}
