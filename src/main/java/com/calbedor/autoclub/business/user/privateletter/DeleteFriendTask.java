/*
 * Deletes one conversation partner on a background thread, then updates the conversation list on
 * the UI thread. doInBackground sends a delete request for the entity's friend id and returns the
 * parsed result, or null when the request throws ApiException. onPostExecute chooses a toast and,
 * on success, removes the entity from the activity's adapter.
 */
package com.calbedor.autoclub.business.user.privateletter;

import android.os.AsyncTask;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.image.ToastUtils;
import com.calbedor.autoclub.common.view.AHToast.ToastState;

class DeleteFriendTask extends AsyncTask<Object, Object, Object> {
    final PrivateLetterUserActivity activity;
    final PrivateLetterUserEntity entity;

    DeleteFriendTask(PrivateLetterUserActivity activity, PrivateLetterUserEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        // Stays null if ApiException is thrown, and onPostExecute reports null as a generic
        // failure toast.
        Object result = null;
        try {
            PrivateLetterDeleteRequest request = new PrivateLetterDeleteRequest(MyApplication.getAppContext(), entity.getFriendId(), null);
            result = request.execute();
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object o) {
        if (o != null) {
            CommonResultEntity result = (CommonResultEntity) o;
            if (result.getReturnCode() == 0) {
                ToastUtils.show(activity, "删除成功", ToastState.SUCCESS);
                // List.remove matches by equals, so the entity given at construction must equal
                // the adapter's row for that row to disappear.
                activity.adapter.getList().remove(entity);
                activity.adapter.notifyDataSetChanged();
                // When the last row is removed, errorLayout is switched to error type 3.
                if (activity.adapter.getCount() == 0) {
                    activity.errorLayout.setErrorType(3);
                }
            } else {
                ToastUtils.show(activity, result.getMessage(), ToastState.ERROR);
            }
        } else {
            ToastUtils.show(activity, "删除失败", ToastState.ERROR);
        }
        super.onPostExecute(o);
    }
}
