/*
 * Builds the version-check query, with the user agent tag, device id and a fixed type of 1,
 * against a hard-coded URL, and turns the JSON reply into an UpdateVersionInfo with Gson.
 * UpdateCheckTask calls it from its background thread and casts the returned object to
 * UpdateVersionInfo.
 */
package com.calbedor.autoclub.common.data;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.autoclub.common.analytics.UserAgentConfig;
import com.calbedor.autoclub.common.bean.UpdateVersionInfo;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.util.DeviceUtils;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *
 * 版本更新检查请求
 */
public class UpdateCheckRequest extends BaseRequest {

	public UpdateCheckRequest(Context context, RequestCallback callback) {
		super(context, callback);
	}

	@Override
	public String getCacheKey() {
		return "";
	}

	@Override
	public RequestParams createParams() throws ApiException {
		RequestParams entity = new RequestParams(RequestParams.TYPE_QUERY);

		List<NameValuePair> paramsList = new LinkedList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("autohomeua", UserAgentConfig.USER_AGENT_TAB));
		paramsList.add(new BasicNameValuePair("deviceid", DeviceUtils.getDeviceId()));
		paramsList.add(new BasicNameValuePair("type", "1"));
		
		entity.setParams(paramsList);
		// The address is written here rather than taken from ApiUrls.
		entity.setBaseUrl("http://forum.example/web/appother/client_check_update");
		return entity;
	}

	@Override
	public Object parse(String response) throws ApiException {
		return parseResult(response);
	}

	public UpdateVersionInfo parseResult(String jsonStr) throws ApiException {
		UpdateVersionInfo info = null;

		// A null or empty body yields null, which UpdateCheckTask reports as a failed check.
		// Malformed JSON makes Gson throw an unchecked exception, which that task's catch block
		// also turns into null.
		if (!TextUtils.isEmpty(jsonStr)) {
			Gson gson = new Gson();
			info = gson.fromJson(jsonStr, UpdateVersionInfo.class);
		}

		return info;
	}

}
