/*
 * Requests boot configuration from ApiUrls.bootConfigUrl as a query carrying the device id, then
 * parses the JSON reply into a CommonResultEntity whose simple result is the autohome_pv_enable
 * string. createParams builds the request and parse hands the reply to parseResult.
 */
package com.calbedor.autoclub.common.data;

import android.content.Context;

import com.calbedor.autoclub.common.analytics.ApiUrls;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.util.DeviceUtils;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BootConfigRequest extends BaseRequest {

	public static final String requestTag = "BootConfigRequest";
	
	public BootConfigRequest(Context context, RequestCallback callback) {
		super(context, callback);
	}

	@Override
	public String getCacheKey() {
		// Returns the same constant for every instance, so all boot-config requests share one
		// cache key.
		return requestTag;
	}

	@Override
	public RequestParams createParams() throws ApiException {
		RequestParams entity = new RequestParams(RequestParams.TYPE_QUERY);

		List<NameValuePair> paramsList = new LinkedList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("deviceid", DeviceUtils.getDeviceId()));
		entity.setParams(paramsList);
		entity.setBaseUrl(ApiUrls.bootConfigUrl);
		return entity;
	}

	@Override
	public Object parse(String response) throws ApiException {
		return parseResult(response);
	}

	public CommonResultEntity parseResult(String jsonStr) throws ApiException {
		CommonResultEntity entity = new CommonResultEntity();
		try {
			// Concatenation turns a null response into the text null, which JSONObject rejects
			// with a JSONException. A null reply therefore ends up as ApiException -20002, like
			// any malformed one.
			JSONObject json = new JSONObject(jsonStr + "");
			// returncode is read as a string and then parsed, so a non-numeric value throws
			// NumberFormatException, which the JSONException handler below does not catch.
			int returncode = Integer.parseInt(json.getString("returncode"));
			entity.setReturnCode(returncode);
			// A non-zero code returns with only the code and message set, and the result object is
			// never read.
			if (returncode != 0) {
				entity.setMessage(json.getString("message"));
				return entity;
			} else {//获取正常解析数据
				JSONObject jsonData = json.getJSONObject("result");
				String pvEnableString=jsonData.getString("autohome_pv_enable");
				entity.setSimpleResult(pvEnableString);
			}

		} catch (JSONException e) {
			throw new ApiException(-20002, "解析Json异常", e);
		}
		return entity;
	}

}
