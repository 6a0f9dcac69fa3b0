/*
 * Sends a login using a third-party open id, platform id, token and position, and turns the reply
 * into a UserRegisterResultEntity carrying the logged-in user's profile. createParams builds the
 * form pairs and fixed endpoint from the constructor's values. parse delegates to parseResponse,
 * which reads returncode and, on success, the result object.
 */
package com.calbedor.autoclub.business.account.request;

import android.content.Context;

import com.calbedor.autoclub.business.account.bean.UserRegisterResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.util.DebugLog;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录请求
 */
public class ThirdPartyLoginRequest extends BaseRequest
{

    private String openId;

    private int platformId;

    private String token;
    
    private int position;

    /**
     * Log tag and cache key.
     */
    public static final String TAG = "ThirdLoginRequest";

    @Override
    public Object parse(String result) throws ApiException
    {
        return parseResponse(result);
    }

    public ThirdPartyLoginRequest(Context context, String openId, int platformId, String token, int position,
            RequestCallback requestCallBack)
    {
        super(context, requestCallBack);
        this.openId = openId;
        this.platformId = platformId;
        this.token = token;
        this.position = position;
    }

    @Override
    public RequestParams createParams() throws ApiException
    {
        RequestParams params = new RequestParams();
        List<NameValuePair> valuePairs = new LinkedList<NameValuePair>();
        valuePairs.add(new BasicNameValuePair("openid", openId));
        // platformId and position go out as decimal text. The key is spelled plantFormId here,
        // unlike platformid in the bind and register requests.
        valuePairs.add(new BasicNameValuePair("plantFormId", platformId + ""));
        valuePairs.add(new BasicNameValuePair("token", token));
        valuePairs.add(new BasicNameValuePair("position", position + ""));
        // Unlike the bind and register requests, no user-agent pair is added.
        params.setParams(valuePairs);

        String url = "https://i.api.example/api/Login/OAuthLogin";
        params.setBaseUrl(url);
        return params;
    }

    @Override
    public String getCacheKey()
    {
        return TAG;
    }

    public UserRegisterResultEntity parseResponse(String result) throws ApiException
    {
        // Lowercases every UserState in the raw text, so the later getInt("userstate") matches
        // either spelling.
        result = result.replace("UserState", "userstate");
        UserRegisterResultEntity loginResultItem = new UserRegisterResultEntity();
        JSONObject jsonObject;

        try
        {
            jsonObject = new JSONObject(result + "");
            int returnCode = Integer.parseInt(jsonObject.getString("returncode"));

            loginResultItem.setReturnCode(returnCode);

            // A non-zero code reads only the message and leaves the profile unset.
            if (returnCode != 0)
            {
                loginResultItem.setMessage(jsonObject.getString("message"));
            }
            else
            {
                JSONObject data = jsonObject.getJSONObject("result");
                // UserName fills both the user name and the login name, and UserId both the user
                // id and the member id. HeadImage goes to minpic, PcpopClub goes to key, and the
                // password is stored blank.
                loginResultItem.getOwnerEntity().setUserName(data.getString("UserName"));
                loginResultItem.getOwnerEntity().setLoginName(data.getString("UserName"));
                loginResultItem.getOwnerEntity().setUserId(data.getInt("UserId"));
                loginResultItem.getOwnerEntity().setMemberId(data.getInt("UserId"));
                loginResultItem.getOwnerEntity().setSex(data.getInt("Sex"));
                loginResultItem.getOwnerEntity().setUserPwd("");
                loginResultItem.getOwnerEntity().setMinpic(data.getString("HeadImage"));
                loginResultItem.getOwnerEntity().setKey(data.getString("PcpopClub"));
                loginResultItem.getOwnerEntity().setUserState(data.getInt("userstate"));
            }
        }
        catch (JSONException e)
        {
            // Any missing key or malformed body is logged with TAG and rethrown as ApiException
            // -20002 with the cause attached.
            DebugLog.errorWithTag(TAG, e.toString());
            throw new ApiException(-20002, "解析Json异常", e);
        }
        return loginResultItem;
    }

}
