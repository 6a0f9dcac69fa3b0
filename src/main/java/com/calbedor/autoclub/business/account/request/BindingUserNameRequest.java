/*
 * Sends a username together with a uc_ticket to a name-binding endpoint and maps the JSON reply
 * into a CommonResultEntity with Gson. createParams builds the two form pairs and the request
 * settings, parse hands the body to parseResult, and the fixed cache key identifies the request.
 */
package com.calbedor.autoclub.business.account.request;

import android.content.Context;

import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.data.ServerTimeManager;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BindingUserNameRequest extends BaseRequest{
	public static final String REQUEST_NAME = "AccountBindingUserNameRequest";
	String userName, ucTicket;
	
	@Override
	public Object parse(String content) throws ApiException {
		return parseResult(content);
	}
	
	public BindingUserNameRequest(Context context, RequestCallback callback,
			String userName, String uc_ticket) {
		super(context, callback);
		this.ucTicket = uc_ticket;
		this.userName = userName;
	}
	
	@Override
	public RequestParams createParams() throws ApiException {
		RequestParams params = new RequestParams();
		List<NameValuePair> ns = new LinkedList<NameValuePair>();
		ns.add(new BasicNameValuePair("username", userName));
		ns.add(new BasicNameValuePair("uc_ticket", ucTicket));
		
		params.setParams(ns);
		// The server timestamp string stored under "clubapp" is parsed as a long and passed to
		// setTimeout. A non-numeric value throws NumberFormatException, which is not an
		// ApiException.
		long time = Long.parseLong(ServerTimeManager.getInstance().getServerTimestamp("clubapp"));
		params.setTimeout(time);
		params.setLocal(true);
		params.setBaseUrl("https://app.forum.example/api/applogin/bdingname");
		return params;
	}
	
	@Override
	public String getCacheKey() {
		return REQUEST_NAME;
	}
	
	/**
	 * Gson fills the entity directly, so the CommonResultEntity built first is replaced. An empty
	 * or null body makes fromJson return null. Malformed JSON raises JsonSyntaxException, a
	 * JsonParseException, and becomes ApiException -20002.
	 */
	public CommonResultEntity parseResult(String content) throws ApiException {
		CommonResultEntity entity = new CommonResultEntity();

		
		Gson gson;
		try {
			gson= new Gson();
			entity=gson.fromJson(content, CommonResultEntity.class);
		} catch (JsonParseException e) {
			throw new ApiException(-20002, "解析Json异常",e);
		}

		return entity;
	}
}
