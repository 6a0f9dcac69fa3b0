/*
 * Sends a member's id, mobile number, verification code, code kind and country code to the account
 * API, and reads the reply into a CommonResultEntity. createParams turns the values captured by
 * the constructor into name/value pairs and sets the endpoint on a RequestParams. parse hands the
 * reply text to parseResponse, which lets Gson fill the entity. The nested ValidCodeType supplies
 * the number sent as validcodetype.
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
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BindMobileRequest extends BaseRequest {
    int memberId;
    String mobile;
    String validCode;
    BindMobileRequest.ValidCodeType validCodeType;
    String countryCode;

    public BindMobileRequest(Context context,
                             RequestCallback listener,
                             int memberId,
                             String mobile,
                             String validCode,
                             BindMobileRequest.ValidCodeType validCodeType,
                             String countryCode) {
        super(context, listener);
        this.memberId = memberId;
        this.mobile = mobile;
        this.validCode = validCode;
        this.validCodeType = validCodeType;
        this.countryCode = countryCode;
    }

    @Override
    public RequestParams createParams() throws ApiException {
        RequestParams rp = new RequestParams();
        List<NameValuePair> params = new LinkedList<NameValuePair>();

        params.add(new BasicNameValuePair("memberid", String.valueOf(memberId)));
        params.add(new BasicNameValuePair("mobile", mobile));
        params.add(new BasicNameValuePair("validcode", validCode));
        // validCodeType must be non-null, or getCode throws a NullPointerException here. Bind is
        // sent as "3" and Change as "0".
        params.add(new BasicNameValuePair("validcodetype", String.valueOf(validCodeType.getCode())));
        // country code 86 is sent as an empty value
        params.add(new BasicNameValuePair("countrycode", "86".equals(countryCode) ? "" : countryCode));
        params.add(new BasicNameValuePair("autohomeua", UserAgentConfig.USER_AGENT_TAB));

        rp.setParams(params);
        // Long.parseLong throws an unchecked NumberFormatException if the "clubapp" timestamp is
        // not a plain decimal number. That exception is not turned into an ApiException.
        rp.setTimeout(Long.parseLong(ServerTimeManager.getInstance().getServerTimestamp("clubapp")));
        rp.setLocal(true);
        rp.setBaseUrl("http://clubapi.example/api/applogin/bdingmobile");
        return rp;
    }

    /**
     * Each constant pairs a label with the number the server receives as validcodetype.
     */
    public static enum ValidCodeType {
        Bind("绑定", 3), Change("修改", 0);

        private String label;
        private int code;

        private ValidCodeType(String label, int code) {
            this.label = label;
            this.code = code;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Enum constants are shared for the whole process, so this changes the label everywhere
         * the constant is used.
         */
        public void setLabel(String label) {
            this.label = label;
        }

        public int getCode() {
            return code;
        }

        /**
         * This changes the code sent by every later request built with this constant, not just one
         * request.
         */
        public void setCode(int code) {
            this.code = code;
        }
    }

    @Override
    public String getCacheKey() {
        return null;
    }

    /**
     * Gson fills CommonResultEntity fields from matching JSON names. Malformed text raises
     * JsonSyntaxException, which is a JsonParseException, so it becomes ApiException -20002 with
     * the original as the cause.
     */
    public CommonResultEntity parseResponse(String jsonStr) throws ApiException {
        CommonResultEntity resultEntity = new CommonResultEntity();
        try {
            resultEntity = new Gson().fromJson(jsonStr, CommonResultEntity.class);
        } catch (JsonParseException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }
        return resultEntity;
    }

    @Override
    public Object parse(String jsonStr) throws ApiException {
        return parseResponse(jsonStr);
    }
}
