/*
 * Fetches brands with their series clubs and returns a two-slot array of maps. Slot 0 maps each
 * first letter to the brands under it, and slot 1 maps each brand name to its clubs. The
 * constructor reads the stored time for this tag into timestamp, which createParams sends as "st".
 * parseBrandGroups builds both maps in server order. When not forcing a refresh and caching is on,
 * it stores the body with the reply's timestamp if that is newer than the stored one.
 */
package com.calbedor.autoclub.business.navigation.request;

import android.content.Context;

import com.calbedor.autoclub.business.club.bean.ClubEntity;
import com.calbedor.autoclub.common.bean.QuickIndexBaseEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.data.ServerTimeManager;
import com.calbedor.autoclub.common.security.HttpCacheDb;
import com.calbedor.autoclub.common.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌+车系 数据请求
 * 
 */
public class SeriesClubRequest extends BaseRequest<Map<?, ?>[]> {

	private String tag = "SeriesClubRequest";
	private boolean cacheEnabled;
	private boolean forceRefresh;
	/**
	 * Loaded once in the constructor from HttpCacheDb's stored time for the tag, with 0 as
	 * fallback; e.g. a stored "1500" gives 1500 and sends "st" as "1500".
	 */
	private long timestamp = 0;

	/**
	 * 构造方法
	 */
	public SeriesClubRequest(final Context context, final RequestCallback listener,
			final boolean forceRefresh, final boolean cacheEnabled) {
		super(context, listener);
		this.forceRefresh = forceRefresh;
		this.cacheEnabled = cacheEnabled;
		timestamp = StringUtils.parseLongOrDefault(HttpCacheDb.getInstance().queryTime(tag) , 0L);
	}


	@Override
	public Map<?, ?>[] parse(String data) throws ApiException {
		Map<?, ?>[] entity = parseBrandGroups(data);
		return entity;
	}
	
	public Map<?, ?>[] parseBrandGroups(String data) throws ApiException {
		long start = System.currentTimeMillis();
		Map<String, List<QuickIndexBaseEntity>> items = null;
		Map<String, List<ClubEntity>> seriesClubMap = null;
		JSONObject jsonObject;
		// Both slots start null and are filled only on returncode "0" with a "result" key, so
		// callers must check each slot.
		Map<?, ?>[] entity = new Map[2];
		// This local shadows the field; it holds the reply's timestamp, while this.timestamp keeps
		// the stored one for comparison.
		long timestamp = 0;
		try {
			jsonObject = new JSONObject(data);
			String	returncode = jsonObject.getString("returncode");
			if (returncode.equals("0") && jsonObject.has("result")) {
				// getLong throws when "timestamp" is missing, which skips both maps and returns
				// the two null slots.
				timestamp = jsonObject.getJSONObject("result").getLong("timestamp");
				items = new LinkedHashMap<String, List<QuickIndexBaseEntity>>();
				seriesClubMap = new LinkedHashMap<String, List<ClubEntity>>();
				JSONArray jsonArray = jsonObject.getJSONObject("result").getJSONArray("list");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonToObject = jsonArray.getJSONObject(i);
					int brandId = jsonToObject.getInt("brandid");
					String brandName = jsonToObject.getString("brandname");
					String brandIcon = jsonToObject.getString("brandimg");
					String firstLetter = jsonToObject.getString("firstletter");
					QuickIndexBaseEntity quickIndex = null;
					List<QuickIndexBaseEntity> brands = null;
					
					// Both branches append the brand to its letter's list, and only the first
					// creates that list; e.g. two brands that both carry letter "A" give one key
					// "A" mapping to two entries.
					if (!items.containsKey(firstLetter)) {
						brands = new ArrayList<QuickIndexBaseEntity>();
						quickIndex = new QuickIndexBaseEntity();
						quickIndex.setId(brandId);
						quickIndex.setBaseName(brandName);
						quickIndex.setBaseIcon(brandIcon);
						brands.add(quickIndex); 
						items.put(firstLetter,brands);
					}else{
						brands = items.get(firstLetter);
						quickIndex = new QuickIndexBaseEntity();
						quickIndex.setBaseName(brandName);
						quickIndex.setBaseIcon(brandIcon);
						quickIndex.setId(brandId);
						brands.add(quickIndex);
					}
						
					JSONArray seriesClubArray = jsonToObject.getJSONArray("bbslist");
					List<ClubEntity> clubList = new ArrayList<ClubEntity>();
					for(int j=0; j < seriesClubArray.length(); j++){
						JSONObject object = seriesClubArray.getJSONObject(j);
						ClubEntity club = new ClubEntity();
						club.setBbsId(object.getInt("bbsid"));
						club.setBbsType(object.getString("bbs"));
						club.setBbsName(object.getString("bbsname"));
						// Every series club is given type id 2.
						club.setTypeId(2);
						clubList.add(club);
					}
					// Keyed by brand name, so a later brand with the same name replaces the
					// earlier brand's club list.
					seriesClubMap.put(brandName, clubList);
				}
				entity[0] = items;
				entity[1] = seriesClubMap;
			}
			// Storing requires forceRefresh false, cacheEnabled true, both maps non-empty, and a
			// reply timestamp strictly greater than the stored one; e.g. with 1500 stored, a reply
			// of 1600 rewrites the row and a reply of 1500 does not.
			if (!forceRefresh && cacheEnabled && entity[0] != null && entity[1] != null){
				if(entity[0].size() > 0 && entity[1].size() > 0 && timestamp > this.timestamp){
					HttpCacheDb cacheDb = HttpCacheDb.getInstance();
					// The old row is removed first so only one row per tag remains.
					cacheDb.deleteByUrl(this.tag);
					cacheDb.addWithTime(this.tag, data, timestamp+"");
				}
			}
		} catch (JSONException e) {
			// Any JSON failure before the slots are set leaves both null; the error is only
			// printed.
			e.printStackTrace();
		}
		long stop = System.currentTimeMillis();
		// Prints the parse time in milliseconds to standard output.
		System.out.println("time:" + (stop - start));
		return entity;
	}
	
	@Override
	public RequestParams createParams() throws ApiException {
		final RequestParams params = new RequestParams(1);
		final List<NameValuePair> kvParams = new LinkedList<NameValuePair>();
		kvParams.add(new BasicNameValuePair("st", timestamp + ""));
		params.setParams(kvParams);
		params.setBaseUrl("http://app.club.calbedor.com.cn/api/appclub/getbrandsearieslist");
		params.setTimeout(Long.parseLong(ServerTimeManager.getInstance().getServerTimestamp("clubapp")));
        params.setLocal(true);
		return params;
	}
	@Override
	public String getCacheKey() {
		return tag;
	}
}
