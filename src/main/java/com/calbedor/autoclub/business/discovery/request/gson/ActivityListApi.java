package com.calbedor.autoclub.business.discovery.request.gson;

import android.content.Context;

import com.calbedor.autoclub.business.discovery.bean.ActivityListEntity;
import com.calbedor.autoclub.common.exception.ApiException;

/**
 * Entry for the activity list: one GsonActivityListRequest per page.
 */
public class ActivityListApi {
	private static ActivityListApi instance = new ActivityListApi();

	public static ActivityListApi getInstance() {
		return instance;
	}

	/**
	 * useCache reads the cached answer first; saveToCache stores the answer got.
	 */
	public ActivityListEntity getActivityList(Context context, int pageIndex, int pageSize,
			boolean useCache, boolean saveToCache) throws ApiException {
		return new GsonActivityListRequest(context, pageIndex, pageSize, useCache, saveToCache)
				.loadEntity(useCache, saveToCache);
	}
}
