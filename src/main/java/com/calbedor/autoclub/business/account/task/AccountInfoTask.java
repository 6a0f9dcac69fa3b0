/*
 * Refreshes the user through AccountRequestManager's refreshUser on a background thread and
 * reports the outcome to a TaskCallback on the main thread. doInBackground converts params to a
 * String array for executeRequest. onPostExecute casts the returned value, and handleResult picks
 * onSuccess or onFailure.
 */
package com.calbedor.autoclub.business.account.task;

import android.os.AsyncTask;

import java.util.Arrays;

import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;

public class AccountInfoTask extends AsyncTask {
	public AccountInfoTask(TaskCallback<CommonResultEntity> task){
		callback=task;
	}
	TaskCallback<CommonResultEntity> callback;


	protected CommonResultEntity executeRequest(String... params) {
		CommonResultEntity resultEntity=null;
		try {
			resultEntity = AccountRequestManager.getInstance().refreshUser(null);

		} catch (ApiException e) {
			// After an ApiException the task returns null, which counts as failure.
			e.printStackTrace();
		}

		return resultEntity;
	}
	@Override
	protected void onPostExecute(Object result) {
		handleResult((CommonResultEntity)result);
	}

	protected void handleResult(CommonResultEntity result) {
		if (callback != null) {
			if (result != null && result.getReturnCode() == 0) {
				callback.onSuccess(result);
			} else {
				callback.onFailure(result,"");
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return executeRequest(Arrays.copyOf(params, params.length, String[].class));
	}

	
	
}
