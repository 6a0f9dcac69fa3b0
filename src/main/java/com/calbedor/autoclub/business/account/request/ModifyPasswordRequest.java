/*
 * Network request that changes a password using a mobile number and verification code.
 * buildRequest sends the new password only after passing it through CryptoUtil.md5Utf8, with a
 * server timestamp and a forced refresh. parseResult reads the reply by hand with org.json into a
 * CommonResultEntity.
 */
package com.calbedor.autoclub.business.account.request;

import android.content.Context;

import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.image.CryptoUtil;
import com.calbedor.autoclub.common.request2.BaseNetRequest;
import com.calbedor.autoclub.common.request2.NetCallback;
import com.calbedor.autoclub.common.request2.RequestParams;
import com.calbedor.autoclub.common.request.ServerTimeHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordRequest extends BaseNetRequest {
    public static final String REQUEST_NAME = "AccountRegisterRequest";

    String mobile;
    String validCode;
    String newPassword;

    @Override
    public Object parseResponse(String jsonData) throws ApiException {
        return parseResult(jsonData);
    }

	public ModifyPasswordRequest(Context context, String mobile,
			String validCode, String newPassword,NetCallback callback) {
		super(context, callback);
		this.mobile = mobile;
		this.validCode = validCode;
		this.newPassword = newPassword;
	}

	@Override
	public RequestParams buildRequest() throws ApiException {
		RequestParams mRequestParams = new RequestParams();
		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
		nameValuePairList.add(new BasicNameValuePair("mobile", mobile));
		nameValuePairList.add(new BasicNameValuePair("validcode", validCode));
		nameValuePairList.add(new BasicNameValuePair("newpassword",CryptoUtil.md5Utf8(newPassword)));
		mRequestParams.setParams(nameValuePairList);
		mRequestParams.setPath("http://app.club.portal.example/api//applogin/changepassword");
        // If the server time string is not numeric, Long.parseLong throws NumberFormatException,
        // which escapes buildRequest unwrapped.
        mRequestParams.setTimestamp(Long.parseLong(ServerTimeHelper.getInstance().fetchServerTime("clubapp")));
		mRequestParams.setForceRefresh(true);
		
		return mRequestParams;
	}

	@Override
	public String getCacheKey() {
		return "AccountModifyPwdRequest";
	}

	public CommonResultEntity parseResult(String jsonData)
			throws ApiException {
		CommonResultEntity result = new CommonResultEntity();
		try {
			// Prefixing "" turns a null reply into the text "null". JSONObject rejects that, so
			// null input ends as ApiException rather than NullPointerException.
			JSONObject jsonObj = new JSONObject("" + jsonData);
			// A missing returncode throws JSONException and is wrapped below. A non-numeric value
			// throws NumberFormatException, which is not caught here.
			int returnCode = Integer.parseInt(jsonObj.getString("returncode"));
			result.setReturnCode(returnCode);
			// The message is read only on failure. For {"returncode":"0"} the result holds code 0
			// and no message. A nonzero code without a message key throws JSONException.
			if(returnCode != 0){
				result.setMessage(jsonObj.getString("message"));
			}
		} catch (JSONException e) {
			throw new ApiException(-20002,
					"解析Json异常", e);
		}
		return result;
	}
}
