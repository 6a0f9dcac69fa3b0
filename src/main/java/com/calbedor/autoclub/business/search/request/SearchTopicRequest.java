/*
 * Searches topics by keyword with an offset and page size, built on BaseNetRequest. Both execute
 * and the overridden executeCached save the cache flags and then call the base class's
 * executeCached. parseResponse delegates to parseEntity. parseEntity maps the JSON to a
 * SearchTopicEntity and stores the raw body under TAG when saveCache is set. Any parsing or
 * caching error is reported through return code -1 on the entity, not thrown.
 */
package com.calbedor.autoclub.business.search.request;

import android.content.Context;

import com.calbedor.autoclub.business.search.bean.SearchTopicEntity;
import com.calbedor.autoclub.common.cache.HttpCacheDatabase;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.request.ServerTimeHelper;
import com.calbedor.autoclub.common.request2.BaseNetRequest;
import com.calbedor.autoclub.common.request2.RequestParams;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SearchTopicRequest extends BaseNetRequest{
	public static final String TAG = "SearchTopicRequest";
	
	private String keyword;
	private boolean saveCache;
	private boolean forceRefresh;
	int offset;
	int pageSize;
	@Override
	public Object parseResponse(String response) throws ApiException {

		return parseEntity(response);
	}

	@Override
	public Object executeCached(boolean forceRefresh, boolean saveCache)
			throws ApiException {
		return execute(forceRefresh, saveCache);
	}

	public SearchTopicRequest(Context context,String keyword, int offset, int pageSize) {
		super(context, null);
		this.keyword = keyword;
		this.offset = offset;
		this.pageSize = pageSize;
		
	}

	/**
	 * Sends q, offset, size and a fixed sort of "relevance". For example, offset 20 and pageSize
	 * 10 request the results that follow the first 20. The "app" server time is parsed as a long,
	 * so non-numeric text throws NumberFormatException, and setForceRefresh is always true.
	 */
	@Override
	public RequestParams buildRequest() throws ApiException {
		RequestParams requestParams = new RequestParams();

		List<NameValuePair> params = new LinkedList<NameValuePair>();

		params.add(new BasicNameValuePair("q", keyword));
		
		params.add(new BasicNameValuePair("offset", offset+""));
		
		params.add(new BasicNameValuePair("size", pageSize+""));
		
		params.add(new BasicNameValuePair("sort", "relevance"));

		requestParams.setParams(params);

		requestParams.setPath("http://sou.api.example/v2/topic/search");

		requestParams.setTimestamp(Long.parseLong(ServerTimeHelper
				.getInstance().fetchServerTime("app")));
		requestParams.setForceRefresh(true);

		return requestParams;
	}

	@Override
	public String getCacheKey() {
		
		// One fixed key per class means all searches share a single cached response, whatever the
		// keyword or offset.
		return TAG;
	}
	
	public SearchTopicEntity execute() throws ApiException {
		return execute(false, false);
	}

	public SearchTopicEntity execute(boolean forceRefresh, boolean saveCache)
			throws ApiException {
		// parseEntity decides whether to cache from the saveCache field, so the last execute
		// call's flags apply.
		this.forceRefresh = forceRefresh;
		this.saveCache = saveCache;
		return (SearchTopicEntity) super.executeCached(
				forceRefresh, saveCache);
	}
	public SearchTopicEntity parseEntity(String response) throws ApiException {

		Gson gson = new Gson();
		SearchTopicEntity  result = null;
		
		try {
			// For an empty body Gson yields null, and the method returns null without caching.
			// Removing the old row before inserting keeps one entry for the key, stamped with "0".
			result = gson.fromJson(response,  SearchTopicEntity.class);

			if (saveCache) {
				if (result != null) {
					HttpCacheDatabase db = HttpCacheDatabase.getInstance();
					db.deleteByUrl(getCacheKey());
					db.insertWithTime(getCacheKey(), response, "0");
				}
			}
		} catch (Exception e) {
			// Both Gson and cache database exceptions are caught. A parsed entity is kept but
			// marked with return code -1 and a fixed parse-error message. For example, valid JSON
			// with a failing insert returns the full topic list flagged -1.
			if (result == null) {
				result = new SearchTopicEntity();
			}
			result.setReturncode(-1);
			result.setMessage("json解析错误");
		}
		
		return result;
	}

}
