/*
 * Requests the device-bound picture verification code from the account API and maps the whole
 * reply onto a PictureVerificationCodeResultEntity with Gson. createParams sends only the device
 * token to the same getvalidatecode endpoint that GetImageValidateCodeRequest uses. The two
 * classes differ in how they read the reply. parse delegates to parseResponse.
 */
package com.calbedor.autoclub.business.account.request;

import android.content.Context;

import com.calbedor.autoclub.business.account.bean.PictureVerificationCodeResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.util.DeviceUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PictureVerificationCodeRequest extends BaseRequest {

    public PictureVerificationCodeRequest(Context context,
                                          RequestCallback listener) {
        super(context, listener);
    }

    @Override
    public RequestParams createParams() throws ApiException {
        RequestParams params = new RequestParams();
        List<NameValuePair> requestParamList = new LinkedList<NameValuePair>();
        // The device token is read from DeviceUtils each time params are built. No timeout or
        // local flag is set.
        requestParamList.add(new BasicNameValuePair("deviceToken",
                DeviceUtils.getDeviceToken()));
        params.setParams(requestParamList);
        params.setBaseUrl("http://accountapi.example/applogin/getvalidatecode");
        return params;
    }

    @Override
    public String getCacheKey() {
        return "PictureVerificationCodeRequest";
    }

    /**
     * Gson fills the entity by matching JSON names to its fields, so any field with no matching
     * name keeps its default.
     */
    public PictureVerificationCodeResultEntity parseResponse(String jsonStr)
            throws ApiException {
        PictureVerificationCodeResultEntity entity = new PictureVerificationCodeResultEntity();
        try {
            entity = new Gson().fromJson(jsonStr,
                    PictureVerificationCodeResultEntity.class);
        } catch (JsonParseException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }

        return entity;
    }

    @Override
    public Object parse(String s) throws ApiException {
        return parseResponse(s);
    }
}
