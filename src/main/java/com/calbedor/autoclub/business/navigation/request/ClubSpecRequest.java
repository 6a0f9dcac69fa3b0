/*
 * Fetches the specs of one series and returns a ClubSpecResultEntity listing them in server order.
 * createParams sends the series id as "seriesid" and sets the timeout from the "clubapp" server
 * timestamp. parse hands the body to parseSpecs, which reads each entry of "specitems" through
 * parseSpec.
 */
package com.calbedor.autoclub.business.navigation.request;

import android.content.Context;

import com.calbedor.autoclub.business.navigation.bean.ClubSpecResultEntity;
import com.calbedor.autoclub.business.navigation.bean.ClubSpecResultEntity.SpecEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.data.ServerTimeManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车型 数据请求
 * 
 */
public class ClubSpecRequest extends BaseRequest<ClubSpecResultEntity> {

	private String tag = "ClubSpecRequest";
	private int seriesId;

	/**
	 * 构造方法
	 */
	public ClubSpecRequest(final Context context, final RequestCallback listener, int seriesId) {
		super(context, listener);
		this.seriesId = seriesId;
	}

	@Override
	public ClubSpecResultEntity parse(String data) throws ApiException {
		return parseSpecs(data);
	}

	public ClubSpecResultEntity parseSpecs(String data) throws ApiException {
		// Null is returned unless returncode is "0" and "result" is present, and also when the
		// body is not valid JSON.
		ClubSpecResultEntity result = null;
		try {
			final JSONObject jsonObject = new JSONObject(data);
			if (jsonObject.getString("returncode").equals("0") && jsonObject.has("result")) {
				result = new ClubSpecResultEntity();
				JSONObject object = jsonObject.optJSONObject("result");
				JSONArray jsonArray = object.optJSONArray("specitems");
				List<SpecEntity> specs = new ArrayList<SpecEntity>();
				// One spec is added per array slot, so the list length equals the array length.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject specobject = jsonArray.optJSONObject(i);
					SpecEntity spec = parseSpec(specobject);
					specs.add(spec);
				}
				result.setSpecitems(specs);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Absent fields default to 0 or the empty string through optInt and optString rather than
	 * failing.
	 */
	private SpecEntity parseSpec(JSONObject object) {
		SpecEntity series = new SpecEntity();
		series.setId(object.optInt("id"));
		series.setName(object.optString("name"));
		series.setState(object.optInt("state"));
		series.setMinprice(object.optString("minprice"));
		series.setMaxprice(object.optString("maxprice"));
		return series;
	}

	@Override
	public RequestParams createParams() throws ApiException {
		final RequestParams params = new RequestParams(1);
		final List<NameValuePair> kvParams = new LinkedList<NameValuePair>();
		kvParams.add(new BasicNameValuePair("seriesid", seriesId + ""));
		params.setParams(kvParams);
		params.setBaseUrl("http://app.club.calbedor.com.cn/api/appclub/getspeclist");
		// Long.parseLong throws NumberFormatException if the stored timestamp string is not
		// numeric.
		params.setTimeout(Long.parseLong(ServerTimeManager.getInstance().getServerTimestamp("clubapp")));
        params.setLocal(true);
		return params;
	}
	@Override
	public String getCacheKey() {
		return tag;
	}
}
