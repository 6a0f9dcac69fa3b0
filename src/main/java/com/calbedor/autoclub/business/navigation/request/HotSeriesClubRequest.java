/*
 * Fetches hot theme and series clubs for one brand and maps the whole body onto
 * HotThemeAndSeriesClubResultEntity with Gson. createParams sends the brand id as "brandid" and
 * uses the "clubapp" server timestamp as the timeout. parse calls parseHotThemes, which maps the
 * JSON and then tags every theme through markClubType.
 */
package com.calbedor.autoclub.business.navigation.request;

import android.content.Context;

import com.calbedor.autoclub.business.navigation.bean.HotThemeAndSeriesClubResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.data.ServerTimeManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 热门车会请求
 * 
 * 
 */
public class HotSeriesClubRequest extends BaseRequest<HotThemeAndSeriesClubResultEntity> {

	private String tag = "HotSeriesClubRequest";
	int brandId;

	public HotSeriesClubRequest(final Context context, final RequestCallback listener, int brandId) {
		super(context, listener);
		this.brandId = brandId;
	}

	@Override
	public HotThemeAndSeriesClubResultEntity parse(String data) throws ApiException {
		return parseHotThemes(data);
	}

	public HotThemeAndSeriesClubResultEntity parseHotThemes(String data) throws ApiException {
		HotThemeAndSeriesClubResultEntity entity = new HotThemeAndSeriesClubResultEntity();
		try {
			Gson gson = new Gson();
			// fromJson replaces the pre-built entity, so a null body yields null.
			entity = gson.fromJson(data, HotThemeAndSeriesClubResultEntity.class);
			markClubType(entity);
		} catch (JsonParseException e) {
			// Gson parse errors leave this method as an ApiException with code -20002 and the
			// cause attached, instead of being printed.
			throw new ApiException(-20002, "解析Json异常",e);
		}
		return entity;
	}

	private void markClubType(HotThemeAndSeriesClubResultEntity entity) {
		// A null entity or null theme list leaves everything untouched.
		if (entity == null || entity.getThemeList() == null) {
			return;
		}
		for (int i = 0; i < entity.getThemeList().size(); i++) {
			// Every theme entry gets type id 2; series entries are not changed here.
			entity.getThemeList().get(i).setTypeId(2);
		}
	}

	@Override
	public RequestParams createParams() throws ApiException {
		final RequestParams params = new RequestParams(1);
		final List<NameValuePair> kvParams = new LinkedList<NameValuePair>();
		kvParams.add(new BasicNameValuePair("brandid", brandId + ""));
		params.setParams(kvParams);
		params.setBaseUrl("http://app.club.calbedor.com.cn/api/appclub/getserieshotlist");
		params.setTimeout(Long.parseLong(ServerTimeManager.getInstance().getServerTimestamp("clubapp")));
        params.setLocal(true);
		return params; 
	}

	@Override
	public String getCacheKey() {
		return tag;
	}
}
