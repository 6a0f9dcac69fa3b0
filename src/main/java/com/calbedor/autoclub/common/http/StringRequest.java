package com.calbedor.autoclub.common.http;

import android.content.Context;

import com.calbedor.autoclub.common.analytics.ApiUrls;
import com.calbedor.autoclub.common.exception.ApiException;

import java.util.LinkedList;

import org.apache.http.NameValuePair;

/**
 * Asks the server for its time; the answer is the bare body, the seconds since the epoch.
 */
public class StringRequest extends BaseRequest<String> {

	/**
	 * appId names the caller only; it is not sent.
	 */
	public StringRequest(Context context, String appId, RequestCallback listener) {
		super(context, listener);
	}

	@Override
	public RequestParams createParams() throws ApiException {
		RequestParams params = new RequestParams();
		params.setParams(new LinkedList<NameValuePair>());
		params.setBaseUrl(ApiUrls.timestampUrl);
		return params;
	}

	@Override
	public String parse(String value) throws ApiException {
		return value;
	}

	@Override
	public String getCacheKey() {
		return "";
	}
}
