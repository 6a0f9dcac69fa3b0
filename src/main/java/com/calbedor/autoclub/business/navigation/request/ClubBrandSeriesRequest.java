/*
 * Fetches the brand list grouped by first letter and turns it into a ClubBrandResultEntity whose
 * brands each carry an ordered map from factory to its series. request runs loadBrands, which
 * reads the stored version for this tag from HttpCacheDb and hands it to the base class's
 * requestWithExtra. parseResponse, the override taking a response array, goes to parseBrands.
 * parseBrands walks the letter groups, then each brand, factory and series through the private
 * parse helpers. When caching is on, it replaces the stored body under getCacheKey with the new
 * body and its etag.
 */
package com.calbedor.autoclub.business.navigation.request;

import android.content.Context;

import com.calbedor.autoclub.business.navigation.bean.ClubBrandResultEntity;
import com.calbedor.autoclub.business.navigation.bean.ClubBrandResultEntity.ClubBrandEntity;
import com.calbedor.autoclub.business.navigation.bean.ClubFactorySeriesResultEntity.FactoryEntity;
import com.calbedor.autoclub.business.navigation.bean.ClubFactorySeriesResultEntity.SeriesEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.security.HttpCacheDb;
import com.calbedor.autoclub.common.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌+车系 数据请求
 * 
 */
public class ClubBrandSeriesRequest extends BaseRequest<ClubBrandResultEntity> {

	/**
	 * Used both as the HttpCacheDb lookup key in loadBrands and as the value of getCacheKey, so
	 * the row read and the row written are the same.
	 */
	private String tag = "ClubBrandSeriesRequest";
	/**
	 * Stays "0" unless the cache row holds a value in slot 4; parseBrands compares the incoming
	 * etag against it.
	 */
	private String version = "0";
	private boolean cacheEnabled;
	private boolean forceRefresh;
	/**
	 * Read once in the constructor from the stored time for the tag, with 0 as the fallback value
	 * passed to parseLongOrDefault.
	 */
	private long cacheTimestamp = 0;

	/**
	 * 构造方法
	 */
	public ClubBrandSeriesRequest(final Context context, final RequestCallback listener,
			final boolean forceRefresh, final boolean cacheEnabled) {
		super(context, listener);
		this.forceRefresh = forceRefresh;
		this.cacheEnabled = cacheEnabled;
		cacheTimestamp = StringUtils.parseLongOrDefault(HttpCacheDb.getInstance().queryTime(tag) , 0L);
	}

	@Override
	public ClubBrandResultEntity request(boolean forceRefresh,
			boolean cacheEnabled) throws ApiException {
		return loadBrands(forceRefresh, cacheEnabled);
	}

	@Override
	public ClubBrandResultEntity parseResponse(String[] response)
			throws ApiException {
		return parseBrands(response);
	}

	/**
	 * The cacheEnabled field is overwritten first because parseBrands checks the field, not an
	 * argument, when deciding whether to write the cache.
	 */
	public ClubBrandResultEntity loadBrands(boolean forceRefresh,boolean cacheEnabled) throws ApiException{
		this.cacheEnabled = cacheEnabled;
		String[] queryByUrl = HttpCacheDb.getInstance().queryByUrl(this.tag);
		// A null in slot 4 keeps the previous version, which is "0" on a fresh instance.
		if(queryByUrl[4] != null){
			version = queryByUrl[4];
		}
		return super.requestWithExtra(forceRefresh,cacheEnabled, version);
	}

