/*
 * Sends a verification code for the stored user name, type and status through
 * AccountRequestManager on a background thread, then reports to a TaskCallback on the main thread.
 * The constructor fixes every request value, so execute can be called with no arguments.
 * onPostExecute casts the result and handleResult routes it.
 */
package com.calbedor.autoclub.business.account.task;

import android.os.AsyncTask;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;

public class AccountNameUpdateTask extends AsyncTask {
	String userName;
	int type;
	int status;
	TaskCallback<CommonResultEntity> callback;
	public AccountNameUpdateTask(String pName,int pType,int pStatus
			,TaskCallback<CommonResultEntity> pCallback){
		userName=pName;
		type=pType;
		status=pStatus;
		callback=pCallback;
	}


	protected CommonResultEntity executeRequest(String... params) {
		CommonResultEntity resultEntity = null;
		try {

			resultEntity = AccountRequestManager.getInstance().sendVerificationCode(MyApplication.getAppContext(), userName, type, status, null);
		} catch (ApiException e) {
			e.printStackTrace();
		}
		return resultEntity;
	}
	@Override
	protected void onPostExecute(Object result) {
		handleResult((CommonResultEntity)result);
	}

	protected void handleResult(CommonResultEntity result) {
		if (result != null && result.getReturnCode() == 0) {
			if (callback != null) {
				callback.onSuccess(result);
			}
		} else {
			if (callback != null) {
				// On failure the message is the server's own message, or a fixed network-failure
				// text when the request produced no result, for example after an ApiException.
				callback.onFailure(result,result==null?"网络请求失败,请重试":result.getMessage());
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return executeRequest();
	}


}
