/*
 * Sends a third-party registration that creates an account from a platform token and open id, plus
 * a chosen user name, validation code and mobile number, and maps the reply onto a
 * UserRegisterResultEntity. createParams assembles the form pairs and fixed endpoint from the
 * constructor's values. parse delegates to parseResponse, which lets Gson map the whole body
 * instead of reading keys by hand.
 */
package com.calbedor.autoclub.business.account.request;

import android.content.Context;

import com.calbedor.autoclub.business.account.bean.UserRegisterResultEntity;
import com.calbedor.autoclub.common.analytics.UserAgentConfig;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.util.DebugLog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ThirdPartyRegisterRequest extends BaseRequest
{

    private String token;

    private String openId;

    private String userName;

    private String validCode;

    private String mobile;

    private int platformId;

    private String expiresIn;

    /**
     * Log tag only; getCacheKey returns its own fixed string.
     */
    public static final String TAG = "ThirdRegisterRequest";

    @Override
    public Object parse(String result) throws ApiException
    {
        return parseResponse(result);
    }

    public ThirdPartyRegisterRequest(Context context, String token, String openId, String userName, String validCode,
            String mobile, int platformId, String expiresIn, RequestCallback requestCallBack)
    {
        super(context, requestCallBack);
        this.token = token;
        this.openId = openId;
        this.userName = userName;
        this.validCode = validCode;
        this.mobile = mobile;
        this.platformId = platformId;
        this.expiresIn = expiresIn;
    }

    @Override
    public RequestParams createParams() throws ApiException
    {
        RequestParams params = new RequestParams();
        // Pairs go in the order token, openid, username, validcode, mobile, platformid, expiresin,
        // then the user agent.
        List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
        valuePairs.add(new BasicNameValuePair("token", token));
        valuePairs.add(new BasicNameValuePair("openid", openId));

        String registerName = "";
        try
        {
            // Only the user name is percent-encoded as UTF-8; the other values are sent as given.
            // UTF-8 is always available, so the -20001 path is not expected to run.
            registerName = URLEncoder.encode(userName, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new ApiException(-20001, e.toString());
        }
        valuePairs.add(new BasicNameValuePair("username", registerName));
        valuePairs.add(new BasicNameValuePair("validcode", validCode));
        valuePairs.add(new BasicNameValuePair("mobile", mobile));
        valuePairs.add(new BasicNameValuePair("platformid", platformId + ""));
        valuePairs.add(new BasicNameValuePair("expiresin", expiresIn));
        valuePairs.add(new BasicNameValuePair("autohomeua", UserAgentConfig.USER_AGENT_TAB));
        params.setParams(valuePairs);

        String url = "https://i.api.example/api/Register/OAuthRegister";
        params.setBaseUrl(url);
        return params;
    }

    @Override
    public String getCacheKey()
    {
        return "ThirdRegistRequest";
    }

    public UserRegisterResultEntity parseResponse(String result) throws ApiException
    {
        // Rewrites every UserState to userstate in the raw text before mapping, so the entity sees
        // a single spelling.
        result = result.replace("UserState", "userstate");
        UserRegisterResultEntity registerResultItem = new UserRegisterResultEntity();
        try
        {
            Gson gson = new Gson();
            // Gson fills the entity from the whole body through its field mapping, replacing the
            // empty entity made above. Keys with no matching field are ignored.
            registerResultItem = gson.fromJson(result, UserRegisterResultEntity.class);
        }
        catch (JsonParseException e)
        {
            // Malformed JSON surfaces as a JsonParseException subtype, which is logged with TAG
            // and rethrown as ApiException -20002.
            DebugLog.errorWithTag(TAG, e.toString());
            throw new ApiException(-20002, "解析Json异常", e);
        }

        return registerResultItem;
    }

}
