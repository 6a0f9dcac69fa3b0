/*
 * Asks the server whether the logged-in member may apply for owner verification on a given brand,
 * series and spec, and returns the reply's return code and message. The constructor fixes the
 * three ids and passes no callback. buildRequest adds the member id and a server-time timestamp
 * when the request is built. parseResponse hands the raw text to parseResponse16, which yields a
 * Pair or null.
 */
package com.calbedor.autoclub.common.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.analytics.ApiUrls;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.request2.BaseNetRequest;
import com.calbedor.autoclub.common.request2.RequestParams;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据品牌车系车型ID，查询是否允许申请车主认证
 */
public class AllowApplyRequest extends BaseNetRequest {
	
	/**
	 * Set once in the constructor and sent unchanged as "brandid", "seriesid" and "specid".
	 */
	private int brandId;
	private int seriesId;
	private int specId;

	public AllowApplyRequest(Context context,int brandid,int seriesid,int specid) {
		super(context, null);
		brandId=brandid;
		seriesId=seriesid;
		specId=specid;
	}

	@Override
	public RequestParams buildRequest() throws ApiException {
		RequestParams rp=new RequestParams(RequestParams.TYPE_QUERY);
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("brandid",String.valueOf(brandId)));
		params.add(new BasicNameValuePair("seriesid",String.valueOf(seriesId)));
		// The member id is read at build time, not construction, so an owner must be set on the
		// application before the request runs.
		params.add(new BasicNameValuePair("memberid",String.valueOf(MyApplication.getInstance().getOwner().getMemberId())));
		params.add(new BasicNameValuePair("specid", String.valueOf(specId)));
		rp.setParams(params);
		rp.setPath(ApiUrls.IS_ALLOW_APPLY);
		// Long.parseLong throws NumberFormatException if the fetched server time is not a plain
		// integer string.
		rp.setTimestamp(Long.parseLong(ServerTimeHelper.getInstance().fetchServerTime("clubapp")));
	    rp.setForceRefresh(true);
		return rp;
	}
	
	@Override
	public Object parseResponse(String response) throws ApiException {
		return parseResponse16(response);
	}

	@Override
	public String getCacheKey() {
		return "AllowApplyRequest";
	}

	/**
	 * 解析结果,返回 返回码 和 返回信息
	 *
	 * @return 返回码和返回信息，内容为空或解析失败时为 null
	 */
	public Pair<Integer, String> parseResponse16(String checkJson)
			throws ApiException {
		Pair<Integer, String> result = null;
		// A null or empty body skips parsing and returns null. A JSONException is only printed, so
		// malformed text also returns null. optInt and optString give 0 and "" for missing keys,
		// so a body of {} yields (0, "").
		if (!TextUtils.isEmpty(checkJson)) {
			try {
				final JSONObject json = new JSONObject(checkJson);
				int returncode = json.optInt("returncode");
				String message = json.optString("message");
				result = new Pair<Integer, String>(returncode, message);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
