/*
 * Sends the request that links a third-party identity (platform id, token, token secret, open id
 * and display name) to a club account, and reads back the linked user's profile. Which account is
 * used depends on which constructor ran: one takes a login code and password, the other a
 * pcPopClub value. createParams and toString both branch on whether pcPopClub is empty.
 * createParams logs toString after building the pairs, and parse hands the reply to parseResponse,
 * which fills a UserRegisterResultEntity.
 */
package com.calbedor.autoclub.business.account.request;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.autoclub.business.account.bean.UserRegisterResultEntity;
import com.calbedor.autoclub.common.analytics.UserAgentConfig;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.util.CryptoUtils;
import com.calbedor.autoclub.common.util.DebugLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定第三方账号
 */
public class ThirdPartyBindRequest extends BaseRequest
{

    /**
     * Used both as the log tag and as the cache key.
     */
    public static final String TAG = "ThirdBindRequest";

    private String loginCode;

    private String userPwd;

    private String platformId;

    private String token;

    private String tokenSecret;

    private String originalName;

    private String openId;

    /**
     * Set only by the second constructor; while it is null or empty, createParams and toString
     * take the login-code branch.
     */
    private String pcPopClub;

    @Override
    public Object parse(String result) throws ApiException
    {
        return parseResponse(result);
    }

    public ThirdPartyBindRequest(Context context, String loginCode, String userPwd, String platformId, String tokenSecret,
            String token, String originalName, String openId, RequestCallback requestCallBack)
    {
        super(context, requestCallBack);
        this.loginCode = loginCode;
        this.userPwd = userPwd;
        this.platformId = platformId;
        this.token = token;
        this.tokenSecret = tokenSecret;
        // A null or empty name is stored as "", so URL-encoding it in createParams never meets
        // null.
        this.originalName = TextUtils.isEmpty(originalName) ? "" : originalName;
        this.openId = openId;
    }

    public ThirdPartyBindRequest(Context context, String pcPopClub, String platformId, String tokenSecret,
            String token, String originalName, String openId, RequestCallback requestCallBack)
    {
        super(context, requestCallBack);
        this.pcPopClub = pcPopClub;
        this.platformId = platformId;
        this.token = token;
        this.tokenSecret = tokenSecret;
        this.originalName = TextUtils.isEmpty(originalName) ? "" : originalName;
        this.openId = openId;
    }

