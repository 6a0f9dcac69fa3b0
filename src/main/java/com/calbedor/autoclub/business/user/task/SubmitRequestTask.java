package com.calbedor.autoclub.business.user.task;

import android.os.AsyncTask;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.user.request.ClubReplyDataService;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;

/**
 * Submits the request for the given member id, returning null on ApiException. onRequestDone is empty here, so
 * the result is used only where a subclass overrides it.
 */
public class SubmitRequestTask extends AsyncTask<String, Void, CommonResultEntity> {

	int memberId;
	public SubmitRequestTask(int memberId) {
		this.memberId = memberId;
	}

	@Override
	protected CommonResultEntity doInBackground(String... params) {
		return submitRequest(params);
	}

	@Override
	protected void onPostExecute(CommonResultEntity result) {
		onRequestDone(result);
	}
	
	protected CommonResultEntity submitRequest(String... params ){
		CommonResultEntity entity = null;
		try {
			entity = ClubReplyDataService.getInstance().unregisterDevice(MyApplication.getAppContext(),memberId);
		} catch (ApiException e) {
			e.printStackTrace();
		}
		return entity;
	}
	protected void onRequestDone(CommonResultEntity result){
		
	}
}
