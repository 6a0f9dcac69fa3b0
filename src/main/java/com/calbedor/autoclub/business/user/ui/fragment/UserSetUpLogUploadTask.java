/*
 * Uploads saved network error logs for UserSetUpFragment through NetErrorRequest. A toast
 * announces the start on the UI thread, and init runs in the background. Back on the UI thread, a
 * CommonEntity with return code 0 shows a success toast and clears the saved errors. Any other
 * code, or a null result, shows a failure toast.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.os.AsyncTask;

import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.util.NetErrorReporter;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHToastTips;
import com.calbedor.autoclub.business.user.request.NetErrorRequest;

class UserSetUpLogUploadTask extends AsyncTask<Object, Object, Object> {
    private final NetErrorRequest logUploader;
    final UserSetUpFragment fragment;

    UserSetUpLogUploadTask(UserSetUpFragment fragment, NetErrorRequest logUploader) {
        this.fragment = fragment;
        this.logUploader = logUploader;
    }

    @Override
    protected void onPreExecute() {
        ToastUtils.showToast(fragment.getActivity(), "正在上传日志");
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        Object entity = null;
        // An ApiException is printed and swallowed, leaving entity null, so onPostExecute reports
        // a failure instead of the task crashing.
        try {
            entity = logUploader.init();
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return entity;
    }

    @Override
    protected void onPostExecute(Object entity) {
        super.onPostExecute(entity);
        if (entity != null) {
            CommonEntity commonEntity = (CommonEntity) entity;
            if (commonEntity.getReturnCode() == 0) {
                ToastUtils.showStatusToast(fragment.getActivity(), "日志上传成功",
                        AHToastTips.ToastStatus.SUCCESS);
                // Saved errors are cleared only after a confirmed success, so a failed upload
                // keeps them for another attempt.
                NetErrorReporter.clearSavedErrors();
            } else {
                //"日志上传失败"
                ToastUtils.showStatusToast(
                        fragment.getActivity(),
                        "\u65e5\u5fd7\u4e0a\u4f20\u5931\u8d25",
                        AHToastTips.ToastStatus.ERROR);
            }
        } else {
            //"日志上传失败"
            ToastUtils.showStatusToast(fragment.getActivity(),
                    "\u65e5\u5fd7\u4e0a\u4f20\u5931\u8d25", AHToastTips.ToastStatus.ERROR);
        }
    }
}
