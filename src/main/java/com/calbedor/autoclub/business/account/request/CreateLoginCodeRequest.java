/*
 * Exchanges a uc_ticket for a login code and reads that code out of the JSON reply. createParams
 * sends only the ticket and sets the server timestamp and local flag the same way the name-binding
 * request does. parse delegates to parseResult, which fills a CommonResultEntity by hand.
 */
package com.calbedor.autoclub.business.account.request;

import android.content.Context;

import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.data.ServerTimeManager;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.util.DeviceUtils;
import com.calbedor.autoclub.common.util.Md5Util;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateLoginCodeRequest extends BaseRequest{
	public static final String REQUEST_NAME = "AccountCreateLoginCodeRequest";
	private String ticket;
	@Override
	public Object parse(String content) throws ApiException {
		return parseResult(content);
	}

	public CreateLoginCodeRequest(Context context,String ucticket,RequestCallback callback) {
		super(context, callback);
		ticket=ucticket;

	}

	@Override
	public RequestParams createParams() throws ApiException {
		RequestParams params = new RequestParams();

		List<NameValuePair> l = new LinkedList<NameValuePair>();
		
		l.add(new BasicNameValuePair("uc_ticket", ticket));
        params.setParams(l);
        params.setBaseUrl("https://app.forum.example/api/applogin/createlogincode");
        // The "clubapp" server timestamp must be numeric; otherwise Long.parseLong throws
        // NumberFormatException before the params are returned.
        long time = Long.parseLong(ServerTimeManager.getInstance().getServerTimestamp("clubapp"));
		params.setTimeout(time);
		params.setLocal(true);
		return params;
	}

	@Override
	public String getCacheKey() {
		return REQUEST_NAME;
	}
	
	/**
	 * The body is lowercased before parsing, so keys such as "ReturnCode" or "Result" still match,
	 * but every value is lowercased too, message and code included. A null body becomes the text
	 * "null" through String.valueOf; that fails to parse as an object and surfaces as ApiException
	 * -20002.
	 */
	public CommonResultEntity parseResult(String content) throws ApiException {
		int retCode = -1;
		CommonResultEntity entity = new CommonResultEntity();
		try {
			JSONObject jsonObject = 
					new JSONObject((new StringBuilder(String.valueOf(content))).toString().toLowerCase());
			// returncode must parse as an int. A value such as "ok" throws NumberFormatException,
			// which is not caught here.
			retCode = Integer.parseInt(jsonObject.getString("returncode"));
			entity.setReturnCode(retCode);
		    // On a non-zero code only message is copied. On zero, simpleResult starts as "" and is
		    // replaced only when result.code exists; for example
		    // {"returncode":0,"result":{"code":"ab12"}} gives simpleResult "ab12".
		    if (retCode != 0) {
		    	entity.setMessage(jsonObject.getString("message"));
		    } else {
		    	entity.setSimpleResult("");
	    		if(jsonObject.has("result")){
	    			JSONObject jresult = jsonObject.getJSONObject("result");
	    			if(jresult.has("code")){
	    				String code = jresult.getString("code");
	    				entity.setSimpleResult(code);
	    			}
	    		}
		    }
		} catch (JSONException e) {
			throw new ApiException(-20002, "解析Json异常",
					e);
		}

		return entity;
	}

}
