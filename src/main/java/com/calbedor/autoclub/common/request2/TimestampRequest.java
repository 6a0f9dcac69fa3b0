/*
 * Requests the server timestamp from a fixed endpoint and returns the response body unchanged as
 * its result. It extends the raw BaseNetRequest, so the execute methods return Object, which here
 * is the body String.
 */
package com.calbedor.autoclub.common.request2;

import android.content.Context;

import com.calbedor.autoclub.common.exception.ApiException;

import java.util.LinkedList;

import org.apache.http.NameValuePair;

/**
 * 服务端时间请求request
 *
 */
public class TimestampRequest extends BaseNetRequest {
    private String  tag;
    @Override
    public Object parseResponse(String jsonString) throws ApiException {
        return convertResponse(jsonString);
    }

    public TimestampRequest(Context context, String tag, NetCallback callback)
    {
        super(context,callback);
        this.tag=tag;
    }
    @Override
    public RequestParams buildRequest() throws ApiException {

        // Default TYPE_QUERY with an empty list, so the URL is the path with no query string.
        RequestParams params=new RequestParams();
        params.setParams(new LinkedList<NameValuePair>());
        // The full URL goes in the path because the default query type uses the path as the URL
        // prefix.
        params.setPath(new StringBuffer().append("http://service.example/api/system/timestamp")
                .toString());
        return params;
    }
    @Override
    public String getCacheKey() {

        return "";
    }


    /**
     * Identity conversion; parseResponse returns the string exactly as received.
     */
    public String convertResponse(String response) throws ApiException {
        return response;
    }
}
