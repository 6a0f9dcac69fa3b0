/*
 * Network request that binds a username to an account. buildRequest sends the username and ticket
 * with a server timestamp, forces a refresh and sets the endpoint path. parseResponse hands the
 * reply to parseResult, which maps the JSON onto CommonResultEntity with Gson. Parse failures come
 * back as ApiException.
 */
package com.calbedor.autoclub.business.account.request;

import android.content.Context;

import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.request2.BaseNetRequest;
import com.calbedor.autoclub.common.request2.NetCallback;
import com.calbedor.autoclub.common.request2.RequestParams;
import com.calbedor.autoclub.common.request.ServerTimeHelper;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AccountBindingRequest extends BaseNetRequest {
    public static final String REQUEST_NAME = "AccountBindingUserNameRequest";

    String ucTicket;
    String username;

    @Override
    public Object parseResponse(String jsonData) throws ApiException {
        return parseResult(jsonData);
    }

	public AccountBindingRequest(Context context, NetCallback callback, String username, String ucTicket) {
		super(context, callback);
        this.ucTicket = ucTicket;
        this.username = username;
	}

	@Override
	public RequestParams buildRequest() throws ApiException {
		RequestParams mRequestParams = new RequestParams();
		List<NameValuePair> nameValuePairList = new LinkedList<NameValuePair>();
		nameValuePairList.add(new BasicNameValuePair("username", username));
        nameValuePairList.add(new BasicNameValuePair("uc_ticket", ucTicket));
		mRequestParams.setParams(nameValuePairList);
        // fetchServerTime yields a string. If that string is null or not numeric, Long.parseLong
        // throws an unchecked NumberFormatException, not ApiException.
        mRequestParams.setTimestamp(Long.parseLong(ServerTimeHelper.getInstance().fetchServerTime("clubapp")));
		mRequestParams.setForceRefresh(true);
		mRequestParams
				.setPath("http://app.club.portal.example/api/applogin/bdingname");
		return mRequestParams;
	}

	@Override
	public String getCacheKey() {
		return REQUEST_NAME;
	}

	public CommonResultEntity parseResult(String jsonData)
			throws ApiException {
		// This empty entity is always replaced. Gson returns null for null or empty input, so
		// callers can get null back.
		CommonResultEntity result = new CommonResultEntity();
		Gson gson = new Gson();
		try {
			result = gson.fromJson(jsonData, CommonResultEntity.class);
		} catch (JsonParseException e) {
			throw new ApiException(-20002, "解析Json异常", e);
		}
		return result;
	}
}
