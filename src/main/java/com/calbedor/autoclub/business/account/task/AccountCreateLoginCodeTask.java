/*
 * Wraps one account request in an AsyncTask. doInBackground copies the untyped params into a
 * String array for executeRequest. AsyncTask then passes that return value to onPostExecute, which
 * casts it so handleResult can route it to the callback.
 */
package com.calbedor.autoclub.business.account.task;

import android.os.AsyncTask;

import java.util.Arrays;

import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;

/**
 * Calls AccountRequestManager checkLogin in the background and hands the result to the callback on the
 * main thread.
 */
public class AccountCreateLoginCodeTask extends AsyncTask {
	public static final String TAG = "AccountCreateLoginCodeTask";
	TaskCallback<CommonResultEntity> callback;

	public AccountCreateLoginCodeTask(TaskCallback<CommonResultEntity> task){
		this.callback=task;
	}

	
	protected CommonResultEntity executeRequest(String... params) {
		CommonResultEntity resultEntity=null;
		try {
			resultEntity = AccountRequestManager.getInstance().checkLogin(null);
		} catch (ApiException e) {
			// A failed request leaves resultEntity null, which handleResult reports through
			// onFailure.
			e.printStackTrace();
		}
		return resultEntity;
	}
	@Override
	protected void onPostExecute(Object result) {
		handleResult((CommonResultEntity)result);
	}

	protected void handleResult(CommonResultEntity result) {
		// Success needs a non-null result with return code 0; a null callback silences both
		// outcomes.
		if (result != null && result.getReturnCode() == 0) {
			if (callback != null) {
				callback.onSuccess(result);
			}
		} else {
			if (callback != null) {
				callback.onFailure(result,"");
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return executeRequest(Arrays.copyOf(params, params.length, String[].class));
	}

	
	
}
