/*
 * Runs a password change with the stored mobile number, validation code and new password on a
 * background thread, then reports to a TaskCallback on the main thread. onPostExecute casts the
 * value that doInBackground returned, and handleResult chooses onSuccess or onFailure.
 */
package com.calbedor.autoclub.business.account.task;

import android.os.AsyncTask;

import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;

/**
 * Passes mobile, validCode and newPassword to changePassword in this order, with null last. The
 * parameters given to execute are unused.
 */
public class BindThirdPartyTask extends AsyncTask {
	public BindThirdPartyTask(String pMobile,String pValidCode
			,String pNewPassword,TaskCallback<CommonResultEntity> task){
		mobile=pMobile;
		validCode=pValidCode;
		newPassword=pNewPassword;
		callback=task;
	}
	String mobile;
	String validCode;
	String newPassword;
	TaskCallback<CommonResultEntity> callback;

	
	protected CommonResultEntity executeRequest(String... params) {
		CommonResultEntity resultEntity = null;
		try {
			resultEntity = AccountRequestManager.getInstance().changePassword(mobile,validCode,newPassword,null);
		} catch (ApiException e) {
			// The exception is printed and swallowed, leaving a null result for handleResult.
			e.printStackTrace();
		}
		return resultEntity;
	}
	@Override
	protected void onPostExecute(Object result) {
		handleResult((CommonResultEntity)result);
	}

	protected void handleResult(CommonResultEntity result) {
		// Only a non-null result with return code 0 reaches onSuccess; a failure message is the
		// result's own, or a fixed network-failure text when there is no result.
		if (result != null && result.getReturnCode() == 0) {
			if (callback != null) {
				callback.onSuccess(result);
			}
		} else {
			if (callback != null) {
				callback.onFailure(result,result==null?"网络请求失败,请重试":result.getMessage());
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return executeRequest();
	}

	
	
}
