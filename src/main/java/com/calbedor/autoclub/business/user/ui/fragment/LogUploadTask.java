/*
 * Uploads logs in the background through a NetErrorRequest and reports the outcome by toast on the
 * setup fragment. onPreExecute announces the upload, doInBackground calls the request's doNothing,
 * and onPostExecute inspects the returned entity. Local logs are cleared only when the server
 * returns code 0.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.os.AsyncTask;

import com.calbedor.autoclub.business.user.request.NetErrorRequest;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.image.LogUtils;
import com.calbedor.autoclub.common.image.ToastUtils;
import com.calbedor.autoclub.common.view.AHToast;

class LogUploadTask extends AsyncTask<Object, Object, Object> {
    final UserSetUpFragment fragment;
    final NetErrorRequest logUploader;

    LogUploadTask(UserSetUpFragment fragment, NetErrorRequest logUploader) {
        this.fragment = fragment;
        this.logUploader = logUploader;
    }

    protected void onPreExecute() {
        ToastUtils.show(this.fragment.getActivity(), "正在上传日志");
        super.onPreExecute();
    }

    protected Object doInBackground(Object[] params) {
        Object result = null;
        try {
            // An ApiException is printed and leaves result null, which onPostExecute treats as a
            // failure.
            result = this.logUploader.doNothing();
        }
        catch(ApiException e) {
            e.printStackTrace();
        }

        return result;
    }

    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if(result != null) {
            // A non-zero return code and a null result show the same failure toast, and neither
            // clears the logs, so they remain for another upload.
            if(((CommonEntity)result).getReturnCode() == 0) {
                ToastUtils.show(this.fragment.getActivity(), "日志上传成功", AHToast.ToastState.SUCCESS);
                LogUtils.clearLogs();
            }
            else {
                ToastUtils.show(this.fragment.getActivity(), "日志上传失败", AHToast.ToastState.ERROR);
            }
        }
        else {
            ToastUtils.show(this.fragment.getActivity(), "日志上传失败", AHToast.ToastState.ERROR);
        }

    }
}
