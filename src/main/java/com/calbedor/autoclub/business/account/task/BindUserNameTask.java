/*
 * Calls AccountRequestManager's resetPassword with the stored user name and password on a
 * background thread and reports the outcome to a TaskCallback on the main thread. doInBackground
 * passes params through to executeRequest, which builds the request from the constructor fields.
 * onPostExecute casts the result for handleResult.
 */
package com.calbedor.autoclub.business.account.task;

import android.os.AsyncTask;

import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;

public class BindUserNameTask extends AsyncTask {
	public static final String TAG = "BindUserNameTask";
	public BindUserNameTask(String pName,String pPas
			,TaskCallback<CommonResultEntity> task){
		this.userName=pName;
		this.password=pPas;
		this.callback=task;
	}
	String password;
	String userName;
	TaskCallback<CommonResultEntity> callback;

	
	protected CommonResultEntity executeRequest(String... params) {
		CommonResultEntity resultEntity=null;
		try {
			resultEntity = AccountRequestManager.getInstance().resetPassword(null, userName, password);
		} catch (ApiException e) {
			// After an ApiException the null result is reported as a failure.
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
				// The failure message is always empty, whatever the cause.
				callback.onFailure(result,"");
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return executeRequest((String[])params);
	}

	
	
}
