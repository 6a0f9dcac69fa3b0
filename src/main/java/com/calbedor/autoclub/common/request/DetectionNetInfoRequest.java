/*
 * Serialises a DetectionNetInfoEntity with Gson into one jsonParams form value and reduces the
 * server's reply to a CommonResultEntity holding the return code and message. The entity is set at
 * construction and no callback is given. buildRequest uses the TYPE_PATH_VERSIONED request type, a
 * server-aligned timestamp and a forced refresh. parseResult reads only returncode and message.
 */
package com.calbedor.autoclub.common.request;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.bean.DetectionNetInfoEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.request2.BaseNetRequest;
import com.calbedor.autoclub.common.request2.RequestParams;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the network detection info to the server as JSON.
 */
public class DetectionNetInfoRequest extends BaseNetRequest {

    private DetectionNetInfoEntity detectionInfo;

    @Override
    public CommonResultEntity parseResponse(String response) throws ApiException {
        return parseResult(response);
    }

    public DetectionNetInfoRequest(Context context, DetectionNetInfoEntity detectionInfo) {
        super(context, null);
        this.detectionInfo = detectionInfo;
    }

    @Override
    public RequestParams buildRequest() throws ApiException {
        RequestParams params = new RequestParams(RequestParams.TYPE_PATH_VERSIONED);
        List<NameValuePair> postParams = new LinkedList<NameValuePair>();
        Gson gson = new Gson();
        // The whole entity travels as one string parameter. Passing the class makes Gson serialise
        // it as DetectionNetInfoEntity, even if a subclass instance is held.
        postParams.add(new BasicNameValuePair("jsonParams", gson.toJson(detectionInfo,DetectionNetInfoEntity.class)));
        params.setParams(postParams);
        params.setPath("http://app.example/web/appother/wangsu_control");
        long time = Long.parseLong(ServerTimeHelper.getInstance().fetchServerTime("clubapp"));
        params.setTimestamp(time);
        params.setForceRefresh(true);
        return params;
    }

    @Override
    public String getCacheKey() {
        return "DetectionNetInfoRequest";
    }

    /**
     * Returns null for empty or malformed input. Missing keys give 0 and an empty message. The
     * result is assigned only after both setters have run, so a partly filled entity is never
     * returned.
     */
    public CommonResultEntity parseResult(String jsonData) throws ApiException {

        CommonResultEntity result = null;
        if (!TextUtils.isEmpty(jsonData)) {
            CommonResultEntity parsed = new CommonResultEntity();
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                int returnCode = jsonObject.optInt("returncode");
                String message = jsonObject.optString("message");
                parsed.setMessage(message);
                parsed.setReturnCode(returnCode);
                result = parsed;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
