/*
 * Saves an object to the signed-in owner's collection on the user API and reads back only the
 * status. Unlike the member-id calls here, the owner is identified by the key held in the
 * application's owner info at the moment createParams runs. The title, URL, notice flag, image and
 * subtype strings are passed through unchanged. parseResponse reads returncode and, on failure,
 * message; parse delegates to it.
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

public class CollectRequest extends BaseRequest {
    private int typeId;
    private int objId;
    private String objTitle;
    private String objUrl;
    private String isNotice;
    private String imgUrl;
    private String subType;

    public CollectRequest(Context context, RequestCallback listener,
                          int typeId, int objId, String objTitle, String objUrl, String isNotice, String imgUrl, String subType) {
        super(context, listener);
        this.typeId = typeId;
        this.objId = objId;
        this.objTitle = objTitle;
        this.objUrl = objUrl;
        this.isNotice = isNotice;
        this.imgUrl = imgUrl;
        this.subType = subType;
    }

    @Override
    public RequestParams createParams() throws ApiException {
        RequestParams requestParams = new RequestParams();
        List<NameValuePair> requestParamList = new LinkedList<NameValuePair>();
        // The key is read when createParams runs, not when the request is built, so it reflects
        // whoever is signed in at send time. A null owner info would throw a NullPointerException
        // here.
        requestParamList.add(new BasicNameValuePair("authorization", MyApplication.getInstance2().getOwnerInfo().getKey()));
        requestParamList.add(new BasicNameValuePair("typeid", typeId + ""));
        requestParamList.add(new BasicNameValuePair("objid", objId + ""));
        // String fields are added as given, without checks, so null or empty values are passed to
        // the pair list unchanged.
        requestParamList.add(new BasicNameValuePair("objtitle", objTitle));
        requestParamList.add(new BasicNameValuePair("objurl", objUrl));
        requestParamList.add(new BasicNameValuePair("isnotice", isNotice));
        requestParamList.add(new BasicNameValuePair("imgurl", imgUrl));
        requestParamList.add(new BasicNameValuePair("subtype", subType));
        requestParams.setParams(requestParamList);
        requestParams.setBaseUrl("http://userapi.example/api/collection/InsertCollection");
        requestParams.setTimeout(Long.parseLong(ServerTimeManager.getInstance().
                getServerTimestamp("app")));
        requestParams.setLocal(true);
        return requestParams;
    }

    @Override
    public String getCacheKey() {
        return "CollectRequest";
    }

    public CommonResultEntity parseResponse(String jsonStr)
            throws ApiException {
        CommonResultEntity resultEntity = new CommonResultEntity();
        String codeKey = "returncode";
        String msgKey = "message";
        JSONObject json;
        try {
            // The appended "" turns a null reply into the text "null", which fails to parse as an
            // object and becomes ApiException -20002.
            json = new JSONObject(jsonStr + "");
            // A returncode that is not an integer makes parseInt throw an unchecked
            // NumberFormatException, which escapes the catch.
            int statusCode = Integer.parseInt(json.getString(codeKey));
            resultEntity.setReturnCode(statusCode);
            // Only a failed call reads message. If a failure reply has no message field, getString
            // throws and the whole parse fails with -20002.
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
