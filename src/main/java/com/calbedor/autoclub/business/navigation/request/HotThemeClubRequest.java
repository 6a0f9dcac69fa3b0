/*
 * Fetches the hot theme clubs and caches the raw response in HttpCacheDb under a fixed key.
 * fetchHotThemes reads the stored version and passes it to requestWithExtra. parseHotThemes maps
 * the whole body onto HotThemeAndSeriesClubResultEntity with Gson and sets every theme's type
 * through markThemeType. It stores the body with the new version from params[1] when useCache is
 * on and themes were found.
 */
package com.calbedor.autoclub.business.navigation.request;

import android.content.Context;

import com.calbedor.autoclub.business.navigation.bean.HotThemeAndSeriesClubResultEntity;
import com.calbedor.autoclub.common.data.ServerTimeManager;
import com.calbedor.autoclub.common.security.HttpCacheDb;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class HotThemeClubRequest extends BaseRequest {

	private String cacheKey = "HotThemeClubRequest";
	private String cacheVersion = "0";
	private boolean useCache;

	public HotThemeClubRequest(Context context, RequestCallback requestCallback) {
		super(context, requestCallback);

	}

	@Override
	public HotThemeAndSeriesClubResultEntity request(boolean isToRefresh,
			boolean isSave) throws ApiException {
		return fetchHotThemes(isToRefresh, isSave);
	}

	public HotThemeAndSeriesClubResultEntity fetchHotThemes(
			boolean isToRefresh, boolean isSave) throws ApiException {
		// Must be set before the request is made, because parseHotThemes reads it.
		useCache = isSave;
		HttpCacheDb mDb = HttpCacheDb.getInstance();
		String[] cacheVersionRecord = mDb.queryByUrl(cacheKey);
		// Index 4 of the record holds the stored version; a null there keeps "0".
		if (cacheVersionRecord[4] != null)
			cacheVersion = cacheVersionRecord[4];

		return (HotThemeAndSeriesClubResultEntity) super.requestWithExtra(
				isToRefresh, isSave, cacheVersion);
	}

	public HotThemeAndSeriesClubResultEntity readHotThemes(String urlString)
			throws ApiException {
		return null;
	}

	@Override
	public HotThemeAndSeriesClubResultEntity parse(String jsonString)
			throws ApiException {
		return readHotThemes(jsonString);
	}

	@Override
	public HotThemeAndSeriesClubResultEntity parseResponse(String... params)
			throws ApiException {
		return parseHotThemes(params);
	}

	public HotThemeAndSeriesClubResultEntity parseHotThemes(String... params)
			throws ApiException {
		HotThemeAndSeriesClubResultEntity hotThemeResultEntity = null;
		try {
			JSONObject obj = new JSONObject(params[0]);
			int returnCode = obj.optInt("returncode");

			// A return code of 304 gives null. Every other code, error codes included, goes to
			// Gson.
			if (returnCode == 304) {
				hotThemeResultEntity = null;
			} else {

				hotThemeResultEntity = new Gson().fromJson(params[0],
						HotThemeAndSeriesClubResultEntity.class);
				// 把主题列表的类型全转化为 3，表示主题
				markThemeType(hotThemeResultEntity);
				String newCacheVersion = params[1];
				// Only a non-empty theme list is written to the cache, and the old record is
				// deleted first.
				if (hotThemeResultEntity != null
						&& hotThemeResultEntity.getThemeList() != null
						&& hotThemeResultEntity.getThemeList().size() > 0
						&& newCacheVersion != cacheVersion && useCache) {
					HttpCacheDb mDb = HttpCacheDb.getInstance();
					mDb.deleteByUrl(getCacheKey());
					mDb.addWithEtag(getCacheKey(), params[0], newCacheVersion);
				}
			}
		} catch (JsonParseException e) {
			// Gson failures become an ApiException with code -20002.
			throw new ApiException(-20002, "解析Json异常", e);
		} catch (Exception e) {
			// Other failures, such as a body JSONObject cannot read, are logged. The method then
			// returns null, or the entity if Gson had already built it.
			e.printStackTrace();
		}

		return hotThemeResultEntity;
	}

	/**
	 * 把主题列表的类型全转化为 3，表示主题
	 */
	private void markThemeType(
			HotThemeAndSeriesClubResultEntity hotThemesAndSeriesClub) {
		if (hotThemesAndSeriesClub != null
				&& hotThemesAndSeriesClub.getThemeList() != null) {
			for (int i = 0; i < hotThemesAndSeriesClub.getThemeList().size(); i++) {
				hotThemesAndSeriesClub.getThemeList().get(i).setTypeId(3);
			}
		}
	}

	@Override
	public String getCacheKey() {
		return cacheKey;
	}

	@SuppressWarnings("unchecked")
	@Override
	public RequestParams createParams() throws ApiException {
		RequestParams params = new RequestParams(1);
		// The request carries no query parameters.
		params.setParams(new LinkedList<NameValuePair>());
		params.setBaseUrl("http://app.club.example/api/appclub/getthemehotlist");
		// Long.parseLong throws NumberFormatException if the server timestamp for "clubapp" is
		// null or not a number.
		params.setTimeout(Long.parseLong(ServerTimeManager.getInstance().getServerTimestamp(
				"clubapp")));
		params.setLocal(true);

		return params;
	}

}
