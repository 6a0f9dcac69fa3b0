/*
 * Calls AccountRequestManager's registerUser on a background thread and reports the outcome to a
 * TaskCallback on the main thread. doInBackground calls executeRequest with no arguments, and
 * onPostExecute casts the result to UserRegisterResultEntity. handleResult then picks onSuccess or
 * onFailure.
 */
package com.calbedor.autoclub.business.account.task;

import android.content.Context;
import android.os.AsyncTask;

import com.calbedor.autoclub.business.account.bean.UserRegisterResultEntity;
import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.common.exception.ApiException;

/**
 * 账号 注册
 */
public class UserRegisterTask extends AsyncTask {
	String password;
	String userName;
	String nickName;
	Context context;
	TaskCallback<UserRegisterResultEntity> callback;
	public UserRegisterTask(String pUserName,String pPas,String pNickName
			, Context pContext,TaskCallback<UserRegisterResultEntity> pCallback) {
		userName=pUserName;
		password=pPas;
		nickName=pNickName;
		context=pContext;
		callback=pCallback;
	}



	@Override
	protected Object doInBackground(Object[] params) {
		return executeRequest();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((UserRegisterResultEntity)result);
	}

	protected UserRegisterResultEntity executeRequest(String... params) {
		UserRegisterResultEntity resultEntity = null;
		try {
			resultEntity = AccountRequestManager.getInstance().registerUser(context,userName,password,nickName,1,1,null);
			// The owner entity returned by the server is given the login name that was submitted,
			// so callers receive it in the result.
			resultEntity.getOwnerEntity().setLoginName(userName);
		} catch (ApiException e) {
			e.printStackTrace();
		}

		return resultEntity;
	}

	protected void handleResult(UserRegisterResultEntity result) {
		if (callback != null) {
			if (result != null && result.getReturnCode() == 0) {
				callback.onSuccess(result);
			} else {
				// Failures carry an empty message, and the result may be null.
				callback.onFailure(result,"");
			}
		}
	}
	
}
