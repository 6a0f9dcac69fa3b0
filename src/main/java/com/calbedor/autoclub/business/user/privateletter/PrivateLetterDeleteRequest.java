/*
 * Builds and parses the request that deletes private letters. Whether letterId is null decides the
 * whole request: a non-null id sends letterid to the by-ids path, while null sends targetUserId to
 * the other path. parseResult turns the reply into a CommonResultEntity holding the return code
 * and, on failure, the server's message.
 */
package com.calbedor.autoclub.business.user.privateletter;

import android.content.Context;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.analytics.UserAgentConstants;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.request.ServerTimeHelper;
import com.calbedor.autoclub.common.request2.BaseNetRequest;
import com.calbedor.autoclub.common.request2.NetCallback;
import com.calbedor.autoclub.common.request2.RequestParams;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**删除对话消息的请求: by letter ids, or (the second constructor) the whole conversation with one user.*/
public class PrivateLetterDeleteRequest extends BaseNetRequest {
	
	/**消息id*/
	private String letterId;

    /** The user whose whole conversation goes; set by the second constructor only. */
    private int targetUserId;
	
	/**
	 * 初始化.
	 * @param context 上下文内容
	 * @param letterId 消息id
	 * @param callback 异步结果回调
	 */
	public PrivateLetterDeleteRequest(Context context, String letterId, NetCallback callback) {
		super(context, callback);
		this.letterId = letterId;
	}

    /**
     * This constructor leaves letterId null, which is what sends buildRequest down the
     * targetUserId branch.
     */
    public PrivateLetterDeleteRequest(Context context, int targetUserId, NetCallback callback) {
        super(context, callback);
        this.targetUserId = targetUserId;
    }

	
	@Override
	public Object parseResponse(String jsonStr) throws ApiException {
		return parseResult(jsonStr);
	}

	/**
	 * 解析返回的json.
	 * @param jsonStr：返回json字符串.
	 * @return CommonResultEntity 实体类
	 * @throws ApiException api异常
	 */
	public CommonResultEntity parseResult(String jsonStr) throws ApiException {
		
		CommonResultEntity entity = new CommonResultEntity();
		try {
			// Prefixing "" turns a null reply into the text "null". That text fails to parse, so
			// it comes out as ApiException -20002 like any other malformed JSON.
			JSONObject jsonObject = new JSONObject("" + jsonStr);
			// returncode is read as a string and then parsed, so the JSON may hold it as either a
			// string or a number.
			int statusCode = Integer.parseInt(jsonObject.getString("returncode"));
			entity.setReturnCode(statusCode);
			if (statusCode != 0) {
				// message is read only when the code is nonzero; if it is missing, getString
				// throws and the whole reply becomes an ApiException.
				entity.setMessage(jsonObject.getString("message"));
			}
			return entity;
		} catch (JSONException e) {
			throw new ApiException(-20002, "解析Json异常", e);
		}
	}

	@Override
	public RequestParams buildRequest() throws ApiException {
		RequestParams requestParams = new RequestParams();
		List<NameValuePair> list = new LinkedList<NameValuePair>();
		list.add(new BasicNameValuePair("authorization", MyApplication.getInstance().getOwner().getKey()));
        if (letterId != null) {
		list.add(new BasicNameValuePair("letterid", letterId));
        } else {
            list.add(new BasicNameValuePair("targetUserId", String.valueOf(this.targetUserId)));
        }
		list.add(new BasicNameValuePair("autohomeua", UserAgentConstants.USER_AGENT_TABBED));
		
        requestParams.setParams(list);
        requestParams.setPath(letterId != null ? "http://i.api.motorclub.example/api/privateletter/privateletterdeletebyids"
                : "https://i.api.example/api/privateletter/privateletterdelete");
        requestParams.setTimestamp(Long.parseLong(ServerTimeHelper.getInstance().fetchServerTime("app")));
        requestParams.setForceRefresh(true);
		return requestParams;
	}


    @Override
    public String getCacheKey() {
        return null;
    }
}
