/*
 * Exchanges a user ticket, plus a member id when one is given, for a URL, using a single HTTP
 * request. createParams builds the request: its name-value pairs, base URL and flags. parse hands
 * the response body to parseResponse, which turns the JSON into a DuiBaEntity holding either the
 * URL or the server's error message.
 */
package com.calbedor.autoclub.business.duiba.login;

import android.content.Context;

import com.calbedor.autoclub.business.duiba.bean.DuiBaEntity;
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

public class DuiBaLoginRequest extends BaseRequest{
    
    private static final String REQUEST_NAME = "DuiBaLoginRequest";
    
    private String ucTicket;
    
    private int memberId = 0;
    
    
    @Override
    public Object parse(String content) throws ApiException {
        return parseResponse(content);
    }

    public DuiBaLoginRequest(Context context, RequestCallback callback, String uc_ticket, int memberid) {
        super(context, callback);
        this.ucTicket = uc_ticket;
        this.memberId = memberid;
    }

    @Override
    public RequestParams createParams() throws ApiException {
        RequestParams params = new RequestParams();
        List<NameValuePair> parms = new LinkedList<NameValuePair>();
        parms.add(new BasicNameValuePair("uc_ticket", ucTicket));
        // A memberId of 0 means there is no member, so the pair is left out. For example, (ticket,
        // 0) sends only uc_ticket.
        if(memberId != 0)
        parms.add(new BasicNameValuePair("memberid", String.valueOf(memberId)));
        params.setParams(parms);
        params.setBaseUrl("http://app.club.forum.example/api/appuser/duiba_login");
        params.setTimeout(Long.parseLong(ServerTimeManager.getInstance().getServerTimestamp("clubapp")));
        params.setLocal(true);
        return params;
    }

    @Override
    public String getCacheKey() {
        return REQUEST_NAME;
    }
    
    /**
     * A returncode of 0 means success, and only result.url is read. Any other code reads only
     * message, and url stays unset. returncode is read as a string and then parsed. A non-numeric
     * value raises NumberFormatException, which the JSONException handler below does not catch.
     */
    public DuiBaEntity parseResponse(String content) throws ApiException {
        DuiBaEntity duibaEntity = new DuiBaEntity();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
            int returncode = Integer.parseInt(jsonObject.getString("returncode"));
            duibaEntity.setReturncode(returncode);
            
            if(returncode != 0){
                duibaEntity.setMessage(jsonObject.getString("message"));
            } else {
                // optString gives an empty string when result has no url key.
                String url= jsonObject.optJSONObject("result").optString("url");
                duibaEntity.setUrl(url);
            }
        } catch (JSONException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }
        return duibaEntity;
    }

}
