/*
 * Keeps one shared instance that turns each call into a new ActivityListRequest and returns that
 * request's parsed ActivityListEntity. Callers pass the paging values and the two cache flags. The
 * request's cached execution fetches and parses the list.
 */
package com.calbedor.autoclub.business.discovery.activity.request;

import android.content.Context;

import com.calbedor.autoclub.business.discovery.bean.ActivityListEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.request2.NetCallback;

public class ActivityListManager {
	private static ActivityListManager instance = new ActivityListManager();

	/**
	 * The field is filled when the class loads, so the null branch is only a fallback. The method
	 * is synchronized so that concurrent callers see one instance.
	 */
	public static synchronized ActivityListManager getInstance() {
		if (instance == null) {
			instance = new ActivityListManager();
		}
		return instance;
	}

	public ActivityListEntity fetchActivities(Context context,int pageIndex,int pageSize, boolean cacheEnabled,
			boolean forceRefresh) throws ApiException {
		// The constructor takes forceRefresh in its fourth slot and cacheEnabled in its fifth. The
		// cacheEnabled flag decides whether the parsed response is written to the HTTP cache.
		ActivityListRequest request = new ActivityListRequest(context,pageIndex,pageSize,forceRefresh,cacheEnabled);
		return request.fetchActivities(cacheEnabled,forceRefresh);
	}

	public ActivityListEntity fetchActivitiesWithFilter(Context context,NetCallback listener,int type,
			int filter, int pageIndex, boolean cacheEnabled,
			boolean forceRefresh) throws ApiException {
		// This request is built from the context alone, so pageIndex and pageSize keep their int
		// default of 0.
		ActivityListRequest request = new ActivityListRequest(context);
		return request.fetchActivities(cacheEnabled,forceRefresh);
	}
}
