/*
 * Performs a login check through AccountRequestManager in the background and reports the outcome
 * to a TaskCallback on the main thread. doInBackground passes params on to executeRequest, and
 * onPostExecute casts the returned value. handleResult calls onSuccess only for a non-null result
 * with return code 0.
 */
package com.calbedor.autoclub.business.account.task;

import android.os.AsyncTask;

import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;

public class AccountRefreshTask extends AsyncTask {
	public AccountRefreshTask(TaskCallback<CommonResultEntity> task){
		callback=task;
	}
	TaskCallback<CommonResultEntity> callback;


	protected CommonResultEntity executeRequest(String... params) {
		CommonResultEntity resultEntity = null;
		try {
			resultEntity = AccountRequestManager.getInstance().checkLogin(null);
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
				// A null result, as left by an ApiException, gets a fixed network-failure text;
				// otherwise the result's own message is passed.
				callback.onFailure(result,result==null?"网络请求失败,请重试":result.getMessage());
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return executeRequest((String[])params);
	}

	
	
}
