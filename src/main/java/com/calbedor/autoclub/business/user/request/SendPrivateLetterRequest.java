/*
 * Sends one private letter to a member and returns the letter id the server assigns. createParams
 * builds the form from the owner's ticket, the recipient's id and name, a user-agent tag and the
 * letter body, and sets a timeout from the server timestamp. parse passes the reply to
 * parseLetterId.
 */
package com.calbedor.autoclub.business.user.request;

import android.content.Context;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.analytics.UserAgentConfig;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.data.ServerTimeManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SendPrivateLetterRequest extends BaseRequest {

    private int memberId;
    private String acceptName;
    private String content;

    public SendPrivateLetterRequest(Context ctx, int memberId, String acceptName,
            String content, RequestCallback rc) {
        super(ctx, rc);
        this.memberId = memberId;
        this.acceptName = acceptName;
        this.content = content;
    }

    @Override
    public RequestParams createParams() throws ApiException {
        RequestParams params = new RequestParams();
        List<NameValuePair> paramsList = new LinkedList<NameValuePair>();
        // The ticket is read from the owner info when params are built, so the sender is whoever
        // is logged in at that moment.
        paramsList.add(new BasicNameValuePair("authorization", MyApplication.getInstance2()
                .getOwnerInfo().getKey()));// 标识用户唯一身份的ticket
        paramsList.add(new BasicNameValuePair("acceptmemberid", String.valueOf(memberId)));
        paramsList.add(new BasicNameValuePair("acceptname", acceptName));
        
        paramsList.add(new BasicNameValuePair("autohomeua", UserAgentConfig.USER_AGENT_TAB));
        
        try {
            // The body is URL-encoded as gb2312 before it joins the list. If that charset is
            // unsupported, the lettercontent parameter is left out and the request continues
            // without it.
            paramsList.add(new BasicNameValuePair("lettercontent", URLEncoder.encode(
                    content, "gb2312")));// 信息内容 ,urlencode传递
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.setParams(paramsList);
       
        params.setBaseUrl("http://i.api.carportal.example/api/privateletter/sendprivateletter");
        // The timeout value is the "clubapp" server timestamp parsed as a long; a non-numeric
        // timestamp throws NumberFormatException here.
        params.setTimeout(Long.parseLong(ServerTimeManager.getInstance().getServerTimestamp("clubapp")));
        params.setLocal(true);
        return params;
    }

    @Override
    public Object parse(String jsonData) throws ApiException {
        return parseLetterId(jsonData);
    }

    @Override
    public String getCacheKey() {
        return null;
    }
    
    /**
     * 解析letterid
     */
    public Integer parseLetterId(String jsonData) throws ApiException{
    	int letterId = 0;
        try {
            // Appending to a StringBuilder turns a null reply into the text "null". JSONObject
            // rejects that text, so a null reply ends as ApiException -20002.
            JSONObject jObject = new JSONObject(new StringBuilder().append(jsonData).toString());

            // returncode is read as text and then parsed. If it is not a number, the
            // NumberFormatException is only printed and the method returns 0.
            int returncode = Integer.parseInt(jObject.getString("returncode"));
            if (returncode == 0) {
                JSONObject jSession = jObject.getJSONObject("result");
                if (null != jSession) {
                    // This value becomes the returned letter id; every path that reads no id
                    // returns the initial 0.
                    letterId = jSession.getInt("letterid");
                }
            } else {
                throw new ApiException(returncode, jObject.getString("message"));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ApiException(-20002,"解析Json异常", e);
        }
        return letterId;
    }
}
