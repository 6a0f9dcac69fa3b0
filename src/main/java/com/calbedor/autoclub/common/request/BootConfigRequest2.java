/*
 * Fetches a caller-supplied URL as a BaseNetRequest whose parsed result is the raw response text.
 * buildRequest sends a TYPE_QUERY request with an empty parameter list to that URL. parseResponse
 * passes the body through parseResult unchanged, and getCacheKey reports one fixed key.
 */
package com.calbedor.autoclub.common.request;

import android.content.Context;

import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.request2.BaseNetRequest;
import com.calbedor.autoclub.common.request2.NetCallback;
import com.calbedor.autoclub.common.request2.RequestParams;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;

public class BootConfigRequest2 extends BaseNetRequest{
	
	/**
	 * getCacheKey returns this constant, so every instance reports the same key whatever URL it
	 * was built with.
	 */
	public static final String NAME = "BootConfigRequest";
	private String url;

	public BootConfigRequest2(Context context, String url, NetCallback callback) {
        super(context, callback);
        this.url = url;
    }
	
	@SuppressWarnings("unchecked")
	@Override
	public String parseResponse(String jsonData) throws ApiException {
		// No JSON is parsed, so a null or empty body is returned as it came.
		return parseResult(jsonData);
	}

	@SuppressWarnings("unchecked")
	@Override
	public RequestParams buildRequest() throws ApiException {
		RequestParams params = new RequestParams(RequestParams.TYPE_QUERY);
		List<NameValuePair> postParams = new LinkedList<NameValuePair>();
		params.setParams(postParams);
		params.setPath(url);
		return params;
	}
	
	@Override
	public String getCacheKey() {
		return NAME;
	}
	
	@SuppressWarnings("unchecked")
	public String parseResult(String jsonData) throws ApiException {
		return jsonData;
	}
}
