/*
 * Calls AccountRequestManager's focusCar with a string of car ids, a city id, paging values and a
 * status on a background thread, then reports to a TaskCallback on the main thread. onPostExecute
 * casts the returned value to FocusCarResultEntity, and handleResult decides between onSuccess and
 * onFailure.
 */
package com.calbedor.autoclub.business.account.task;

import android.os.AsyncTask;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.common.bean.FocusCarResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;

public class FocusCarBatchTask extends AsyncTask {
	private String carIds;

	private int cityId;

	private int pageIndex;

	private int pageSize;

	private int status;

	TaskCallback<FocusCarResultEntity> callback;

	public FocusCarBatchTask(String carIds,int cityId,int pageIndex,int pageSize,int status
			,TaskCallback<FocusCarResultEntity> task){
		this.carIds = carIds;

		this.cityId = cityId;

		this.pageIndex = pageIndex;

		this.pageSize = pageSize;

		this.status = status;
		callback=task;
	}



	protected FocusCarResultEntity executeRequest(String... params) {
		FocusCarResultEntity resultEntity = null;
		try {
			resultEntity = AccountRequestManager.getInstance().focusCar(MyApplication.getAppContext(),null,carIds,cityId,pageIndex,pageSize,status);
		} catch (ApiException e) {
			// A caught ApiException yields a null result.
			e.printStackTrace();
		}
		return resultEntity;
	}
	@Override
	protected void onPostExecute(Object result) {
		handleResult((FocusCarResultEntity)result);
	}

	protected void handleResult(FocusCarResultEntity result) {
		// Success needs two checks: return code 0 and getSuccess equal to 1. For example, a reply
		// with code 0 but success 0 still goes to onFailure with the reply's message.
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
