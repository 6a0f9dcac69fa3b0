/*
 * Builds a forced-refresh request for the area list that carries a caller-supplied timestamp, and
 * parses the JSON reply into an AreaEntity with Gson. The base request class calls buildRequest
 * and parseResponse, and parseResponse hands off to parseAreas. On malformed JSON, parseAreas
 * returns whatever was parsed instead of throwing.
 */
package com.calbedor.autoclub.business.user.request;

import android.content.Context;

import com.calbedor.autoclub.business.user.bean.AreaEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.request2.BaseNetRequest;
import com.calbedor.autoclub.common.request2.RequestParams;
import com.calbedor.autoclub.common.request.ServerTimeHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetAreaRequest extends BaseNetRequest {
	
	/**
	 * Date string that callers can pass as the timestamp; this class never substitutes it by
	 * itself.
	 */
	public static final String DEFAULT_TIMESTAMP = "1999-01-01";
	
	private String timestamp;
	
	
	public GetAreaRequest(Context context, String timestamp) {
		super(context,null);
		this.timestamp = timestamp;
	}

	@Override
	public String getCacheKey() {
		return "GetAreaRequest";
	}

	@Override
	public Object parseResponse(String content) throws ApiException {
		return parseAreas(content);
	}

	@Override
	public RequestParams buildRequest() throws ApiException {
		RequestParams request = new RequestParams();
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("timestamp", timestamp));
		
		request.setParams(params);
		request.setPath("http://app.forum.example/web//appclub/getarealist");
		// The request's own timestamp comes from the server-time helper, not from the caller's
		// field, which this local shadows; a non-numeric reply makes Long.parseLong throw
		// NumberFormatException.
		long timestamp = Long.parseLong(ServerTimeHelper.getInstance().fetchServerTime("app"));

		request.setTimestamp(timestamp);
		request.setForceRefresh(true);
		return request;
	}
	
	public AreaEntity parseAreas(String content) throws ApiException {
		AreaEntity entity = null;
		try {
			Gson gson = new Gson();
			// Gson needs a TypeToken subclass to capture the generic target type at runtime.
			Type type = new AreaEntityTypeToken(this).getType();
			entity = gson.fromJson(content, type);
			// Skipped when Gson returns null or result is absent. Only
			// JsonSyntaxException is caught below.
			if (entity != null && entity.getResult() != null) {
				entity.getResult().getProvinceList();
			}
		} catch (JsonSyntaxException e) {
			// malformed data: return whatever was parsed (usually null)
		}
		return entity;
	}
}
