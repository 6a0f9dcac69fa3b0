/*
 * Sends profile values (type, status, nickname, avatar, gender, birthday and signature) through
 * AccountRequestManager's cancelFocusCarUnused on a background thread and reports the outcome to a
 * TaskCallback on the main thread. All values are fixed in the constructor and passed in order
 * after the application context and a null argument. onPostExecute casts the result for
 * handleResult.
 */
package com.calbedor.autoclub.business.account.task;

import android.os.AsyncTask;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;

public class UserProfileUpdateTask extends AsyncTask {
	private int type;

	private int status;

	private String nickName;

	private String avatar;

	private String gender;

	private String birthday;

	private String signature;


	TaskCallback<CommonResultEntity> callback;

	public UserProfileUpdateTask(int type,int status,String nickName,String avatar
			,String gender,String birthday,String signature
			,TaskCallback<CommonResultEntity> task){
		this.type=type;
		this.status=status;
		this.nickName=nickName;
		this.avatar=avatar;
		this.gender=gender;
		this.birthday=birthday;
		this.signature=signature;
		callback=task;
	}



	protected CommonResultEntity executeRequest(String... params) {
		CommonResultEntity resultEntity = null;
		try {
			resultEntity = AccountRequestManager.getInstance().cancelFocusCarUnused(MyApplication.getAppContext(),null,type,status,nickName,avatar,gender,birthday,signature);
		} catch (ApiException e) {
			// The exception is swallowed, so the task's result is null and counts as failure.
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
				// The failure message is the result's own, or a fixed network-failure text when
				// nothing came back.
				callback.onFailure(result,result==null?"网络请求失败,请重试":result.getMessage());
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return executeRequest((String[])params);
	}

	
	
}
