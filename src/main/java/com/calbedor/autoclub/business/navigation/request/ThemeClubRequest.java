/*
 * Fetches the full theme club list and caches the raw response in HttpCacheDb under a fixed key.
 * fetchThemes reads the stored version and passes it to requestWithExtra. createParams sends the
 * stored cache time as "timestamp". parseThemes reads the body in params[0] by hand into
 * ClubEntity items of type 3, and stores the body with the version from params[1] when useCache is
 * on and themes were found.
 */
package com.calbedor.autoclub.business.navigation.request;

import android.content.Context;

import com.calbedor.autoclub.business.club.bean.ClubEntity;
import com.calbedor.autoclub.business.navigation.bean.HotThemeAndSeriesClubResultEntity;
import com.calbedor.autoclub.common.data.ServerTimeManager;
import com.calbedor.autoclub.common.security.HttpCacheDb;
import com.calbedor.autoclub.common.util.StringUtils;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeClubRequest extends BaseRequest {

	private String cacheKey = "ThemeClubRequest";
	private String cacheVersion = "0";
	private boolean useCache;
	/**
	 * Filled in createParams from index 2 of the stored record, and stays 0 when there is none.
	 */
	private long cacheTimestamp;

	public ThemeClubRequest(Context context, RequestCallback requestCallback) {
		super(context, requestCallback);

	}

	@Override
	public HotThemeAndSeriesClubResultEntity request(boolean isToRefresh,
			boolean isSave) throws ApiException {
		return fetchThemes(isToRefresh, isSave);
	}

	public HotThemeAndSeriesClubResultEntity fetchThemes(boolean isToRefresh,
			boolean isSave) throws ApiException {
		// Must be set before the request is made, because parseThemes reads it.
		useCache = isSave;
		HttpCacheDb mDb = HttpCacheDb.getInstance();
		String[] cacheVersionRecord = mDb.queryByUrl(cacheKey);
		if (cacheVersionRecord[4] != null)
			cacheVersion = cacheVersionRecord[4];

		return (HotThemeAndSeriesClubResultEntity) super.requestWithExtra(
				isToRefresh, isSave, cacheVersion);
	}

	public HotThemeAndSeriesClubResultEntity readThemes(String urlString)
			throws ApiException {
		return null;
	}

	@Override
	public HotThemeAndSeriesClubResultEntity parse(String jsonString)
			throws ApiException {
		return readThemes(jsonString);
	}

	@Override
	public HotThemeAndSeriesClubResultEntity parseResponse(String... params)
			throws ApiException {
		return parseThemes(params);
	}

	public HotThemeAndSeriesClubResultEntity parseThemes(String... params)
			throws ApiException {

		int returncode = 0;
		HotThemeAndSeriesClubResultEntity themesAndSeriesClubResultEntity = new HotThemeAndSeriesClubResultEntity();
		try {
			JSONObject obj = new JSONObject(params[0]);
			returncode = obj.optInt("returncode");
			themesAndSeriesClubResultEntity.setReturnCode(returncode);
			// A return code of 304 makes the method return null.
			if (themesAndSeriesClubResultEntity.getReturnCode() == 304) {
				themesAndSeriesClubResultEntity = null;
			} else {
				// The message is kept for every non-304 code, so an error code returns an entity
				// with its code and message but no themes.
				themesAndSeriesClubResultEntity
						.setMessage(obj.optString("message"));

				if (themesAndSeriesClubResultEntity.getReturnCode() == 0) {

					JSONObject resultJson = obj
							.getJSONObject("result");
					JSONArray themeArray = resultJson
							.getJSONArray("list");
					for (int i = 0; i < themeArray.length(); i++) {

						// Each item needs bbsid, bbs and bbsname; a missing one throws and ends as
						// an ApiException below.
						JSONObject themeObj = themeArray.getJSONObject(i);
						ClubEntity themeEntity = new ClubEntity();
						themeEntity.setBbsId(themeObj.getInt("bbsid"));
						themeEntity.setBbsType(themeObj.getString("bbs"));
						themeEntity.setBbsName(themeObj.getString("bbsname"));
						// Type 3 matches what markThemeType gives hot themes, so both lists carry
						// the same type.
						themeEntity.setTypeId(3);
						themesAndSeriesClubResultEntity.getThemeList().add(
								themeEntity);
					}
				}

				String newCacheVersion = params[1];
				// Only non-304 codes reach here, and only code 0 adds themes, so only a
				// successful, non-empty list is cached.
				if (themesAndSeriesClubResultEntity != null
						&& themesAndSeriesClubResultEntity.getThemeList() != null
						&& themesAndSeriesClubResultEntity.getThemeList()
								.size() > 0 && newCacheVersion != cacheVersion
						&& useCache) {
					HttpCacheDb mDb = HttpCacheDb.getInstance();
					mDb.deleteByUrl(getCacheKey());
					mDb.addWithEtag(getCacheKey(), params[0], newCacheVersion);
				}
			}
		} catch (JSONException e) {
			// Any JSON problem, an unreadable body included, becomes an ApiException with code
			// -20002 rather than a partial result.
			throw new ApiException(-20002, "解析Json异常", e);
		}

		return themesAndSeriesClubResultEntity;
	}

	@Override
	public String getCacheKey() {
		return cacheKey;
	}

	@Override
	public RequestParams createParams() throws ApiException {
		RequestParams params = new RequestParams(1);
		List<NameValuePair> paramslists = new LinkedList<NameValuePair>();

		// The record is read on every createParams call, so a cache write after construction
		// changes what is sent. For example, a stored time "1700" sends timestamp=1700, while a
		// missing or non-numeric one sends 0.
		String[] cacheRecord = HttpCacheDb.getInstance().queryByUrl(cacheKey);
		if (cacheRecord[2] != null) {
			cacheTimestamp = StringUtils.parseLongOrDefault(cacheRecord[2], 0L);
		}

		paramslists.add(new BasicNameValuePair("timestamp", cacheTimestamp + ""));

		params.setParams(paramslists);
		params.setBaseUrl("http://app.club.example/api/appclub/getthemelist");
		// Uses the same server-timestamp timeout as the hot theme request; a non-numeric value
		// throws NumberFormatException.
		params.setTimeout(Long.parseLong(ServerTimeManager.getInstance().getServerTimestamp(
				"clubapp")));
		params.setLocal(true);
		return params;
	}

}
