/*
 * Asks the account API for an image validation code tied to this device, and returns the code text
 * when the reply holds one. createParams sends only the device token, with no timeout or local
 * flag set. parseResponse reads returncode and then either the message or result.ValideCode into a
 * CommonResultEntity; parse delegates to it.
 */
package com.calbedor.autoclub.business.account.request;

import android.content.Context;

import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.util.DeviceUtils;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetImageValidateCodeRequest extends BaseRequest {
    public final static String REQUEST_NAME = "GetImageValidateCode";

    public GetImageValidateCodeRequest(Context context, RequestCallback listener) {
        super(context, listener);
    }

    @Override
    public RequestParams createParams() throws ApiException {
        RequestParams rp = new RequestParams();
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        // The token comes from DeviceUtils each time createParams runs. It is the only value sent.
        params.add(new BasicNameValuePair("deviceToken", DeviceUtils.getDeviceToken()));
        rp.setParams(params);
        rp.setBaseUrl("http://accountapi.example/applogin/getvalidatecode");
        return rp;
    }

    @Override
    public String getCacheKey() {
        return REQUEST_NAME;
    }

    public CommonResultEntity parseResponse(String jsonStr) throws ApiException {
        try {
            CommonResultEntity resultEntity = new CommonResultEntity();
            String returncode = "returncode";
            String message = "message";
            String result = "result";
            // A null reply becomes "null", which is not an object, so the catch turns it into
            // ApiException -20002.
            JSONObject json = new JSONObject(jsonStr + "");
            int statusCode = Integer.parseInt(json.getString(returncode));
            resultEntity.setReturnCode(statusCode);
            if (statusCode != 0) {
                resultEntity.setMessage(json.getString(message));
            } else if (json.has(result)) {
                // If "result" exists but is not a JSON object, getJSONObject throws and the whole
                // parse fails.
                JSONObject jsonObject = json.getJSONObject(result);
                if (jsonObject != null && jsonObject.has("ValideCode"))
                    resultEntity.setSimpleResult(jsonObject.getString("ValideCode"));
            }
            return resultEntity;
        } catch (JSONException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }

    }

    @Override
    public Object parse(String s) throws ApiException {
        return parseResponse(s);
    }
}
