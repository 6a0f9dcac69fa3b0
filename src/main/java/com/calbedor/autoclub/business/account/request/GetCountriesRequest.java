/*
 * Loads the list of countries used for phone input, each with a dialling code, a name and a
 * phone-number length. createParams sends an empty parameter list to the country endpoint.
 * parseResponse turns each list entry into a CountryEntity and appends it to the result's list.
 * parse delegates to parseResponse.
 */
package com.calbedor.autoclub.business.account.request;

import android.content.Context;

import com.calbedor.autoclub.business.account.bean.CountryEntity;
import com.calbedor.autoclub.business.account.bean.GetCountriesResultEntity;
import com.calbedor.autoclub.common.data.ServerTimeManager;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCountriesRequest extends BaseRequest {

    public GetCountriesRequest(Context context, RequestCallback listener) {
        super(context, listener);
    }

    @Override
    public RequestParams createParams() throws ApiException {
        // The constructor argument is passed as given and not otherwise used in this class.
        RequestParams rp = new RequestParams(4);
        // No parameters are added, so the request carries an empty list.
        List<NameValuePair> params = new LinkedList<NameValuePair>();

        rp.setParams(params);
        // parseLong throws NumberFormatException if the "clubapp" timestamp is not a plain number.
        rp.setTimeout(Long.parseLong(ServerTimeManager.getInstance().getServerTimestamp("clubapp")));
        rp.setLocal(true);
        rp.setBaseUrl("http://clubapi.example/api/applogin/getcountrylist");
        return rp;
    }

    @Override
    public String getCacheKey() {
        return "GetCountiesRequest";
    }

    public GetCountriesResultEntity parseResponse(String json) throws ApiException {
        GetCountriesResultEntity resultEntity = new GetCountriesResultEntity();
        String codeKey = "returncode";
        String msgKey = "message";

        JSONObject obj;
        try {
            // Unlike the other parsers here, no "" is appended, so the reply text is passed to
            // JSONObject as is.
            obj = new JSONObject(json);
            int statusCode = Integer.parseInt(obj.getString(codeKey));
            resultEntity.setReturnCode(statusCode);
            if (statusCode != 0) {
                resultEntity.setMessage(obj.getString(msgKey));
            } else {
                // Success requires result.list to be an array. Without it, a JSONException makes
                // the whole call fail with -20002.
                JSONArray list = obj.getJSONObject("result").getJSONArray("list");
                // Entries are appended in reply order. An empty array leaves the list as the
                // entity created it.
                for (int i = 0; i < list.length(); i++) {
                    CountryEntity country = new CountryEntity();
                    JSONObject item = list.getJSONObject(i);
                    // All three fields are required for every entry, so one incomplete entry
                    // discards the whole list rather than skipping that country.
                    country.setCode(item.getInt("countrycode"));
                    country.setName(item.getString("countryname"));
                    country.setPhoneLength(item.getInt("phonelength"));
                    resultEntity.getList().add(country);
                }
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
