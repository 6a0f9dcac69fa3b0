/*
 * Fetches the signed-in user's club show setting from the club API and returns it as text.
 * createParams sends only uc_ticket, read from the owner info key when the request is built.
 * parseResponse reads returncode and then either the message or result.clubusershow into a
 * CommonResultEntity; parse delegates to it.
 */
package com.calbedor.autoclub.business.account.request;

import android.content.Context;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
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

public class GetClubUserShowRequest extends BaseRequest {
    public final static String REQUEST_NAME = "GetClubUserShowRequest";

    public GetClubUserShowRequest(Context context, RequestCallback listener) {
        super(context, listener);
    }
    
    @Override
    public RequestParams createParams() throws ApiException {
        RequestParams rp = new RequestParams();
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        // The ticket is read at createParams time from MyApplication, so it follows whoever is
        // signed in when the request is sent.
        params.add(new BasicNameValuePair("uc_ticket",MyApplication.getInstance2().getOwnerInfo().getKey()));
        rp.setParams(params);
        rp.setBaseUrl("http://clubapi.example/web/appuser/getclubusershow");
        // A non-numeric "clubapp" timestamp makes parseLong throw NumberFormatException.
        rp.setTimeout(Long.parseLong(ServerTimeManager.getInstance().getServerTimestamp("clubapp")));
        rp.setLocal(true);
        return rp;
    }
    
    @Override
    public String getCacheKey() {
        return REQUEST_NAME;
    }

    public CommonResultEntity parseResponse(String jsonStr) throws ApiException {
        CommonResultEntity resultEntity = new CommonResultEntity();
        String codeKey = "returncode";
        String msgKey = "message";
        String resKey = "result";
        
        JSONObject json;
        try {
            // A null reply becomes the text "null", which cannot be parsed as an object and ends
            // in ApiException -20002.
            json = new JSONObject(jsonStr + "");
            int statusCode = Integer.parseInt(json.getString(codeKey));
            resultEntity.setReturnCode(statusCode);
            if (statusCode != 0) {
                resultEntity.setMessage(json.getString(msgKey));
            } else {
                // Both levels are required on success. If "result" is not an object or
                // "clubusershow" is missing, a JSONException fails the whole parse. A number or
                // boolean value is kept as its text.
                resultEntity.setSimpleResult(json.getJSONObject(resKey).getString("clubusershow"));
            }
        } catch (JSONException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }
        return resultEntity;
    }

    @Override
    public Object parse(String s) throws ApiException {
        return parseResponse(s);
    }

}
