/*
 * Asks the club API to add a followed car for the user, given the brand, series and spec ids and
 * returnCarId, using the user's ticket. The reply is read into a FocusCarResultEntity.
 * createParams always sends brand and series. It adds the spec only when a series is chosen.
 * parseResponse fills the return code and either the message or the success flag, and parse
 * delegates to it.
 */
package com.calbedor.autoclub.business.account.request;

import android.content.Context;

import com.calbedor.autoclub.common.bean.FocusCarResultEntity;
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

public class FocusCarRequest extends BaseRequest {
    private final static String REQUEST_NAME = "FocusCarRequest";
    private String ucTicket;
    private int brandId;
    private int seriesId;
    private int specId;
    private int returnCarId;

    public FocusCarRequest(Context context, RequestCallback listener,
                           String ucTicket, int brandId, int seriesId, int specId, int returnCarId) {
        super(context, listener);
        this.ucTicket = ucTicket;
        this.brandId = brandId;
        this.seriesId = seriesId;
        this.specId = specId;
        this.returnCarId = returnCarId;
    }

    @Override
    public RequestParams createParams() throws ApiException {
        RequestParams requestParams = new RequestParams();
        List<NameValuePair> requestParamList = new LinkedList<NameValuePair>();
        requestParamList.add(new BasicNameValuePair("uc_ticket", ucTicket));
        // Ids are sent as decimal text. brandid and seriesid are always present, even when 0.
        requestParamList.add(new BasicNameValuePair("brandid", brandId + ""));
        requestParamList.add(new BasicNameValuePair("seriesid", seriesId + ""));
        // specid is sent only for a positive series. For example, seriesId 0 with specId 15 sends
        // no specid at all.
        if (seriesId > 0) {
            requestParamList.add(new BasicNameValuePair("specid", specId + ""));
        }
        // The key keeps its mixed case, unlike the lower-case keys above, so the exact spelling
        // must match what the endpoint reads.
        requestParamList.add(new BasicNameValuePair("returnCarId", returnCarId + ""));
        requestParams.setParams(requestParamList);
        requestParams.setBaseUrl("http://clubapi.example/api/appuser/addcar");
        requestParams.setTimeout(Long.parseLong(ServerTimeManager.getInstance().
                getServerTimestamp("clubapp")));
        requestParams.setLocal(true);
        return requestParams;
    }

    @Override
    public String getCacheKey() {
        return REQUEST_NAME;

    }

    public FocusCarResultEntity parseResponse(String jsonStr)
            throws ApiException {
        FocusCarResultEntity resultEntity = new FocusCarResultEntity();
        String codeKey = "returncode";
        String msgKey = "message";
        JSONObject json;
        try {
            // A null reply becomes "null", which fails as a JSON object and is reported as
            // ApiException -20002.
            json = new JSONObject(jsonStr + "");
            int statusCode = Integer.parseInt(json.getString(codeKey));
            resultEntity.setReturnCode(statusCode);
            // A non-zero code takes the message. Code 0 reads success from the nested result
            // instead.
            if (statusCode != 0) {
                resultEntity.setMessage(json.getString(msgKey));
            } else {
                // A missing or non-numeric "success" gives 0 through optInt rather than an
                // exception.
                resultEntity.
                        setSuccess(json.optJSONObject("result").optInt("success"));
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
