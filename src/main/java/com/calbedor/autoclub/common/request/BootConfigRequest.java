/*
 * Fetches boot-time configuration for this device and turns the reply into a CommonResultEntity.
 * The request sends only the device id. On success the entity holds the return code and the
 * "autohome_pv_enable" flag; on failure it holds the return code and the server message.
 */
package com.calbedor.autoclub.common.request;

import android.content.Context;

import com.calbedor.autoclub.common.analytics.ApiUrls;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.image.DeviceUtils;
import com.calbedor.autoclub.common.request2.BaseNetRequest;
import com.calbedor.autoclub.common.request2.NetCallback;
import com.calbedor.autoclub.common.request2.RequestParams;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BootConfigRequest extends BaseNetRequest {

	/**
	 * Also returned as the cache key, so every instance shares one cache entry.
	 */
	public static final String REQUEST_NAME = "BootConfigRequest";
	
	public BootConfigRequest(Context context, NetCallback callback) {
		super(context, callback);
	}

	@Override
	public RequestParams buildRequest() throws ApiException {
		RequestParams rp = new RequestParams(RequestParams.TYPE_QUERY);
		List<NameValuePair> nameValuePairList = new LinkedList<NameValuePair>();
		nameValuePairList.add(new BasicNameValuePair("deviceid", DeviceUtils.getDeviceId()));
		rp.setParams(nameValuePairList);
		rp.setPath(ApiUrls.bootConfigUrl);
		// 不作requeststamp验证
		return rp;
	}

	@Override
	public String getCacheKey() {
		return REQUEST_NAME;
	}

	@Override  
	public Object parseResponse(String result) throws ApiException {
		return parseBootConfig(result);
	}
	
	public CommonResultEntity parseBootConfig(String result)
			throws ApiException {
		CommonResultEntity mCommonResultEntity = new CommonResultEntity();
		try {
			// Concatenating with "" turns a null body into the text "null", which is not a JSON
			// object, so it ends in the ApiException below.
			JSONObject jobj = new JSONObject("" + result);
			// returncode is read as a string and parsed, so both 0 and "0" give 0. A non-numeric
			// value throws NumberFormatException, which this catch does not handle.
			int returnCode = Integer.parseInt(jobj.getString("returncode"));
			mCommonResultEntity.setReturnCode(returnCode);
			// A missing "message", "result" or "autohome_pv_enable" key throws JSONException,
			// which becomes ApiException -20002.
			if (returnCode != 0) {
				mCommonResultEntity.setMessage(jobj.getString("message"));
			} else {
				JSONObject resultObj = jobj.getJSONObject("result");
				mCommonResultEntity.setSimpleResult(resultObj.getString("autohome_pv_enable"));
			}
		} catch (JSONException e) {
			throw new ApiException(-20002,
                    "解析Json异常", e);
         } 
		return mCommonResultEntity;
	}
}
