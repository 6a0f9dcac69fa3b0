/*
 * After a post or reply, asks the server how many points the user earned and shows a success toast
 * that appends them when there are any. execute takes the post id first and the success message
 * second; requestIntegration reads both into fields on the background thread, and showResultToast
 * uses them on the main thread. The request type is chosen by matching the message against the
 * posting-success text.
 */
package com.calbedor.autoclub.business.club.task;

import android.content.Context;
import android.os.AsyncTask;

import com.calbedor.autoclub.business.user.bean.UserIntegrationEntity;
import com.calbedor.autoclub.business.user.request.ClubReplyDataService;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHToastTips.ToastStatus;

public class IntegrationToastTask extends AsyncTask<Object, Void, UserIntegrationEntity> {
    private String successMessage, postId;
    private Context context;

    public IntegrationToastTask(Context context) {
        this.context = context;
    }

    @Override
    protected UserIntegrationEntity doInBackground(Object... data) {
        return requestIntegration(data);
    }

    @Override
    protected void onPostExecute(UserIntegrationEntity entity) {
        showResultToast(entity);
    }

    protected UserIntegrationEntity requestIntegration(Object... data) {
        UserIntegrationEntity entity = null;
        // data must hold at least two non-null items, the post id at index 0 and the message at
        // index 1, or this throws on the worker thread.
        successMessage = data[1].toString();
        postId = data[0].toString();
        // "1" for a new post, "2" otherwise
        String type = "2";
        if (successMessage.equals("发帖成功")) {
            type = "1";
        }
        try {
            // An ApiException is printed and leaves entity null, which still produces the plain
            // success toast.
            entity = ClubReplyDataService.getInstance().getUserIntegration(this.context, type, postId, null);
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return entity;
    }

    protected void showResultToast(UserIntegrationEntity entity) {
        // For example, a value of 5 shows the message followed by the points suffix and 5; zero, a
        // negative value or a null entity shows the message alone.
        if (entity != null && entity.getIntegration() > 0) {
            ToastUtils.showToastWithStatus(this.context, successMessage + ",积分+" + entity.getIntegration(), ToastStatus.SUCCESS);
        } else {
            ToastUtils.showToastWithStatus(this.context, successMessage,
                    ToastStatus.SUCCESS);
        }
    }
}
