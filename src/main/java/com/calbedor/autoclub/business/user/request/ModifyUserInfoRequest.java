/*
 * Sends a user-profile update, either the sex or the province and city, together with the
 * signed-in owner's key and member id, and turns the JSON reply into a CommonResultEntity. Each
 * constructor fills one group of fields, and buildRequest adds only the groups whose values are
 * non-empty. A nonzero returncode also copies the server message, and unparseable JSON becomes an
 * ApiException.
 */
package com.calbedor.autoclub.business.user.request;

import android.content.Context;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.bean.OwnerEntity;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.request.ServerTimeHelper;
import com.calbedor.autoclub.common.request2.BaseNetRequest;
import com.calbedor.autoclub.common.request2.RequestParams;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyUserInfoRequest extends BaseNetRequest {
	
	private String sex;
	
	private String provinceId;
	private String cityId;
	/**
	 * No constructor sets this, so it is always sent as "0" alongside province and city.
	 */
	private String countyId = "0";
	
	
	public ModifyUserInfoRequest(Context context, String sex) {
		super(context,null);
		this.sex = sex;
	}
	
	public ModifyUserInfoRequest(Context context, String provinceId, String cityId) {
		super(context,null);
		this.provinceId = provinceId;
		this.cityId = cityId;
	}


	@Override
	public String getCacheKey() {
		return "ModifyUserInfoRequest";
	}

	@Override
	public Object parseResponse(String content) throws ApiException {
		return parseModifyResult(content);
	}

	@Override
	public RequestParams buildRequest() throws ApiException {
		RequestParams request = new RequestParams();
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		OwnerEntity owner = MyApplication.getInstance().getOwner();
		String userId = "";
		if(owner!=null){
			// If no owner is signed in, userId stays the empty string.
			userId = "" + owner.getMemberId();
		}
		params.add(new BasicNameValuePair("authorization", MyApplication.getInstance().getOwner().getKey()));
		params.add(new BasicNameValuePair("userId", userId));
		if(sex!=null && sex.length()>0){
			params.add(new BasicNameValuePair("sex", sex));
		}
		
		// Location fields are sent only when both province and city are non-empty; for example,
		// province "11" with an empty city sends neither.
		if(provinceId!=null && provinceId.length()>0 && cityId!=null && cityId.length()>0){
			params.add(new BasicNameValuePair("provinceId", provinceId));
			params.add(new BasicNameValuePair("cityId", cityId));
			params.add(new BasicNameValuePair("countyId", countyId));
		}
		request.setParams(params);
		request.setPath("https://userapi.example/api/UserApi/UpdateUserInfo");
		long timestamp = Long.parseLong(ServerTimeHelper.getInstance().fetchServerTime("app"));

		request.setTimestamp(timestamp);
		request.setForceRefresh(true);
		return request;
	}
	
	public CommonResultEntity parseModifyResult(String content) throws ApiException {
		CommonResultEntity result = new CommonResultEntity();
		JSONObject jsonObject;
		try {

			// Prefixing "" turns null content into the text "null", which JSONObject rejects, so
			// it ends in the ApiException below.
			jsonObject = new JSONObject("" + content);
			// returncode is read as a string and then parsed; only a nonzero code also reads
			// message.
			int returnCode = Integer.parseInt(jsonObject.getString("returncode"));
			result.setReturnCode(returnCode);
			if (returnCode != 0) {
				result.setMessage(jsonObject.getString("message"));
			}

		} catch (JSONException e) {
			// Any JSON failure, such as a missing returncode or message key, is rethrown as
			// ApiException code -20002 with the cause attached.
			throw new ApiException(-20002, "解析Json异常", e);
		}
		return result;
	}
}
