/*
 * Calls AccountRequestManager's cancelCollect with a city id, page index and page size on a
 * background thread and reports the outcome to a TaskCallback on the main thread. The request
 * values come only from the constructor. onPostExecute casts the returned value, and handleResult
 * chooses onSuccess or onFailure.
 */
package com.calbedor.autoclub.business.account.task;

import android.os.AsyncTask;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;

public class CarSeriesTask extends AsyncTask {
	private int cityId;

	private int pageIndex;

	private int pageSize;


	TaskCallback<CommonResultEntity> callback;

	public CarSeriesTask(int cityId,int pageIndex,int pageSize
			,TaskCallback<CommonResultEntity> task){
		this.cityId=cityId;
		this.pageIndex=pageIndex;
		this.pageSize=pageSize;
		callback=task;
	}



	protected CommonResultEntity executeRequest(String... params) {
		CommonResultEntity resultEntity = null;
		try {
			resultEntity = AccountRequestManager.getInstance().cancelCollect(MyApplication.getAppContext(),null,cityId,pageIndex,pageSize);
		} catch (ApiException e) {
			// With the exception swallowed, executeRequest returns null and the callback's
			// onFailure runs.
			e.printStackTrace();
		}
		return resultEntity;
	}
	@Override
	protected void onPostExecute(Object result) {
		handleResult((CommonResultEntity)result);
	}

	protected void handleResult(CommonResultEntity result) {
		// Success means a non-null result whose return code is 0.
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
		return executeRequest((String[])params);
	}

	
	
}
