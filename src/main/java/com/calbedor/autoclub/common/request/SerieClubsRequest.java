/*
 * Network request for the current member's car club list. buildRequest sends the owner's member id
 * as a query parameter to a fixed path, stamped with server time. parseResponse reads result.list
 * from the JSON reply into SerieClubEntity objects through a Gson type token. getCacheKey returns
 * one constant key, the same for every member.
 */
package com.calbedor.autoclub.common.request;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.bean.SerieClubEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.image.JsonUtils;
import com.calbedor.autoclub.common.request2.BaseNetRequest;
import com.calbedor.autoclub.common.request2.NetCallback;
import com.calbedor.autoclub.common.request2.RequestParams;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SerieClubsRequest extends BaseNetRequest {

    @Override
    public Object parseResponse(String content) throws ApiException {
        return parseSerieClubs(content);
    }

    public SerieClubsRequest(Context context, NetCallback callback) {
        super(context, callback);
    }

    @Override
    public RequestParams buildRequest() throws ApiException {

        RequestParams params = new RequestParams(RequestParams.TYPE_QUERY);
        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
        // The member id comes from the application's owner and is sent as text.
        nameValuePairs.add(new BasicNameValuePair("memberid", String.valueOf(MyApplication.getInstance().getOwner().getMemberId())));
        params.setParams(nameValuePairs);

        params.setPath("http://app.example/web/appclub/getusercarclublist");
        // The server time must be a numeric string; otherwise Long.parseLong throws an unchecked
        // NumberFormatException, not an ApiException.
        params.setTimestamp(Long.parseLong(ServerTimeHelper.getInstance().fetchServerTime("clubapp")));

        return params;
    }

    @Override
    public String getCacheKey() {
        return "SerieClubsRequest";
    }

    /**
     * Returns null for empty input, malformed JSON or a reply without a result object; a
     * JSONException is printed, not rethrown.
     */
    public List<SerieClubEntity> parseSerieClubs(final String json) throws ApiException {
        List<SerieClubEntity> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObj = new JSONObject(json).optJSONObject("result");
                Type serieClubType = new SerieClubTypeToken(this).getType();
                // A missing list key makes optString hand an empty string to fromJsonList.
                list = jsonObj == null ? null : JsonUtils.fromJsonList(jsonObj.optString("list"), serieClubType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }
}