	public ClubBrandResultEntity parseBrands(String[] response) throws ApiException {
		ClubBrandResultEntity result = new ClubBrandResultEntity();
		try {
			// Only the first element, the JSON body, is parsed here; the second element is read
			// later as the etag.
			JSONObject jsonObject = new JSONObject(response[0]);
			result.setReturncode(jsonObject.optInt("returncode"));
			// A returncode of 304 makes the method return null instead of an entity; any code
			// other than 0 or 304 returns an entity that holds only its returncode.
			if (result.getReturncode() == 304) {
				result = null;
			}else if(result.getReturncode() == 0){
				JSONArray jsonArray = jsonObject.optJSONArray("result");
				List<ClubBrandEntity> brands = new ArrayList<ClubBrandEntity>();
				// Each element is one letter group, and its "firstletter" is stamped on every
				// brand in its "brandlist", so brands come out as one flat list in server order;
				// e.g. group A with two brands and group B with one give a list of three, the
				// first two marked A.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.optJSONObject(i);
					JSONArray brandlistArray = object.optJSONArray("brandlist");
					brands.addAll(parseBrandList(object.optString("firstletter"),brandlistArray));
				}
				result.setBrandEntities(brands);

				String etag = response[1];
				// The cache is touched only for a non-empty brand list whose etag differs from the
				// version sent, and only when cacheEnabled is set.
				if (result.getBrandEntities() != null && !result.getBrandEntities().isEmpty() && etag != version){
					if(cacheEnabled){
						HttpCacheDb cacheDb = HttpCacheDb.getInstance();
						// The old row is deleted before the add so one row per key remains.
						cacheDb.deleteByUrl(getCacheKey());
						cacheDb.addWithEtag(getCacheKey(), response[0], etag);
					}
				}
			}
		} catch (JSONException e) {
			// A JSON error is only printed; the method still returns the result it had, which may
			// carry a returncode but no brands.
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Always returns null; this class parses through parseResponse.
	 */
	@Override
	public ClubBrandResultEntity parse(String data) throws ApiException {
		return null;
	}


	private List<ClubBrandEntity> parseBrandList(String firstLetter,JSONArray array){
		List<ClubBrandEntity> brands = new ArrayList<ClubBrandEntity>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			ClubBrandEntity brand = parseBrand(firstLetter,object);
			brands.add(brand);
		}
		return brands;
	}

	private ClubBrandEntity parseBrand(String firstLetter,JSONObject object) {
		ClubBrandEntity brand = new ClubBrandEntity();
		brand.setId(object.optInt("brandid"));
		brand.setName(object.optString("brandname"));
		brand.setLogo(object.optString("brandimg"));
		brand.setFirstletter(firstLetter);
		// The key is read as spelled, "fcactorylist"; a brand without it keeps no series map.
		JSONArray array = object.optJSONArray("fcactorylist");
		if(array != null){
			brand.setSeriesEntitis(parseFactoryMap(array));
		}
		return brand;
	}

	private Map<FactoryEntity, List<SeriesEntity>> parseFactoryMap(JSONArray array){
		// LinkedHashMap keeps factories in the order the server lists them.
		Map<FactoryEntity, List<SeriesEntity>> items = new LinkedHashMap<FactoryEntity, List<SeriesEntity>>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			JSONArray bbslistArray = object.optJSONArray("bbslist");
			// Entries that are not objects or lack "bbslist" are left out of the map.
			if(object == null || bbslistArray == null){
				continue;
			}
			items.put(parseFactory(object),parseSeriesList(bbslistArray));
		}
		return items;
	}

	private FactoryEntity parseFactory(JSONObject object) {
		FactoryEntity factory = new FactoryEntity();
		factory.setId(object.optInt("factoryid"));
		factory.setName(object.optString("factoryname"));
		return factory;
	}


	private List<SeriesEntity> parseSeriesList(JSONArray array){
		List<SeriesEntity> series = new ArrayList<SeriesEntity>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			SeriesEntity entity = parseSeries(object);
			series.add(entity);
		}
		return series;
	}

	private SeriesEntity parseSeries(JSONObject object) {
		SeriesEntity series = new SeriesEntity();
		series.setId(object.optInt("bbsid"));
		series.setName(object.optString("bbsname"));
		return series;
	}

	@Override
	public RequestParams createParams() throws ApiException {
		// No query parameters are added; the base URL alone selects the data.
		final RequestParams params = new RequestParams(1);
		final List<NameValuePair> kvParams = new LinkedList<NameValuePair>();
		params.setParams(kvParams);
		params.setBaseUrl("http://app.club.calbedor.com.cn/web/appsupernav/GetFirstLetter_Brand_Factory_Searies_List");
		return params;
	}
	@Override
	public String getCacheKey() {
		return tag;
	}
}
