/*
 * Binds a phone number through AccountRequestManager's bindMobile on a background thread and
 * reports the outcome to a TaskCallback on the main thread. The constructor stores type, phone,
 * code, bind type and token, and executeRequest passes them after a null first argument.
 * onPostExecute hands the cast result to handleResult.
 */
package com.calbedor.autoclub.business.account.task;

import android.os.AsyncTask;

import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.business.account.request.BindMobileRequest.BindType;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;

public class BindPhoneNumTask extends AsyncTask {
	public static final String TAG = "BindPhoneNumTask";
	public BindPhoneNumTask(int pType,String pPhone,String pCode
			,BindType pRequest,String pToken,TaskCallback<CommonResultEntity> task){
		type=pType;
		phone=pPhone;
		code=pCode;
		request=pRequest;
		token=pToken;
		callback=task;
	}
	int type;
	String phone;
	String code;
	BindType request;
	String token;
	TaskCallback<CommonResultEntity> callback;

	
	protected CommonResultEntity executeRequest(String... params) {
		CommonResultEntity resultEntity = null;
		try {
			resultEntity = AccountRequestManager.getInstance().bindMobile(null, type, phone, code, request, token);
		} catch (ApiException e) {
			// An ApiException is only printed; the null result then goes to onFailure.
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
				// Failures carry an empty message, so a caller wanting details must read the
				// result, which may be null.
				callback.onFailure(result,"");
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The parameters are not read; the request is built from the constructor values.
		return executeRequest();
	}

	
	
}
