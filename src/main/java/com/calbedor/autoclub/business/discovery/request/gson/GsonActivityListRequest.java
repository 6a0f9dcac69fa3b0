/*
 * Fetches one page of club activities and maps the JSON reply onto ActivityListEntity with Gson,
 * optionally writing the raw reply to HttpCacheDb. request is routed through loadEntity to
 * BaseRequest.request, and parse delegates to parseResponse. The saveToCache value that
 * parseResponse checks is the field set by the constructor, not the argument given to request or
 * loadEntity.
 */
package com.calbedor.autoclub.business.discovery.request.gson;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.autoclub.business.discovery.bean.ActivityListEntity;
import com.calbedor.autoclub.common.data.ServerTimeManager;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.security.HttpCacheDb;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GsonActivityListRequest extends BaseRequest {

	private static final String TAG = "ActivityListRequest";

	private boolean forceRefresh;
	private boolean saveToCache;
	private int pageIndex;
	private int pageSize;
	/**
	 * Tag value stored alongside each cached reply through addWithTime.
	 */
	private String defaultTag = "0";

	/**
	 * Leaves forceRefresh and saveToCache false and pageIndex and pageSize 0, so nothing is cached
	 * and page 0 is asked for.
	 */
	public GsonActivityListRequest(Context Context) {
		super(Context, null);
	}

	public GsonActivityListRequest(Context Context, int pageIndex,
			int pageSize, boolean forceRefresh, boolean saveToCache) {
		super(Context, null);

		this.forceRefresh = forceRefresh;
		this.saveToCache = saveToCache;

		this.pageIndex = pageIndex;
		this.pageSize = pageSize;

	}

	@Override
	public RequestParams createParams() throws ApiException {
		RequestParams params = new RequestParams();
		List<NameValuePair> nvps = new LinkedList<NameValuePair>();

		nvps.add(new BasicNameValuePair("pageindex", String
				.valueOf(pageIndex)));
		nvps.add(new BasicNameValuePair("pagesize", String.valueOf(pageSize)));

		params.setParams(nvps);
		params.setBaseUrl("http://app.club.carclub.example/api/appclubparty/getclubappactivities");
		params.setTimeout(Long.parseLong(ServerTimeManager.getInstance()
				.getServerTimestamp("clubapp")));
		params.setLocal(true);
		return params;
	}

	@Override
	public Object parse(String response) throws ApiException {
		return parseResponse(response);
	}

	/**
	 * Returns null for a null or empty reply or one Gson cannot parse. Only a parsed reply is
	 * cached: the entry under the cache key is deleted before the new reply is added, so a later
	 * page replaces the stored one instead of joining it.
	 */
	public ActivityListEntity parseResponse(String response)
			throws ApiException {
		ActivityListEntity baseBean = null;
		if (!TextUtils.isEmpty(response)) {
			Gson gson = new Gson();
			try {
				baseBean = gson
						.fromJson(response, ActivityListEntity.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			if (baseBean != null) {
				// 保存缓存
				if (saveToCache) {
					HttpCacheDb httpCacheDb = HttpCacheDb.getInstance();
					httpCacheDb.deleteByUrl(getCacheKey());
					httpCacheDb.addWithTime(getCacheKey(), response, defaultTag);
				}
			}
		}
		return baseBean;
	}

	/**
	 * Calls the superclass directly; calling this.request here would loop back through the
	 * override below.
	 */
	public ActivityListEntity loadEntity(boolean forceRefresh,
			boolean saveToCache) throws ApiException {
		return (ActivityListEntity) super.request(forceRefresh,
				saveToCache);

	}

	@Override
	public Object request(boolean forceRefresh, boolean saveToCache)
			throws ApiException {
		return loadEntity(forceRefresh, saveToCache);
	}

	/**
	 * A fixed key, so every page and page size shares one cache entry.
	 */
	@Override
	public String getCacheKey() {
		return TAG;
	}
}
