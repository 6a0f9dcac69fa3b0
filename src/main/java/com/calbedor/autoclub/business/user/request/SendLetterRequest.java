/*
 * Builds and parses the request that sends one private letter to a member. The constructor stores
 * the send type, receiver and content. buildRequest turns these into form parameters, adding the
 * owner's key and a server timestamp. parseResponse reads the new letter's id from the reply.
 */
package com.calbedor.autoclub.business.user.request;

import android.content.Context;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.analytics.UserAgentConstants;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.request.ServerTimeHelper;
import com.calbedor.autoclub.common.request2.BaseNetRequest;
import com.calbedor.autoclub.common.request2.NetCallback;
import com.calbedor.autoclub.common.request2.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SendLetterRequest extends BaseNetRequest {

	/**
	 * A value of 1 sends the content as URL-encoded text and 2 sends it unchanged as an image
	 * list; any other value sends neither field.
	 */
	private int sendType;
	private int receiverId;
	private String receiverName;
	private String content;
	

	public SendLetterRequest(Context context, int sendType, int receiverId, String receiverName, String content, NetCallback callBack){
		super(context, callBack);
		this.sendType = sendType;
		this.receiverId = receiverId;
		this.receiverName = receiverName;
		this.content = content;
	}

	@Override
	public Object parseResponse(String json) throws ApiException{
		return parseLetterId(json);
	}
	
	/**
	 * Returns result.letterid when returncode is 0, and throws a non-zero code as ApiException
	 * with the reply's message. A returncode that is not an integer is printed and 0 is returned;
	 * malformed JSON becomes ApiException -20002.
	 */
	public Integer parseLetterId(String json) throws ApiException{
		int letterId = 0;
		try {
			// Concatenation turns a null reply into the text "null", which the JSONObject
			// constructor then rejects as not an object.
			String _json = "" + json;
			JSONObject object = new JSONObject(_json);
			String returnCode = object.getString("returncode");
			int result_returncode = Integer.parseInt(returnCode);
			if (result_returncode == 0) {
				JSONObject result = object.getJSONObject("result");
				if (result != null) {
					letterId = result.getInt("letterid");
				}
			} else {
				throw new ApiException(result_returncode, object.getString("message"));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
			throw new ApiException(-20002, "解析Json异常", e);
		}
		return letterId;
	}

	@Override
	public RequestParams buildRequest() throws ApiException{
		RequestParams request = new RequestParams();
		List<NameValuePair> param = new LinkedList<NameValuePair>();
		param.add(new BasicNameValuePair("authorization", MyApplication.getInstance().getOwner().getKey()));
		param.add(new BasicNameValuePair("acceptmemberid", String.valueOf(receiverId)));
		param.add(new BasicNameValuePair("acceptname", receiverName));
		param.add(new BasicNameValuePair("autohomeua", UserAgentConstants.USER_AGENT_TABBED));
		try {
			// If gb2312 is unsupported, the stack trace is printed and the request is built
			// without lettercontent.
			if (sendType == 1) {
				param.add(new BasicNameValuePair("lettercontent", URLEncoder.encode(this.content, "gb2312")));
			} else if (sendType == 2) {
				param.add(new BasicNameValuePair("imglist", this.content));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		request.setParams(param);
		
		request.setPath("https://i.api.carforum.example/api/privateletter/sendprivateletter");
		// The server time arrives as a decimal string, and a non-numeric value throws
		// NumberFormatException out of this method.
		request.setTimestamp(Long.parseLong(ServerTimeHelper.getInstance().fetchServerTime("clubapp")));
		request.setForceRefresh(true);
		return request;
	}

	@Override
	public String getCacheKey() {
		return null;
	}

}
