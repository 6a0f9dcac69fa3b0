/*
 * Posts one DetectionNetInfoEntity to the server through requestDetectionNetInfo on a background
 * thread. An ApiException is printed and yields null. The result then goes to onResult, which does
 * nothing beyond the base AsyncTask handling.
 */
package com.calbedor.autoclub.common.netcheck;

import android.os.AsyncTask;

import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.bean.DetectionNetInfoEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.request.ServerTimeHelper;

public class SendInfoTask extends AsyncTask<String, Object, CommonResultEntity> {
	DetectionNetInfoEntity info;

	/**
	 * Keeps a reference to the record, which is read only when doInBackground runs, so changes
	 * made to it before then are sent too.
	 */
	public SendInfoTask(DetectionNetInfoEntity info) {
		this.info = info;
	}

	@Override
	protected CommonResultEntity doInBackground(String... url) {
		CommonResultEntity result = null;
		try {
			result = ServerTimeHelper.getInstance().requestDetectionNetInfo(info);
		} catch (ApiException e) {
			result = null;
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(CommonResultEntity result) {
		onResult(result);
	}

	protected  void onResult(CommonResultEntity result) {
		super.onPostExecute(result);
		//Ignore
	}
}
