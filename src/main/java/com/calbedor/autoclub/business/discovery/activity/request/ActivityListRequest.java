/*
 * Fetches a page of club activities through BaseNetRequest's cached execution and turns the JSON
 * into an ActivityListEntity. buildRequest supplies the page parameters, the endpoint path and a
 * server timestamp. parseResponse hands the body to parseActivity. When cacheEnabled is set,
 * parseActivity stores the raw JSON under getCacheKey. Both executeCached and fetchActivities end
 * in the superclass implementation.
 */
package com.calbedor.autoclub.business.discovery.activity.request;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.autoclub.business.discovery.bean.ActivityListEntity;
import com.calbedor.autoclub.common.cache.HttpCacheDatabase;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.request.ServerTimeHelper;
import com.calbedor.autoclub.common.request2.BaseNetRequest;
import com.calbedor.autoclub.common.request2.RequestParams;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 活动列表请求类
 */

public class ActivityListRequest extends BaseNetRequest {

	private boolean cacheEnabled;
	
	private static final String TAG = "ActivityListRequest";
	private String cacheKey ="0";
	private int pageIndex;
	private int pageSize;

	private boolean unusedFlag;

	@Override
	public Object parseResponse(String response) throws ApiException {
		return parseActivity(response);
	}

	/**
	 * fetchActivities calls super.executeCached, not this override, so the two methods do not
	 * recurse into each other.
	 */
	@Override
	public Object executeCached(boolean useCache, boolean fromNet) throws ApiException{
		return fetchActivities(useCache,fromNet);
	}

	public ActivityListRequest(Context context) {
		super(context,null);
	}

	public ActivityListRequest(Context context, int pageIndex,int pageSize,boolean unusedFlag,boolean cacheEnabled) {
		super(context,null);
		this.unusedFlag = unusedFlag;
		this.cacheEnabled = cacheEnabled;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	@Override
	public RequestParams buildRequest() throws ApiException {
		RequestParams params = new RequestParams();
		List<NameValuePair> parameters = new LinkedList<NameValuePair>();
		// The ints are sent as decimal strings, so page 2 becomes "2".
		parameters.add(new BasicNameValuePair("pageindex", pageIndex + ""));
		parameters.add(new BasicNameValuePair("pagesize", pageSize + ""));
		params.setParams(parameters);
		params.setPath("http://app.example/api/appclubparty/getclubappactivities");
		// Long.parseLong throws NumberFormatException if the server time string is not a plain
		// integer.
		params.setTimestamp(Long.parseLong(ServerTimeHelper.getInstance().fetchServerTime("clubapp")));
		// This is set to true whatever flags the constructor received.
		params.setForceRefresh(true);
		return params;
	}

	public ActivityListEntity parseActivity(String jsonString) throws ApiException {
		ActivityListEntity ae = null;
		if (!TextUtils.isEmpty(jsonString)) {
			Gson mgson = new Gson();
			try {
				ae = mgson.fromJson(jsonString, ActivityListEntity.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			if (ae != null) {
				if (cacheEnabled) {
					HttpCacheDatabase db = HttpCacheDatabase.getInstance();
					// The old row is deleted first so that the key holds one entry. The key is a
					// constant, so every page overwrites the same row.
					db.deleteByUrl(getCacheKey());
					db.insertWithTime(getCacheKey(), jsonString, "0");
				}
			}
		}
		return ae;
	}

	public ActivityListEntity fetchActivities(boolean useCache, boolean fromNet) throws ApiException{
		return (ActivityListEntity) super.executeCached(useCache, fromNet);
	}

	@Override
	public String getCacheKey() {
		return TAG;
	}

}
