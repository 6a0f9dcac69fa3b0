/*
 * Reports a client-side error log to the app log endpoint. The report carries the device id,
 * network mode, phone model, member details and the user-agent tag. fetch is redirected to init,
 * which runs the base fetch and casts the outcome to CommonEntity. The base flow builds the form
 * with createParams and reads the reply with parseResponse.
 */
package com.calbedor.autoclub.business.user.request;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.analytics.UserAgentConfig;
import com.calbedor.autoclub.common.data.ServerTimeManager;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestParams;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NetErrorRequest extends BaseRequest {
    private static final String REQUEST_NAME = "NetErrorRequest";
    private String netMode;
    private String deviceId;
    private String mobileType;
    private String memberId;
    private String memberName;
    private String exceptionMessage;
    private String extraInfo;

    /**
     * Leaves every report field null, and createParams then sends them as null values.
     */
    public NetErrorRequest(Context context) {
        super(context, null);
    }

    public NetErrorRequest(Context context, String deviceId, String networkType,
                           String model, String userId, String userName, String errorLogText) {
        super(context, null);
        this.deviceId = deviceId;
        this.netMode = networkType;
        this.mobileType = model;
        this.memberId = userId;
        this.memberName = userName;
        this.exceptionMessage = errorLogText;
    }

    @Override
    public Object fetch() throws ApiException {
        // init calls super.fetch, not fetch, so this override does not recurse.
        return init();
    }

    public CommonEntity init() throws ApiException {
        return (CommonEntity) super.fetch();
    }

    @Override
    public RequestParams createParams() throws ApiException {
        RequestParams params = new RequestParams();
        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("deviceid", deviceId));
        nameValuePairs.add(new BasicNameValuePair("netmode", netMode));
        nameValuePairs.add(new BasicNameValuePair("mobiletype", mobileType));
        nameValuePairs.add(new BasicNameValuePair("memberid", memberId));
        nameValuePairs.add(new BasicNameValuePair("membername", memberName));
        nameValuePairs.add(new BasicNameValuePair("exceptionmsg", exceptionMessage));
        nameValuePairs.add(new BasicNameValuePair("autohomeua", UserAgentConfig.USER_AGENT_TAB));
        params.setParams(nameValuePairs);
        params.setBaseUrl("http://app.club.example/web/applog/add");
        // The timestamp is read under "clubapp", not under the "app" key that the other requests
        // use.
        params.setTimeout(Long.parseLong(ServerTimeManager.getInstance().getServerTimestamp(
                "clubapp")));
        params.setLocal(true);
        return params;
    }

    @Override
    public Object parse(String content) throws ApiException {
        return parseResponse(content);
    }

    @Override
    public String getCacheKey() {
        return REQUEST_NAME;
    }

    public CommonEntity parseResponse(String content) throws ApiException {
        CommonEntity commonEntity = null;
        // Empty or null content returns null, so callers of init must handle a null result.
        if (!TextUtils.isEmpty(content)) {
            Gson gson = new Gson();
            // Gson fills only the fields that CommonEntity declares. Malformed JSON throws Gson's
            // unchecked JsonSyntaxException, which is not wrapped in ApiException here.
            commonEntity = gson.fromJson(content, CommonEntity.class);
        }
        return commonEntity;
    }

}
