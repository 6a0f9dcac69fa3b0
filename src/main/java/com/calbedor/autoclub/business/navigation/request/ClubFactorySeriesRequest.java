/*
 * Fetches the factories and their series for one brand and turns the reply into a
 * ClubFactorySeriesResultEntity holding an ordered map from factory to series list. createParams
 * puts the brand id given to the constructor into the "brandid" parameter and sets the timeout
 * from the server timestamp stored for "clubapp". parse hands the body to parseFactorySeries,
 * which builds each factory and series through the private helpers.
 */
package com.calbedor.autoclub.business.navigation.request;

import android.content.Context;

import com.calbedor.autoclub.business.navigation.bean.ClubFactorySeriesResultEntity;
import com.calbedor.autoclub.business.navigation.bean.ClubFactorySeriesResultEntity.FactoryEntity;
import com.calbedor.autoclub.business.navigation.bean.ClubFactorySeriesResultEntity.SeriesEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.data.ServerTimeManager;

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
public class ClubFactorySeriesRequest extends BaseRequest<ClubFactorySeriesResultEntity> {

	private String tag = "ClubFactorySeriesRequest";
	/**
	 * Fixed at construction; createParams sends it as a decimal string, e.g. 33 becomes "33".
	 */
	private int brandId;

	/**
	 * 构造方法
	 */
	public ClubFactorySeriesRequest(final Context context, final RequestCallback listener, int brandId) {
		super(context, listener);
		this.brandId = brandId;
	}

	@Override
	public ClubFactorySeriesResultEntity parse(String data) throws ApiException {
		return parseFactorySeries(data);
	}

	public ClubFactorySeriesResultEntity parseFactorySeries(String data) throws ApiException {
		// Stays null unless returncode is "0" and a "result" key exists, so callers get null for
		// any other reply or for a JSON error.
		ClubFactorySeriesResultEntity result = null;
		try {
			final JSONObject jsonObject = new JSONObject(data);
			// getString throws when "returncode" is absent, which lands in the catch and yields
			// null.
			if (jsonObject.getString("returncode").equals("0") && jsonObject.has("result")) {
				result = new ClubFactorySeriesResultEntity();
				JSONObject object = jsonObject.optJSONObject("result");
				JSONArray jsonArray = object.optJSONArray("fctlist");
				// Insertion order is kept, so factories come out in server order.
				Map<FactoryEntity, List<SeriesEntity>> items = new LinkedHashMap<FactoryEntity, List<SeriesEntity>>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject seriesObject = jsonArray.optJSONObject(i);
					JSONArray seriesArray = seriesObject.optJSONArray("serieslist");
					// Entries that are not objects or have no "serieslist" are skipped.
					if(seriesObject == null || seriesArray == null){
						continue;
					}
					items.put(parseFactory(seriesObject),parseSeriesList(seriesArray));
				}
				// An empty "fctlist" still gives an entity, holding an empty map.
				result.setFactoryitems(items);
			}
		} catch (JSONException e) {
			// Errors are only printed; a failure after the entity was created returns that entity
			// without its map set.
			e.printStackTrace();
		}
		return result;
	}

	private FactoryEntity parseFactory(JSONObject object) {
		FactoryEntity factory = new FactoryEntity();
		factory.setId(object.optInt("id"));
		factory.setName(object.optString("name"));
		factory.setLogo(object.optString("logo"));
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

	/**
	 * Missing fields fall back to the optInt and optString defaults, 0 and the empty string, so a
	 * partial series still appears in the list.
	 */
	private SeriesEntity parseSeries(JSONObject object) {
		SeriesEntity series = new SeriesEntity();
		series.setId(object.optInt("id"));
		series.setName(object.optString("name"));
		series.setLogo(object.optString("logo"));
		series.setLevelid(object.optInt("levelid"));
		series.setLevelname(object.optString("levelname"));
		series.setMinprice(object.optString("minprice"));
		series.setMaxprice(object.optString("maxprice"));
		series.setSeriesorders(object.optInt("seriesorders"));
		series.setSeriesstate(object.optInt("seriesState"));
		return series;
	}

	@Override
	public RequestParams createParams() throws ApiException {
		final RequestParams params = new RequestParams(1);
		final List<NameValuePair> kvParams = new LinkedList<NameValuePair>();
		kvParams.add(new BasicNameValuePair("brandid", brandId + ""));
		params.setParams(kvParams);
		params.setBaseUrl("http://app.club.calbedor.com.cn/api/appclub/getserieslist");
		// The stored "clubapp" timestamp must parse as a long, or Long.parseLong throws
		// NumberFormatException out of createParams.
		params.setTimeout(Long.parseLong(ServerTimeManager.getInstance().getServerTimestamp("clubapp")));
        params.setLocal(true);
		return params;
	}
	@Override
	public String getCacheKey() {
		return tag;
	}
}
