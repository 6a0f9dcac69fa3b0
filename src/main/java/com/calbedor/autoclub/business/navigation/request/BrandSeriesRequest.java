/*
 * Fetches the brand list, with each brand's factories and their car series, and keeps the raw
 * response in HttpCacheDb under a fixed key. fetchBrands reads the stored version from the cached
 * record and passes it, with the refresh and save flags, to the base class's requestWithExtra.
 * parseBrands receives the response body as params[0] and the new version as params[1]. It builds
 * a ClubBrandResultEntity through parseBrand, parseFactories, parseFactory, parseSeriesList and
 * parseSeries. The cache time is read once in the constructor and goes out as the "st" query
 * value, and useCache, reset on each fetch, decides whether parseBrands rewrites the cache.
 */
package com.calbedor.autoclub.business.navigation.request;

import android.content.Context;

import com.calbedor.autoclub.business.navigation.bean.ClubBrandResultEntity;
import com.calbedor.autoclub.business.navigation.bean.ClubBrandResultEntity.ClubBrandEntity;
import com.calbedor.autoclub.business.navigation.bean.ClubFactorySeriesResultEntity;
import com.calbedor.autoclub.business.navigation.bean.ClubFactorySeriesResultEntity.FactoryEntity;
import com.calbedor.autoclub.business.navigation.bean.ClubFactorySeriesResultEntity.SeriesEntity;
import com.calbedor.autoclub.common.security.HttpCacheDb;
import com.calbedor.autoclub.common.util.StringUtils;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandSeriesRequest extends BaseRequest {

	/**
	 * The same key is used to read the stored time and version and, through getCacheKey, to
	 * rewrite the cached body, so changing it means rows stored under the old key are no longer
	 * found.
	 */
	private String cacheKey = "KoubeiBrandSeriesRequest";
	private boolean forceRefresh;
	/**
	 * Stays 0 when no time is stored or the stored text is not a number, and 0 is then what
	 * createParams sends as "st".
	 */
	private long cacheTimestamp = 0;
	/**
	 * Stays "0" until a stored record supplies a version at index 4.
	 */
	private String cacheVersion = "0";
	/**
	 * Reset from isSave on every fetchBrands call; parseBrands reads it to decide whether the
	 * response is written to the cache.
	 */
	private boolean useCache;

	public BrandSeriesRequest(Context context,
			RequestCallback requestCallback, boolean forceRefresh,
			boolean useCache) {
		super(context, requestCallback);
		this.forceRefresh = forceRefresh;
		this.useCache = useCache;
		// The stored time is read only here, so a cache write during this object's life does not
		// change the "st" value sent later.
		cacheTimestamp = StringUtils.parseLongOrDefault(HttpCacheDb
				.getInstance().queryTime(cacheKey), 0L);
	}

	@Override
	public ClubBrandResultEntity request(boolean isToRefresh, boolean isSave)
			throws ApiException {
		return fetchBrands(isToRefresh, isSave);

	}

	public ClubBrandResultEntity fetchBrands(boolean isToRefresh, boolean isSave)
			throws ApiException {
		// Must be set before the request is made, because parseBrands reads it while handling the
		// response.
		useCache = isSave;
		HttpCacheDb mDb = HttpCacheDb.getInstance();
		String[] cacheVersionRecord = mDb.queryByUrl(cacheKey);
		// Index 4 of the record holds the stored version; a null there keeps the previous value,
		// which is "0" for a new object.
		if (cacheVersionRecord[4] != null)
			cacheVersion = cacheVersionRecord[4];

		return (ClubBrandResultEntity) super.requestWithExtra(isToRefresh,
				isSave, cacheVersion);
	}

	public ClubBrandResultEntity readBrands(String urlString)
			throws ApiException {
		return null;
	}

	@Override
	public ClubBrandResultEntity parse(String jsonString)
			throws ApiException {
		return readBrands(jsonString);
	}

	@Override
	public ClubBrandResultEntity parseResponse(String... params)
			throws ApiException {
		return parseBrands(params);
	}

	public ClubBrandResultEntity parseBrands(String... params)
			throws ApiException {
		int returncode = 0;
		ClubBrandResultEntity brandResultEntity = new ClubBrandResultEntity();
		try {
			JSONObject obj = new JSONObject(params[0]);
			returncode = obj.optInt("returncode");
			brandResultEntity.setReturncode(returncode);
			// A return code of 304 makes the method return null instead of an entity.
			if (brandResultEntity.getReturncode() == 304) {
				brandResultEntity = null;
			} else if (brandResultEntity.getReturncode() == 0) {
				JSONObject resultObj = obj.optJSONObject("result");
				// getString throws when rowcount is missing, and the catch below then returns the
				// entity with only its return code set.
				brandResultEntity.setRowcount(resultObj.getString("rowcount"));
				JSONArray jsonArray = resultObj.optJSONArray("list");
				List<ClubBrandEntity> brandEntities = new ArrayList<ClubBrandResultEntity.ClubBrandEntity>();
				for (int i = 0; i < jsonArray.length(); i++) {
					ClubBrandEntity brandEntity = parseBrand(jsonArray
							.optJSONObject(i));
					brandEntities.add(brandEntity);
				}
				brandResultEntity.setBrandEntities(brandEntities);
				// params[1] is the version that accompanied this response.
				String newCacheVersion = params[1];
				// The cache is rewritten only for a non-empty brand list with useCache on; for
				// example, returncode 0 with "list":[] leaves the old cached body in place.
				if (brandResultEntity.getBrandEntities() != null
						&& !brandResultEntity.getBrandEntities().isEmpty()
						&& newCacheVersion != cacheVersion && useCache) {
					HttpCacheDb mDb = HttpCacheDb.getInstance();
					// The old record is removed before the new body and version are stored under
					// the same key.
					mDb.deleteByUrl(getCacheKey());
					mDb.addWithEtag(getCacheKey(), params[0], newCacheVersion);
				}
			}
		} catch (JSONException e) {
			// A malformed body is logged, not thrown, so the caller gets a partly filled entity,
			// or one with no return code set if the body itself could not be read.
			e.printStackTrace();
		}
		return brandResultEntity;
	}

	private ClubBrandEntity parseBrand(JSONObject brandObj) {
		ClubBrandEntity brandEntity = new ClubBrandEntity();
		// The opt getters give 0 and "" for missing fields instead of throwing.
		brandEntity.setId(brandObj.optInt("brandid"));
		brandEntity.setName(brandObj.optString("brandname"));
		brandEntity.setLogo(brandObj.optString("brandlogo"));
		brandEntity.setFirstletter(brandObj.optString("brandfirstletter"));
		JSONArray seriesArray = brandObj.optJSONArray("FctList");
		// A brand without FctList gets an empty map, so a brand's series map is never null.
		if (seriesArray != null) {
			brandEntity.setSeriesEntitis(parseFactories(seriesArray));
		} else {
			brandEntity
					.setSeriesEntitis(new HashMap<FactoryEntity, List<SeriesEntity>>());
		}

		return brandEntity;
	}

	private Map<FactoryEntity, List<SeriesEntity>> parseFactories(
			JSONArray factoryArray) {
		// LinkedHashMap keeps factories in the order the server sent them, which a HashMap would
		// not.
		Map<FactoryEntity, List<SeriesEntity>> factoryEntities = new LinkedHashMap<FactoryEntity, List<SeriesEntity>>();
		for (int i = 0; i < factoryArray.length(); i++) {
			JSONObject factoryObj = factoryArray.optJSONObject(i);
			JSONArray seriesArray = factoryObj != null ? factoryObj
					.optJSONArray("serieslist") : null;
			// Entries that are not objects or that lack serieslist are dropped; for example,
			// [{"fctid":1,"serieslist":[]},{"fctid":2}] yields one factory.
			if (factoryObj != null && seriesArray != null) {
				factoryEntities.put(parseFactory(factoryObj),
						parseSeriesList(seriesArray));
			}
		}

		return factoryEntities;
	}

	private FactoryEntity parseFactory(JSONObject factoryObj) {
		FactoryEntity factoryEntity = new FactoryEntity();
		factoryEntity.setId(factoryObj.optInt("fctid"));
		factoryEntity.setName(factoryObj.optString("fctname"));

		return factoryEntity;
	}

	private List<SeriesEntity> parseSeriesList(JSONArray seriesArray) {
		// Produces one entry per array element, in array order.
		List<SeriesEntity> seriesEntities = new ArrayList<ClubFactorySeriesResultEntity.SeriesEntity>();
		for (int i = 0; i < seriesArray.length(); i++) {
			JSONObject seriesObj = seriesArray.optJSONObject(i);
			seriesEntities.add(parseSeries(seriesObj));
		}
		return seriesEntities;
	}

	private SeriesEntity parseSeries(JSONObject seriesObj) {

		SeriesEntity seriesEntity = new SeriesEntity();
		seriesEntity.setId(seriesObj.optInt("seriesid"));
		seriesEntity.setName(seriesObj.optString("seriesname"));
		return seriesEntity;
	}

	@Override
	public String getCacheKey() {
		return cacheKey;
	}

	@Override
	public RequestParams createParams() throws ApiException {
		RequestParams params = new RequestParams(1);
		List<NameValuePair> paramslists = new LinkedList<NameValuePair>();
		// Sends the stored cache time as "st", for example st=0 when nothing was cached.
		paramslists.add(new BasicNameValuePair("st", cacheTimestamp + ""));
		params.setParams(paramslists);
		params.setBaseUrl("http://app.k.example/api/BrandSeries/BrandSeries");
		return params;
	}

}
