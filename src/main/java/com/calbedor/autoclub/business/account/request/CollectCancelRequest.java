/*
 * Asks the club API to remove one saved collection item, chosen by member, type and object id, and
 * reads back only the status. createParams puts the three ids and the user-agent tag in a list and
 * sets the endpoint. parseResponse reads returncode and, on failure, the message; parse just
 * delegates to it.
 */
package com.calbedor.autoclub.business.account.request;

import android.content.Context;

import com.calbedor.autoclub.common.analytics.UserAgentConfig;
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

public class CollectCancelRequest extends BaseRequest {
    private int typeId;
    private int memberId;
    private int objId;

    public CollectCancelRequest(Context context, RequestCallback listener,
                                int typeId, int memberId, int objId) {
        super(context, listener);
        this.typeId = typeId;
        this.memberId = memberId;
        this.objId = objId;
    }

    @Override
    public RequestParams createParams() throws ApiException {
        RequestParams requestParams = new RequestParams();
        List<NameValuePair> requestParamList = new LinkedList<NameValuePair>();
        // The int fields become decimal strings through concatenation, for example objId 0 is sent
        // as "0".
        requestParamList.add(new BasicNameValuePair("memberid", memberId + ""));
        requestParamList.add(new BasicNameValuePair("typeid", typeId + ""));
        requestParamList.add(new BasicNameValuePair("objid", objId + ""));
        requestParamList.add(new BasicNameValuePair("autohomeua", UserAgentConfig.USER_AGENT_TAB));
        requestParams.setParams(requestParamList);
        requestParams.setBaseUrl("http://clubapi.example/api/appclub/delcollection");
        // The value comes from the shared ServerTimeManager. A non-numeric timestamp throws
        // NumberFormatException out of this method.
        requestParams.setTimeout(Long.parseLong(ServerTimeManager.getInstance().
                getServerTimestamp("clubapp")));
        requestParams.setLocal(true);
        return requestParams;
    }

    @Override
    public String getCacheKey() {
        return "CollectCancelRequest";
    }

    /**
     * The result is a status-only outcome: the return code is always set and the message only when
     * the code is non-zero. A zero code leaves the message untouched.
     */
    public CommonResultEntity parseResponse(String jsonStr)
            throws ApiException {
        CommonResultEntity resultEntity = new CommonResultEntity();
        String codeKey = "returncode";
        String msgKey = "message";
        JSONObject json;
        try {
            // Adding "" turns a null reply into the text "null", which is not a JSON object, so
            // the JSONException path reports it as ApiException -20002.
            json = new JSONObject(jsonStr + "");
            // getString also accepts a numeric returncode and gives its text. parseInt then throws
            // an unchecked NumberFormatException if that text is not an integer.
            int statusCode = Integer.parseInt(json.getString(codeKey));
            resultEntity.setReturnCode(statusCode);
            if (statusCode != 0) {
                resultEntity.setMessage(json.getString(msgKey));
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
