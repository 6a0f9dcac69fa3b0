/*
 * Reacts to the reply for one video upload on behalf of its VideoUploader owner. Method a finds
 * the type-3 entry in the uploader's list and stores the returned video_url on success. On every
 * outcome it records the upload time and, when there is a draft id, saves the list under it. On
 * failure it posts VALUE_FOUR and then VALUE_FIVE with a message to the handler. At the end it
 * notifies the owner's upload thread, also after an exception.
 */
package com.calbedor.autoclub.business.club.upload;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.calbedor.autoclub.business.club.bean.FileUploader;
import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.common.util.DebugLog;

import java.util.List;

import org.json.JSONObject;

class VideoUploadCallback implements com.c.a.c.k {
    /**
     * Passed to owner.updateUploadTime together with the video entry on every outcome.
     */
    private final long startTime;
    private final Handler handler;
    private final FileUploader uploader;
    final VideoUploader owner;
    
    VideoUploadCallback(VideoUploader owner, FileUploader uploader, long startTime, Handler handler) {
        this.owner = owner;
        this.uploader = uploader;
        this.startTime = startTime;
        this.handler = handler;
    }
    
    @Override
    public void a(String key, com.c.a.b.g info, JSONObject response) {
        try {
            List<PublishEntity> mediaList = null;
            // a null key is replaced by the response text for the log
            if (key == null) {
                if (response != null) {
                    key = response.toString();
                } else {
                    key = "arg2是空的";
                }
            }
            // The key is only logged; it plays no part in the outcome.
            DebugLog.debugWithTag("JIMMY", key);
            
            PublishEntity videoEntity = null;
            if (uploader != null) {
                mediaList = uploader.getImageAndTextList();
                if (mediaList != null) {
                    // The first type-3 entry wins, and later ones are ignored.
                    int len = mediaList.size();
                    for (int i = 0; i < len; i++) {
                        PublishEntity entity = mediaList.get(i);
                        // type 3 is the video entry
                        if (entity.getType() == 3) {
                            videoEntity = entity;
                            break;
                        }
                    }
                }
            }
            
            String draftId = uploader.getDraftId();
            if (response != null) {
                // Here returncode 1 marks success, unlike the "0" that the request classes check.
                if (response.getInt("returncode") == 1) {
                    DebugLog.debugWithTag("JIMMY", "url:" + response.getJSONObject("result").optString("video_url"));
                    videoEntity.setReturnUrl(response.getJSONObject("result").optString("video_url"));
                    owner.updateUploadTime(startTime, videoEntity);
                    if (!TextUtils.isEmpty(draftId)) {
                        owner.saveEntities(mediaList, draftId);
                    }
                    
                } else {
                    // The failure path still records the time and saves the draft, so the list is
                    // kept as it stands.
                    owner.updateUploadTime(startTime, videoEntity);
                    if (!TextUtils.isEmpty(draftId)) {
                        owner.saveEntities(mediaList, draftId);
                    }
                    String errorMsg = response.getString("message");
                    // Nothing is posted when the server message is empty. Otherwise an empty
                    // VALUE_FOUR message goes first and VALUE_FIVE carries the text.
                    if (!TextUtils.isEmpty(errorMsg)) {
                        handler.sendEmptyMessage(UploadJobManager.getInstance().VALUE_FOUR);
                        Message message = new Message();
                        message.what = UploadJobManager.getInstance().VALUE_FIVE;
                        message.obj = errorMsg;
                        handler.sendMessage(message);
                    }
                }
            } else {
                // A null response is treated as a failure with a fixed message, after the same
                // time and draft steps.
                owner.updateUploadTime(startTime, videoEntity);
                if (!TextUtils.isEmpty(draftId)) {
                    owner.saveEntities(mediaList, draftId);
                }
                handler.sendEmptyMessage(UploadJobManager.getInstance().VALUE_FOUR);
                Message message = new Message();
                message.what = UploadJobManager.getInstance().VALUE_FIVE;
                message.obj = "视频上传失败，请重试";
                handler.sendMessage(message);
            }
            
            owner.notifyUploadThread();
        } catch (Exception e1) {
            // The catch also notifies the owner, so the thread is told even when a step above
            // throws; the exception is only printed.
            owner.notifyUploadThread();
            e1.printStackTrace();
        }
    }
    
}
