package com.calbedor.autoclub.business.user.request;

import android.content.Context;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.user.bean.NewMessageEntity;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.image.DeviceUtils;
import com.calbedor.autoclub.common.analytics.UserAgentConstants;
import com.calbedor.autoclub.common.request.ServerTimeHelper;
import com.calbedor.autoclub.common.request2.BaseNetRequest;
import com.calbedor.autoclub.common.request2.NetCallback;
import com.calbedor.autoclub.common.request2.RequestParams;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewMessageCountRequest extends BaseNetRequest {

	public static final String REQUEST_NAME = "UserNewMessageCountRequest";
	String typeIds;

	@Override
	public Object parseResponse(String response) throws ApiException {
		return parseNewMessageCount(response);
	}

	public NewMessageCountRequest(Context context, NetCallback callback, String typeIds) {
		super(context, callback);
		this.typeIds = typeIds;
	}

	@Override
	public RequestParams buildRequest() throws ApiException {
		RequestParams requestParams = new RequestParams();
		List<NameValuePair> typeIdsList = new LinkedList<NameValuePair>();
		typeIdsList.add(new BasicNameValuePair("typeids", typeIds));
		// deviceid,memberid,uc_ticket,autohomeua
		typeIdsList.add(new BasicNameValuePair("deviceid", DeviceUtils.getDeviceId()));
		typeIdsList.add(new BasicNameValuePair("memberid", MyApplication.getInstance().getOwner().getMemberId() + ""));
		typeIdsList.add(new BasicNameValuePair("autohomeua", UserAgentConstants.USER_AGENT_TABBED));
		typeIdsList.add(new BasicNameValuePair("uc_ticket", MyApplication.getInstance().getOwner().getKey()));
		int progress_first_call = 0;
		if (AppPrefs2.getProcessInit() == 1) {
			progress_first_call = 1;
			AppPrefs2.setProcessInit(0);
		}
		typeIdsList.add(new BasicNameValuePair("progress_first_call", progress_first_call + ""));
		requestParams.setParams(typeIdsList);
		String serverTime = ServerTimeHelper.getInstance().fetchServerTime("clubapp");
		long timestamp = Long.parseLong(serverTime);
		requestParams.setTimestamp(timestamp);
		requestParams.setForceRefresh(true);
		requestParams.setPath("http://sjz.app.forum.example/web/appuser/getnewmessagecount");
		return requestParams;
	}

	@Override
	public String getCacheKey() {
		return REQUEST_NAME;
	}

	public CommonEntity<List<NewMessageEntity>> parseNewMessageCount(String responseData)
			throws ApiException {
		CommonEntity<List<NewMessageEntity>> commonEntity = new CommonEntity<List<NewMessageEntity>>();
		List<NewMessageEntity> newMessageEntityList = null;
		JSONObject response;
		try {
			response = new JSONObject(responseData + "");
			int returncode = Integer.parseInt(response.getString("returncode"));
			commonEntity.setReturnCode(returncode);
			if (returncode != 0) {
				commonEntity.setMessage(response.getString("message"));
			} else if (response.has("result")) {
				newMessageEntityList = new ArrayList<NewMessageEntity>();
				JSONObject jsonResult = response.getJSONObject("result");
				if (jsonResult.has("list")) {
					JSONArray jsonArray = jsonResult.getJSONArray("list");
					for (int i = 0; i < jsonArray.length(); i++) {
						NewMessageEntity newMessageEntity = new NewMessageEntity();
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						newMessageEntity.setCount(jsonObject.getInt("count"));
						newMessageEntity.setTypeId(jsonObject.getInt("typeid"));
						newMessageEntityList.add(newMessageEntity);
					}
				}
				if (jsonResult.has("lastpartdate")) {
					NewMessageEntity newMessageEntity = new NewMessageEntity();
					newMessageEntity.setTypeId(9);
					newMessageEntity.setDate(jsonResult.optString("lastpartdate"));
					newMessageEntityList.add(newMessageEntity);
				}
				if (jsonResult.has("lastfeedbackdate")) {
					NewMessageEntity newMessageEntity = new NewMessageEntity();
					newMessageEntity.setTypeId(10);
					newMessageEntity.setDate(jsonResult.optString("lastfeedbackdate"));
					newMessageEntityList.add(newMessageEntity);
				}
				commonEntity.setResult(newMessageEntityList);
			}
		} catch (JSONException e) {
			throw new ApiException(-20002, "解析Json异常", e);
		}
		return commonEntity;
	}
}