    @Override
    public RequestParams createParams() throws ApiException
    {
        RequestParams params = new RequestParams();
        List<NameValuePair> valuePairs = new LinkedList<NameValuePair>();

        // pcPopClub branch: values are sent as given, with no URL encoding and no password.
        if (!TextUtils.isEmpty(pcPopClub))
        {
            valuePairs.add(new BasicNameValuePair("pcpopclub", pcPopClub));
            valuePairs.add(new BasicNameValuePair("platformid", platformId));
            valuePairs.add(new BasicNameValuePair("token", token));
            valuePairs.add(new BasicNameValuePair("tokenSecret", tokenSecret));
            valuePairs.add(new BasicNameValuePair("orginalName", originalName));
            valuePairs.add(new BasicNameValuePair("openId", openId));
        }
        else
        {
            String logincode = "";
            try
            {
                // The login code is percent-encoded as UTF-8 before it is added, so a space
                // becomes +. UTF-8 is always supported by the platform, so the ApiException -20001
                // path is not expected to run.
                logincode = URLEncoder.encode(loginCode, "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                throw new ApiException(-20001, e.toString());
            }
            valuePairs.add(new BasicNameValuePair("logincode", logincode));
            // The password is sent only after passing through CryptoUtils.md5, never as given.
            valuePairs.add(new BasicNameValuePair("userPwd", CryptoUtils.md5(userPwd)));
            valuePairs.add(new BasicNameValuePair("platformid", platformId));
            valuePairs.add(new BasicNameValuePair("token", token));
            valuePairs.add(new BasicNameValuePair("tokenSecret", tokenSecret));
            try
            {
                // The encoded name is written back into the field, so a later toString shows the
                // encoded form, and each further createParams call encodes it again.
                originalName = URLEncoder.encode(originalName, "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                throw new ApiException(-20001, e.toString());
            }

            valuePairs.add(new BasicNameValuePair("orginalName", originalName));
            valuePairs.add(new BasicNameValuePair("openId", openId));
        }

        // Both branches end with the same user-agent pair, and then the list is set on params
        // along with the fixed bind endpoint.
        valuePairs.add(new BasicNameValuePair("autohomeua", UserAgentConfig.USER_AGENT_TAB));
        params.setParams(valuePairs);

        String url = "https://i.api.example/api/OpenPlatform/BindOpenPlantRelation";
        params.setBaseUrl(url);
        
        // Logs the masked description from toString at error level with TAG. In the login-code
        // branch it already shows the encoded name.
        DebugLog.errorWithTag(TAG, this.toString());
        return params;
    }

    @Override
    public String getCacheKey()
    {
        return TAG;
    }

    public UserRegisterResultEntity parseResponse(String result) throws ApiException
    {
        // Every occurrence of UserState in the raw text is lowercased, so the profile can be read
        // with getInt("userstate") whichever spelling the server used.
        result = result.replace("UserState", "userstate");
        UserRegisterResultEntity loginResultItem = new UserRegisterResultEntity();
        JSONObject jsonObject;

        try
        {
            // An empty body is not parsed; it yields return code -1 with a retry message instead
            // of an exception.
            if (TextUtils.isEmpty(result))
            {
                loginResultItem.setReturnCode(-1);
                loginResultItem.setMessage("服务器返回错误,请重试");
            }
            else
            {
                jsonObject = new JSONObject(result + "");
                int returnCode = Integer.parseInt(jsonObject.getString("returncode"));

                loginResultItem.setReturnCode(returnCode);

                // Non-zero codes carry only the server's message; zero means the result object
                // holds the profile.
                if (returnCode != 0)
                {
                    loginResultItem.setMessage(jsonObject.getString("message"));
                }
                else
                {
                    JSONObject data = jsonObject.getJSONObject("result");
                    // NickName fills both the user name and the login name, UserId fills both the
                    // user id and the member id, and the password is blanked. Any missing key
                    // throws JSONException, which is logged and rethrown as ApiException -20002.
                    loginResultItem.getOwnerEntity().setUserName(data.getString("NickName"));
                    loginResultItem.getOwnerEntity().setLoginName(data.getString("NickName"));
                    loginResultItem.getOwnerEntity().setUserId(data.getInt("UserId"));
                    loginResultItem.getOwnerEntity().setMemberId(data.getInt("UserId"));
                    loginResultItem.getOwnerEntity().setSex(data.getInt("Sex"));
                    loginResultItem.getOwnerEntity().setUserPwd("");
                    loginResultItem.getOwnerEntity().setMobilePhone(data.getString("MobilePhone"));
                    loginResultItem.getOwnerEntity().setKey(data.getString("PcpopClub"));
                    loginResultItem.getOwnerEntity().setUserState(data.getInt("userstate"));
                }
            }
        }
        catch (JSONException e)
        {
            DebugLog.errorWithTag(TAG, e.toString());
            throw new ApiException(-20002, "解析Json异常", e);
        }
        return loginResultItem;
    }

    @Override
    public String toString()
    {
        // Mirrors the pairs createParams builds for the same branch, plus a fixed _appid line that
        // createParams does not send.
        StringBuffer buffer = new StringBuffer();

        // password and tokens are masked because this text is logged
        if (!TextUtils.isEmpty(pcPopClub))
        {
            buffer.append("pcpopclub").append(" = ").append(pcPopClub).append("\n");
            buffer.append("platformid").append(" = ").append(platformId).append("\n");
            buffer.append("token").append(" = ").append("***").append("\n");
            buffer.append("tokenSecret").append(" = ").append("***").append("\n");
            buffer.append("orginalName").append(" = ").append(originalName).append("\n");
            buffer.append("openId").append(" = ").append(openId).append("\n");
            buffer.append("_appid").append(" = ").append("clubapp").append("\n");

        }
        else
        {
            String logincode = "";
            try
            {
                // An encoding failure here becomes an unchecked RuntimeException, because toString
                // cannot declare ApiException.
                logincode = URLEncoder.encode(loginCode, "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                throw new RuntimeException(e);
            }
            buffer.append("logincode").append(" = ").append(logincode).append("\n");
            buffer.append("userPwd").append(" = ").append("***").append("\n");
            buffer.append("platformid").append(" = ").append(platformId).append("\n");
            buffer.append("token").append(" = ").append("***").append("\n");
            buffer.append("tokenSecret").append(" = ").append("***").append("\n");
            buffer.append("orginalName").append(" = ").append(originalName).append("\n");
            buffer.append("openId").append(" = ").append(openId).append("\n");
            buffer.append("_appid").append(" = ").append("clubapp").append("\n");
        }

        return buffer.toString();
    }
}
