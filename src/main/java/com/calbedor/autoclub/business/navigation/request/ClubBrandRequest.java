/*
 * Fetches the brand list, which the server groups into first-letter sections, and flattens it into
 * one list of ClubBrandEntity items. loadBrands reads the cached row's fifth field as lastKey and
 * sends it with the request. parseBrands walks each section and gives every item in it that
 * section's letter through parseBrandItems and parseBrand. A forced request that returns a
 * non-empty list with a new key replaces the cached body.
 */
package com.calbedor.autoclub.business.navigation.request;

import android.content.Context;

import com.calbedor.autoclub.business.navigation.bean.ClubBrandResultEntity;
import com.calbedor.autoclub.business.navigation.bean.ClubBrandResultEntity.ClubBrandEntity;
import com.calbedor.autoclub.common.data.ServerTimeManager;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.security.HttpCacheDb;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubBrandRequest extends BaseRequest {
	private String requestTag = "ClubBrandRequest";
	private String lastKey = "0";
	private boolean refresh;
	private boolean saveCache;

	@Override
	public Object parse(String jsonString) throws ApiException {
		return parseBrandText(jsonString);
	}

	@Override
	public Object request(boolean clearCache, boolean forcePost)
			throws ApiException {
		return loadBrands(clearCache, forcePost);
	}

	@Override
	public Object parseResponse(String... params) throws ApiException {
		return parseBrands(params);
	}

	public ClubBrandRequest(Context context, RequestCallback callback,
			boolean isRefresh, boolean isSaveCache) {
		super(context, callback);
		this.refresh = isRefresh;
		this.saveCache = isSaveCache;
	}

	public ClubBrandResultEntity loadBrands(boolean clearCache,
			boolean forcePost) throws ApiException {
		// Replaces the constructor's saveCache with forcePost, so only forced requests write the
		// cache.
		this.saveCache = forcePost;
		String[] caches = HttpCacheDb.getInstance().queryByUrl(requestTag);
		// A non-null fifth field in the cached row becomes lastKey; otherwise "0" or the earlier
		// key is sent.
		if (caches[4] != null) {
			lastKey = caches[4];
		}
		return (ClubBrandResultEntity) super.requestWithExtra(clearCache,
				forcePost, lastKey);
	}

	public ClubBrandResultEntity parseBrands(String... params) throws ApiException {
		JSONObject jo;
		ClubBrandResultEntity result = null;
		try {
			jo = new JSONObject(params[0]);
			String returncode = jo.optString("returncode");
			// Code 304 and any code other than 0 leave result null. A body with code 0 but no
			// result field also returns null.
			if (!"304".equals(returncode)){
				if("0".equals(returncode)){
					if(jo.has("result")){
						result = new ClubBrandResultEntity();
						JSONArray branditems = null;
						JSONArray brands = jo.optJSONArray("result");
						List<ClubBrandEntity> brandList = new ArrayList<ClubBrandEntity>();
						JSONObject temp = null;
						
						// Example: sections A holding items 1 and 2, then B holding item 3, give a
						// flat list of three brands lettered A, A, B in that order.
						for(int i = 0; i < brands.length(); i++){
							temp = brands.optJSONObject(i);
							branditems = temp.optJSONArray("branditems");
							brandList.addAll(parseBrandItems(temp.optString("firstletter"), branditems));
						}
						result.setBrandEntities(brandList);
						
						String newKey = params[1];
						// Deleting before adding leaves one cached row under requestTag.
						if (!brandList.isEmpty() && newKey != lastKey && saveCache) {
							HttpCacheDb cashDb = HttpCacheDb.getInstance();
							cashDb.deleteByUrl(this.getCacheKey());
							cashDb.addWithEtag(this.getCacheKey(), params[0], newKey);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
		
	}
	
	public ClubBrandResultEntity parseBrandText(String text) throws ApiException {
		return null;
	}
	
	/**
	 * Keeps the server's item order within a section.
	 */
	private List<ClubBrandEntity> parseBrandItems(String firstLetter, JSONArray branditems){
		List<ClubBrandEntity> brands = new ArrayList<ClubBrandEntity>();
		for(int i = 0; i < branditems.length(); i++){
			brands.add(parseBrand(firstLetter, branditems.optJSONObject(i)));
		}
		return brands;
	}
	
	/**
	 * The opt getters give 0 or an empty string for missing fields, so a partial item still
	 * becomes an entity.
	 */
	private ClubBrandEntity parseBrand(String firstLetter, JSONObject jo){
		ClubBrandEntity brand = new ClubBrandEntity();
		brand.setId(jo.optInt("id"));
		brand.setName(jo.optString("name"));
		brand.setLogo(jo.optString("logo"));
		brand.setSpeccount(jo.optInt("speccount"));
		brand.setOrders(jo.optInt("orders"));
		brand.setFirstletter(firstLetter);
		
		return brand;
	}

	@Override
	public RequestParams createParams() throws ApiException {
		RequestParams params = new RequestParams(1);
		LinkedList list = new LinkedList();
		params.setParams(list);
		params.setBaseUrl("http://app.club.carsite.example/api/appclub/getbrandlist");
		// A server timestamp that is not numeric makes Long.parseLong throw NumberFormatException.
		String timeFlag = ServerTimeManager.getInstance().getServerTimestamp("clubapp");
		params.setTimeout(Long.parseLong(timeFlag));
		params.setLocal(true);
		return params;
	}

	@Override
	public String getCacheKey() {
		return requestTag;
	}

}
