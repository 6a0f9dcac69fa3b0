/*
 * Uploads local images, then submits owner information with the returned addresses, all on a
 * background thread, and reports the outcome through a TaskCallback on the main thread. submitInfo
 * uploads each path in turn through ImageUploader and joins the returned addresses. It then reads
 * the current owner from MyApplication and calls FeedbackManager.submitFeedback. deliverResult
 * turns a null or non-zero result into onFailure.
 */
package com.calbedor.autoclub.business.user.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.task.TaskCallback;
import com.calbedor.autoclub.business.account.bean.OwnerEntity;
import com.calbedor.autoclub.business.user.request.FeedbackManager;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.request.ImageUploader;

import java.util.ArrayList;

/**
 * 车主信息提交任务
 */
public class SubmitOwnerInfoTask extends AsyncTask<String, Void, CommonResultEntity> {

    String token;

    String userId;

    /**
     * 上传图片路径
     */
    ArrayList<String> imagePaths;

    /**
     * 回调接口
     */
    TaskCallback<CommonResultEntity> callback;

    public SubmitOwnerInfoTask(String token, String userId, ArrayList<String> imagePaths,
            TaskCallback<CommonResultEntity> callback) {
        this.token = token;
        this.userId = userId;
        this.imagePaths = imagePaths;
        this.callback = callback;
    }

    @Override
    protected CommonResultEntity doInBackground(String... strings) {
        return submitInfo(strings);
    }

    @Override
    protected void onPostExecute(CommonResultEntity entity) {
        deliverResult(entity);
    }

    protected CommonResultEntity submitInfo(String... strings) {

        CommonResultEntity entity = null;

        // Stays empty when imagePaths is null or empty, or when every upload returns an empty
        // address; the empty string is then submitted.
        String imgsUrl = "";

        // 上传图片，用逗号拼接返回的地址
        if (imagePaths != null && imagePaths.size() > 0) {
            String url;
            // Uploads that return an empty URL are skipped. A comma is placed before every added
            // URL except the first one.
            for (int i = 0; i < imagePaths.size(); i++) {
                // Uploads run one after another, before the try block. For example, paths a, b and
                // c returning "u1", "" and "u3" leave imgsUrl as "u1,u3".
                url = ImageUploader.getInstance().uploadImage(imagePaths.get(i));
                if (!TextUtils.isEmpty(url)) {
                    if (!TextUtils.isEmpty(imgsUrl)) {
                        imgsUrl += ",";
                    }
                    imgsUrl += url;
                }
            }
        }

        try {
            OwnerEntity owner = MyApplication.getInstance().getOwner();

            // With no owner, sess and securityCheck are both empty strings. Otherwise sess is the
            // member id as text, e.g. 42 gives "42", and securityCheck is the user name.
            String sess = owner == null ? "" : owner.getMemberId() + "";
            String securityCheck = owner == null ? "" : owner.getUserName();

            entity = FeedbackManager.getInstance().submitFeedback(token, sess, userId,
                    imgsUrl,
                    securityCheck);
        } catch (ApiException e) {
            e.printStackTrace();
        }

        return entity;
    }


    /** 返回结果通知 **/
    protected void deliverResult(CommonResultEntity entity) {

        if (callback != null) {

            // Only a non-null result with return code 0 counts as success. A null result left by
            // an ApiException also goes to onFailure, with an empty message.
            if (entity != null && entity.getReturnCode() == 0) {
                callback.onSuccess(entity);
            } else {
                callback.onFailure(entity, "");
            }
        }
    }
}
