/*
 * Sends the member's chosen car brand, series, spec and car type to the server and reduces the
 * reply to its return code and message. The request is built with no callback. buildRequest packs
 * the four ids and the member id with a server-aligned timestamp and a forced refresh.
 * parseResponse turns the JSON into a Pair of returncode and message.
 */
package com.calbedor.autoclub.common.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.request2.BaseNetRequest;
import com.calbedor.autoclub.common.request2.RequestParams;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CompleteProfileRequest extends BaseNetRequest {

	private int brandId;
	private int seriesId;
	private int specId;
	private int carType;

	@SuppressWarnings("unchecked")
	@Override
	public Pair<Integer, String> parseResponse(String jsonData) throws ApiException {
		return parseProfileResult(jsonData);
	}

	/**
	 * The ints are stored as given, with no range check. Values of 0 or less are still sent,
	 * unlike ClubTopicListRequest, which leaves out a non-positive bbsId.
	 */
	public CompleteProfileRequest(Context context, int brandId, int seriesId, int specId, int cartype) {
		super(context, null);
		this.brandId = brandId;
		this.specId = specId;
		this.carType = cartype;
		this.seriesId = seriesId;
	}

	@SuppressWarnings("unchecked")
	@Override
	public RequestParams buildRequest() throws ApiException {
		RequestParams params = new RequestParams(RequestParams.TYPE_QUERY);
		List<NameValuePair> postParams = new LinkedList<NameValuePair>();
		postParams.add(new BasicNameValuePair("brandid", String.valueOf(brandId)));
		postParams.add(new BasicNameValuePair("seriesid", String.valueOf(seriesId)));
		// The member id is read when the request is built, so an owner must exist at that moment.
		postParams.add(new BasicNameValuePair("memberid", String.valueOf(MyApplication.getInstance().getOwner().getMemberId())));
		postParams.add(new BasicNameValuePair("specid", String.valueOf(specId)));
		postParams.add(new BasicNameValuePair("cartype", String.valueOf(carType)));
		params.setParams(postParams);
		params.setPath("http://app.example/api/appuser/completecar");
		long time = Long.parseLong(ServerTimeHelper.getInstance().fetchServerTime("clubapp"));
		params.setTimestamp(time);
		params.setForceRefresh(true);
		return params;
	}

	@Override
	public String getCacheKey() {
		return "CompleteProfileRequest";
	}

	/**
	 * Returns null when jsonData is empty or is not a valid JSON object; the JSONException is
	 * printed and not thrown. Missing keys do not fail, because optInt gives 0 and optString gives
	 * an empty string. For example, {"message":"x"} gives (0, "x").
	 */
	@SuppressWarnings("unchecked")
	public Pair<Integer, String> parseProfileResult(String jsonData) throws ApiException {

		Pair<Integer, String> result = null;
		if (!TextUtils.isEmpty(jsonData)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonData);
				int returnCode = jsonObject.optInt("returncode");
				String message = jsonObject.optString("message");
				result = new Pair<Integer, String>(returnCode, message);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}
}
