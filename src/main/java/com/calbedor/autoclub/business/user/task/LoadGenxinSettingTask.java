package com.calbedor.autoclub.business.user.task;

import android.os.AsyncTask;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.user.request.ClubReplyDataService;
import com.calbedor.autoclub.business.user.bean.GenxinSettingEntity;
import com.calbedor.autoclub.common.exception.ApiException;

/**
 * Fetches the setting for the given member. A request failure yields null. onSettingLoaded is empty
 * here, so the result is used only where a subclass overrides it.
 */
public class LoadGenxinSettingTask extends AsyncTask<String, Void, GenxinSettingEntity>{

	int memberId;
	public LoadGenxinSettingTask(int memberId) {
		this.memberId = memberId;
	}
	@Override
	protected GenxinSettingEntity doInBackground(String... params) {
		return loadSetting(params);
	}

	@Override
	protected void onPostExecute(GenxinSettingEntity result) {
		onSettingLoaded(result);
	}
	
	protected GenxinSettingEntity loadSetting(String... params ){
		GenxinSettingEntity entity = null;
		try {
			entity = ClubReplyDataService.getInstance().getGenxinSetting(MyApplication.getAppContext(),memberId);
		} catch (ApiException e) {
			e.printStackTrace();
		}
		return entity;
	}
	protected void onSettingLoaded(GenxinSettingEntity result){
		
	}
}
