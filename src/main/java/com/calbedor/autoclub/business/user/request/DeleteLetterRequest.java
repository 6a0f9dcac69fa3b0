/*
 * Builds and parses the request that deletes the private-letter conversation with one target user.
 * createParams sends the owner's authorization key, the target user id and a user-agent tag to the
 * delete endpoint. parse hands the raw response to parseResult, which turns it into a
 * CommonResultEntity. getCacheKey returns null.
 */
package com.calbedor.autoclub.business.user.request;

import android.content.Context;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.analytics.UserAgentConfig;
import com.calbedor.autoclub.common.data.ServerTimeManager;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteLetterRequest extends BaseRequest {

	/**
	 * Set once in the constructor and sent as a decimal string under "targetUserId".
	 */
	private int targetUserId;

	public DeleteLetterRequest(Context context, int targetUserId, RequestCallback callback) {
		super(context, callback);
		this.targetUserId = targetUserId;
	}

	public CommonResultEntity parseResult(String data) throws ApiException {
		CommonResultEntity returnEntry = new CommonResultEntity();
		// String.valueOf turns a null response into the text "null", which is not a JSON object,
		// so null input ends as the ApiException below rather than a NullPointerException.
		StringBuilder sb = new StringBuilder(String.valueOf(data));
		try {
			JSONObject obj = new JSONObject(sb.toString());
			// The code reads "returncode" as a string and then parses it, so a numeric JSON value
			// such as 0 and a string such as "0" give the same code.
			int temp = Integer.parseInt(obj.getString("returncode"));
			returnEntry.setReturnCode(temp);
			// A message is required only on failure, so a missing "message" with a non-zero code
			// becomes ApiException -20002, while a success leaves the message unset.
			if (temp != 0) {
				returnEntry.setMessage(obj.getString("message"));
			}
		} catch (JSONException e) {
			throw new ApiException(-20002, "解析Json异常", e);
		}
		return returnEntry;

	}

	@Override
	public RequestParams createParams() throws ApiException {
		RequestParams parameters = new RequestParams();
		List<NameValuePair> mParams = new LinkedList<NameValuePair>();
		// The owner's key is read when createParams runs, not when the request is constructed.
		mParams.add(new BasicNameValuePair("authorization", MyApplication.getInstance2().getOwnerInfo().getKey()));
		mParams.add(new BasicNameValuePair("targetUserId", targetUserId + ""));
		mParams.add(new BasicNameValuePair("autohomeua", UserAgentConfig.USER_AGENT_TAB));
		parameters.setParams(mParams);
		parameters.setBaseUrl("https://i.api.example/api/privateletter/privateletterdelete");
		parameters.setTimeout(Long.parseLong(ServerTimeManager.getInstance().getServerTimestamp("app")));
		parameters.setLocal(true);

		return parameters;
	}

	@Override
	public String getCacheKey() {
		return null;
	}

	@Override
	public Object parse(String result) throws ApiException {
		return parseResult(result);
	}
}
