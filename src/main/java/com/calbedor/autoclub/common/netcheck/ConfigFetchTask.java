/*
 * Fetches a common result from the server on a background thread and turns it into the stored
 * statistics-open flag. doInBackground calls requestCommonResult and turns an ApiException into
 * null. onPostExecute then hands the result to applyResult on the main thread.
 */
package com.calbedor.autoclub.common.netcheck;

import android.os.AsyncTask;

import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.database.AppPreferences;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.request.ServerTimeHelper;

public class ConfigFetchTask extends AsyncTask<String, Object, CommonResultEntity> {
	@Override
	protected CommonResultEntity doInBackground(String... url) {
		CommonResultEntity result = null;
		try {
			result = ServerTimeHelper.getInstance().requestCommonResult();
		} catch (ApiException e) {
			result = null;
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(CommonResultEntity result) {
		applyResult(result);
	}

	protected  void applyResult(CommonResultEntity result) {
		super.onPostExecute(result);
		// A null result or a non-zero return code stores false. Otherwise the flag is true only
		// when the simple result is exactly "1".
		if (result != null && result.getReturnCode() == 0)
		{
			AppPreferences.setAutohomeStatisticsOpen(result.getSimpleResult().equals("1"));
		}
		else
		{
			AppPreferences.setAutohomeStatisticsOpen(false);
		}
	}
}
