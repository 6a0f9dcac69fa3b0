/*
 * Fetches the club area list and groups the clubs by first letter into a ClubAreaResultEntity.
 * loadAreas reads the cached row stored under requestTag, keeps its fifth field as lastKey and
 * passes it to requestWithExtra in BaseRequest. parseResponse receives the response body as
 * params[0] and a new key as params[1]. parseAreas builds the map and replaces the cached body
 * only when the request was forced and a non-empty map came back with a new key.
 */
package com.calbedor.autoclub.business.navigation.request;

import android.content.Context;

import com.calbedor.autoclub.business.club.bean.ClubEntity;
import com.calbedor.autoclub.business.navigation.bean.ClubAreaResultEntity;
import com.calbedor.autoclub.common.data.ServerTimeManager;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.security.HttpCacheDb;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubAreaRequest extends BaseRequest {

	/**
	 * Used both to read the cache in loadAreas and, through getCacheKey, to write it.
	 */
	private String requestTag = "AreaClubRequest";
	/**
	 * Sent with each request; stays "0" until a cached row supplies a key.
	 */
	private String lastKey = "0";
	private boolean saveCache;

	@Override
	public Object parse(String jsonString) throws ApiException {
		return parseAreaText(jsonString);
	}

	@Override
	public Object request(boolean clearCache, boolean forcePost)
			throws ApiException {
		return loadAreas(clearCache, forcePost);
	}

	@Override
	public Object parseResponse(String... params) throws ApiException {
		return parseAreas(params);
	}

	public ClubAreaRequest(Context context, RequestCallback callback) {
		super(context, callback);
	}

	public ClubAreaResultEntity loadAreas(boolean clearCache, boolean forcePost)
			throws ApiException {
		// Each load overwrites saveCache with forcePost, so only forced requests can rewrite the
		// cache.
		saveCache = forcePost;
		String[] caches = HttpCacheDb.getInstance().queryByUrl(requestTag);
		// A non-null fifth field in the cached row replaces lastKey; otherwise the previous value
		// is sent again.
		if (caches[4] != null) {
			lastKey = caches[4];
		}
		return (ClubAreaResultEntity) super.requestWithExtra(clearCache,
				forcePost, lastKey);
	}

	@SuppressWarnings("static-access")
	public ClubAreaResultEntity parseAreas(String... params)
			throws ApiException {
		// Code 304 returns null, and code 0 fills the letter map. Any other code returns an entity
		// that has only its return code set.
		ClubAreaResultEntity clubList = new ClubAreaResultEntity();
		try {
			JSONObject joList = new JSONObject(params[0]);
			clubList.setReturncode(joList.optInt("returncode"));
			if (clubList.getReturncode() == 304) { // 数据没有变化
				clubList = null;
			} 
			else {
				if (clubList.getReturncode() == 0) {
					// LinkedHashMap keeps letters in the order they first appear. For example,
					// clubs lettered B, A, B give the keys B then A, with two clubs under B.
					Map<String, List<ClubEntity>> mapAreas = new LinkedHashMap<String, List<ClubEntity>>();
					JSONObject joArea = joList.getJSONObject("result");
					JSONArray jalist = joArea.getJSONArray("list");
					for (int i = 0; i < jalist.length(); i++) {
						JSONObject jo = jalist.getJSONObject(i);
						ClubEntity clubAreas = new ClubEntity();
						clubAreas.setBbsId(jo.getInt("bbsid"));
						clubAreas.setBbsType(jo.getString("bbs"));
						clubAreas.setBbsName(jo.getString("bbsname"));
						clubAreas.setFirstLetter(jo.getString("firstletter"));
						// Every club parsed here gets type id 4.
						clubAreas.setTypeId(4);
						List<ClubEntity> mail = mapAreas.get(clubAreas.getFirstLetter());
	                	if(mail != null){
	                		mail.add(clubAreas);
	                	}else{
	                		mail = new ArrayList<ClubEntity>();
	                		mail.add(clubAreas);
	                		mapAreas.put(clubAreas.getFirstLetter(), mail);
	                	}

					}
					clubList.setCarMap(mapAreas);
					String newKey = params[1];
					// The old row is deleted before the new body and key are added, so the cache
					// holds a single row under this key.
					if (mapAreas.size() > 0 && newKey != lastKey && saveCache) {
						HttpCacheDb cashDb = HttpCacheDb.getInstance();
						cashDb.deleteByUrl(this.getCacheKey());
						cashDb.addWithEtag(this.getCacheKey(), params[0], newKey);
						
					}
				}
			}
		} catch (JSONException e) {
			// A missing bbsid, bbs, bbsname or firstletter makes getInt or getString throw, which
			// ends the parse with ApiException -20002.
			throw new ApiException(-20002, "解析Json异常", e);
		}
		return clubList;
	}
	
	public ClubAreaResultEntity parseAreaText(String text) throws ApiException {
		
		return null;
	}

	@Override
	public RequestParams createParams() throws ApiException {
		RequestParams params = new RequestParams(1);
		LinkedList list = new LinkedList();
		params.setParams(list);
		params.setBaseUrl("http://app.club.carsite.example/api/appclub/getarealist");
		// A server timestamp that is not numeric makes Long.parseLong throw NumberFormatException.
		String timeFlag = ServerTimeManager.getInstance().getServerTimestamp("clubapp"); 
		long time = Long.parseLong(timeFlag);
		params.setTimeout(time);
		params.setLocal(true);

		return params;
	}

	@Override
	public String getCacheKey() {
		return requestTag;
	}

}
