package com.calbedor.autoclub.business.user.privateletter;

import android.content.Context;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.analytics.UserAgentConstants;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.request2.BaseNetRequest;
import com.calbedor.autoclub.common.request2.NetCallback;
import com.calbedor.autoclub.common.request2.RequestParams;
import com.calbedor.autoclub.common.request.ServerTimeHelper;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes the conversation with one user. It sets forceRefresh and supplies no cache key.
 */
class PrivateLetterDeleteRequest extends BaseNetRequest {

    private int targetUserId;

    @Override
    public Object parseResponse(String arg0) throws ApiException {
        return this.parseResult(arg0);
    }

    public PrivateLetterDeleteRequest(Context context, int targetUserId, NetCallback callback) {
        super(context, callback);
        this.targetUserId = targetUserId;
    }

    public CommonResultEntity parseResult(String response) throws ApiException {
        CommonResultEntity commonResultEntity = new CommonResultEntity();
        try {
            // Prefixing "" turns a null response into the text "null". JSONObject then throws
            // JSONException, which surfaces as ApiException -20002.
            JSONObject json = new JSONObject("" + response);
            // returncode is read as a string and parsed, so a number or numeric string both work.
            // Non-numeric text throws NumberFormatException, which is not converted to
            // ApiException.
            int returncode = Integer.parseInt(json.getString("returncode"));
            commonResultEntity.setReturnCode(returncode);
            // The message is read only on failure, so a successful result carries no message.
            if (returncode != 0) {
                commonResultEntity.setMessage(json.getString("message"));
            }
        } catch (JSONException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }
        return commonResultEntity;
    }

    @Override
    public RequestParams buildRequest() throws ApiException {
        RequestParams params = new RequestParams();
        List<NameValuePair> nameValuePairs = new LinkedList<>();
        nameValuePairs.add(new BasicNameValuePair("authorization", MyApplication
                .getInstance().getOwner().getKey()));
        nameValuePairs.add(new BasicNameValuePair("targetUserId",
                String.valueOf(this.targetUserId)));
        nameValuePairs.add(new BasicNameValuePair("autohomeua",
                UserAgentConstants.USER_AGENT_TABBED));
        params.setParams(nameValuePairs);
        params.setPath("https://i.api.example/api/privateletter/privateletterdelete");
        // The request timestamp comes from the server time for "app". A non-numeric value throws
        // NumberFormatException.
        long serverTime = Long.parseLong(ServerTimeHelper
                .getInstance().fetchServerTime("app"));
        params.setTimestamp(serverTime);
        params.setForceRefresh(true);
        return params;
    }

    @Override
    public String getCacheKey() {
        return null;
    }
}
