/*
 * Fetches the rotating banner list and turns its result array into ClubBannerEntitiy objects with
 * Gson. loadBanners reads the cached row's fifth field as lastKey and passes it to
 * requestWithExtra. parseBanners checks the return code and hands the whole body to
 * parseBannerText. When the request was forced, the list is non-empty and the key is new, it
 * stores the raw body again.
 */
package com.calbedor.autoclub.business.navigation.request;

import android.content.Context;

import com.calbedor.autoclub.business.navigation.bean.ClubBannerEntitiy;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.security.HttpCacheDb;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubBannerRequest extends BaseRequest {
	private String requestTag = "ClubBannerRequest";
	private String lastKey = "0";
	private boolean refresh;
	private boolean saveCache;

	@Override
	public Object parse(String jsonString) throws ApiException {
		return parseBannerText(jsonString);
	}

	@Override
	public Object request(boolean clearCache, boolean forcePost)
			throws ApiException {
		return loadBanners(clearCache, forcePost);
	}

	@Override
	public Object parseResponse(String... params) throws ApiException {
		return parseBanners(params);
	}

	public ClubBannerRequest(Context context, RequestCallback callback,
			boolean isRefresh, boolean isSaveCache) {
		super(context, callback);
		refresh = isRefresh;
		saveCache = isSaveCache;
	}

	public List<ClubBannerEntitiy> loadBanners(boolean clearCache,
			boolean forcePost) throws ApiException {
		// Overwrites the saveCache value passed to the constructor, so only forcePost decides
		// whether the cache is written.
		this.saveCache = forcePost;
		String[] caches = HttpCacheDb.getInstance().queryByUrl(requestTag);
		if (caches[4] != null) {
			lastKey = caches[4];
		}
		return (List<ClubBannerEntitiy>) super.requestWithExtra(clearCache,
				forcePost, lastKey);
	}

	/**
	 * Returns null for code 304, for any code other than 0, for a body without result, and for
	 * JSON errors, which are logged rather than thrown. optString turns a numeric 0 into "0", so
	 * the string comparisons work for either JSON type.
	 */
	public List<ClubBannerEntitiy> parseBanners(String... params) throws ApiException {
		List<ClubBannerEntitiy> bannerList = null;
		try {
			JSONObject object = new JSONObject(params[0]);
			String returncode = object.optString("returncode");
			if (!"304".equals(returncode)){
				if("0".equals(returncode)){
					if(object.has("result")){
						// The whole body is parsed a second time here, inside parseBannerText.
						bannerList = parseBannerText(params[0]);
						
						String newKey = params[1];
						if (bannerList != null && !bannerList.isEmpty()
								&& newKey != lastKey && saveCache) {
							HttpCacheDb cashDb = HttpCacheDb.getInstance();
							cashDb.deleteByUrl(this.getCacheKey());
							cashDb.addWithEtag(this.getCacheKey(), params[0],
									newKey);
						}
					}
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return bannerList;
	}
	
	/**
	 * getString returns the text form of result even when it is an array, and Gson then reads that
	 * text. Malformed JSON is logged, a Gson syntax error is not, and both give null.
	 */
	public List<ClubBannerEntitiy> parseBannerText(String text){
		Gson gson = null;
		JSONObject jo;
		try {
			jo = new JSONObject(text);
			String temp = jo.getString("result").toString();
			gson = new Gson();
			return gson.fromJson(temp, new ClubBannerListType(this).getType());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			return null;
		}
		return null;
	}

	@Override
	public RequestParams createParams() throws ApiException {
		RequestParams params = new RequestParams(1);
		LinkedList list = new LinkedList();
		params.setParams(list);
		// Unlike the area and brand requests, this one sets no server timestamp.
		params.setBaseUrl("http://app.club.carsite.example/web/appclub/getturntopiclist");
		params.setLocal(true);
		return params;
	}

	@Override
	public String getCacheKey() {
		return requestTag;
	}

}
