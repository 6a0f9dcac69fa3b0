/*
 * Fetches the hot club list and turns the "result" array into HotClubEntitiy objects with Gson.
 * request calls loadHotClubs, which reads the stored version for this tag from HttpCacheDb and
 * passes it to requestWithExtra. parseResponse goes to parseHotClubs, which checks the returncode
 * and hands conversion to parseResultList. When caching is on, parseHotClubs also replaces the
 * stored body under getCacheKey with the new body and etag. parse skips the returncode and cache
 * steps and converts the body directly.
 */
package com.calbedor.autoclub.business.navigation.request;

import android.content.Context;

import com.calbedor.autoclub.business.navigation.bean.HotClubEntitiy;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.security.HttpCacheDb;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热门车会请求
 * 
 */
public class HotClubRequest extends BaseRequest<List<HotClubEntitiy>> {
	private final String tag = "HotClubRequest";
	/**
	 * Set from slot 4 of the cached row in loadHotClubs; parseHotClubs compares the reply's etag
	 * against it.
	 */
	private String version = "0";
	private boolean cacheEnabled;
	private boolean forceRefresh;

	/**
	 * 构造方法
	 * 
	 * @param forceRefresh
	 *            强制刷新
	 * @param cacheEnabled
	 *            是否使用缓存
	 */
	public HotClubRequest(final Context context,
			final RequestCallback listener, final boolean cacheEnabled, final boolean forceRefresh) {
		super(context, listener);
		this.cacheEnabled = cacheEnabled;
		this.forceRefresh = forceRefresh;
	}

	@Override
	public List<HotClubEntitiy> parse(String data) throws ApiException {
		return parseResultList(data);
	}

	@Override
	public RequestParams createParams() throws ApiException {
		final RequestParams params = new RequestParams(1);
		params.setParams(new LinkedList<NameValuePair>());
		params.setBaseUrl("http://app.club.calbedor.com.cn/web/appclub/gethotclublist");
		params.setLocal(true);
		return params;
	}

    @Override
	public List<HotClubEntitiy> request(boolean forceRefresh, boolean cacheEnabled)
			throws ApiException {
		return loadHotClubs(forceRefresh, cacheEnabled);
	}

	@SuppressWarnings("unchecked")
	public List<HotClubEntitiy> loadHotClubs(boolean forceRefresh,
			boolean cacheEnabled) throws ApiException {
		// Both fields are refreshed from the arguments because parseHotClubs reads cacheEnabled
		// from the field.
		this.cacheEnabled = cacheEnabled;
		this.forceRefresh = forceRefresh;
		String[] queryByUrl = HttpCacheDb.getInstance().queryByUrl(tag);
		if (queryByUrl[4] != null) {
			version = queryByUrl[4];
		}
		return super.requestWithExtra(forceRefresh,
				cacheEnabled, version);
	}

    @Override
	public String getCacheKey() {
		return tag;
	}

	public List<HotClubEntitiy> parseHotClubs(String[] response)
			throws ApiException {
		List<HotClubEntitiy> hotClubs = null;
		try {
			JSONObject jsonObject = new JSONObject(response[0]);
			String returnCode = jsonObject.optString("returncode");
			// Only a returncode of "0" together with a "result" key is parsed; any other reply
			// returns null.
			if (!"304".equals(returnCode) && "0".equals(returnCode) && jsonObject.has("result")) {
				hotClubs = parseResultList(response[0]);
				String etag = response[1];
				// Writing needs a non-empty list, an etag that differs from the version sent, and
				// cacheEnabled.
				if (hotClubs != null && !hotClubs.isEmpty() && etag != version &&cacheEnabled) {
					HttpCacheDb cacheDb = HttpCacheDb.getInstance();
					cacheDb.deleteByUrl(getCacheKey());
					cacheDb.addWithEtag(getCacheKey(), response[0], etag);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hotClubs;
	}

	/**
	 * Reads "result" as a string and lets Gson map it to a list; if the key is missing, result
	 * stays null and Gson's fromJson returns null for it.
	 */
	public List<HotClubEntitiy> parseResultList(String json)
			throws ApiException {
		List<HotClubEntitiy> hotClubs = null;
		String result = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			// getString coerces a non-string value, so an array under "result" comes back as its
			// JSON text for Gson to parse.
			result = jsonObject.getString("result").toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Gson gson = new Gson();
		try {
			Type type = new TypeToken<List<HotClubEntitiy>>() {
			}.getType();

			// A syntax error from Gson is swallowed, leaving hotClubs null.
			hotClubs = gson.fromJson(result, type);

		} catch (JsonSyntaxException e) {
		}
		return hotClubs;
	}

	@Override
	public List<HotClubEntitiy> parseResponse(String... response) throws ApiException {
		return parseHotClubs(response);
	}

}
