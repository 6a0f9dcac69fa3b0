/*
 * Calls AccountRequestManager's cancelFocusCar for one car id and a page size on a background
 * thread and reports the outcome to a TaskCallback on the main thread. Both values come from the
 * constructor. onPostExecute casts the result to FocusCarResultEntity for handleResult.
 */
package com.calbedor.autoclub.business.account.task;

import android.os.AsyncTask;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.common.bean.FocusCarResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;

public class FocusCarTask extends AsyncTask {

	private String carId;

	private int pageSize;

	TaskCallback<FocusCarResultEntity>callback;

	public FocusCarTask(String carId,int pageSize
			,TaskCallback<FocusCarResultEntity> task){
		this.carId=carId;
		this.pageSize=pageSize;
		callback=task;
	}



	protected FocusCarResultEntity executeRequest(String... params) {
		FocusCarResultEntity resultEntity = null;
		try {
			resultEntity = AccountRequestManager.getInstance().cancelFocusCar(MyApplication.getAppContext(),null,carId,pageSize);
		} catch (ApiException e) {
			e.printStackTrace();
		}
		return resultEntity;
	}
	@Override
	protected void onPostExecute(Object result) {
		handleResult((FocusCarResultEntity)result);
	}

	protected void handleResult(FocusCarResultEntity result) {
		// Return code 0 alone is not enough: getSuccess must also be 1. Otherwise onFailure gets
		// the result's message, or a fixed network-failure text if no result came back.
		if (result != null && result.getReturnCode() == 0&& result.getSuccess() == 1) {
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
		return executeRequest((String[])params);
	}

	
	
}
