/*
 * Asks the update-check service whether a newer client version exists for this device and maps the
 * JSON reply onto UpdateVersionInfo with Gson. buildRequest sends the user-agent string, the
 * device id and a fixed type "1" to an absolute URL. parseResponse hands the body to
 * parseUpdateVersion. UpdateCheckTask runs this request synchronously from its background thread.
 */
package com.calbedor.autoclub.common.request;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.autoclub.common.analytics.UserAgentConstants;
import com.calbedor.autoclub.common.bean.UpdateVersionInfo;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.image.DeviceUtils;
import com.calbedor.autoclub.common.request2.BaseNetRequest;
import com.calbedor.autoclub.common.request2.NetCallback;
import com.calbedor.autoclub.common.request2.RequestParams;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdateVersionRequest extends BaseNetRequest {

	public UpdateVersionRequest(Context context, NetCallback callback) {
		super(context, callback);
	}

	@Override
	public RequestParams buildRequest() throws ApiException {
		RequestParams rp = new RequestParams(RequestParams.TYPE_QUERY);
		List<NameValuePair> nameValuePairList = new LinkedList<NameValuePair>();
		nameValuePairList.add(new BasicNameValuePair("autohomeua",UserAgentConstants.USER_AGENT_TABBED));
		nameValuePairList.add(new BasicNameValuePair("deviceid",DeviceUtils.getDeviceId()));
		// The type is always "1" here, whichever check type UpdateCheckTask was started with.
		nameValuePairList.add(new BasicNameValuePair("type", "1"));
		rp.setParams(nameValuePairList);
		rp.setPath("http://app.forum.carsite.example/web/appother/client_check_update");
		// 不作requeststamp验证
		return rp;
	}

	@Override
	public String getCacheKey() {
		return "";
	}

	@Override
	public Object parseResponse(String result) throws ApiException {
		return parseUpdateVersion(result);
	}

	public UpdateVersionInfo parseUpdateVersion(String json) throws ApiException {
        UpdateVersionInfo versionInfo = null;
		// A null or empty body returns null, which UpdateCheckTask reports as a failed check. Gson
		// throws its unchecked JsonSyntaxException on malformed JSON and leaves fields absent from
		// the reply at their defaults.
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			versionInfo = gson.fromJson(json, UpdateVersionInfo.class);
		}
		return versionInfo;
	}
}
