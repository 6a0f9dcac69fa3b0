/*
 * Builds the form for an account registration call and turns the JSON reply into a
 * UserRegisterResultEntity. The constructor stores the form fields. buildRequest turns them into
 * name-value pairs with a fixed path, and parseResponse hands the reply to parseRegisterResult.
 * That method reads the return code and, only when it is zero, copies the result object's fields
 * into the owner entity. Encoding and JSON failures both surface as ApiException.
 */
package com.calbedor.autoclub.business.account.request;

import android.content.Context;

import com.calbedor.autoclub.business.account.bean.UserRegisterResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.image.CryptoUtil;
import com.calbedor.autoclub.common.image.LogUtils;
import com.calbedor.autoclub.common.request2.BaseNetRequest;
import com.calbedor.autoclub.common.request2.NetCallback;
import com.calbedor.autoclub.common.request2.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountRegisterRequest extends BaseNetRequest
{
    /**
     * Serves both as the log tag and as the cache key.
     */
    public static final String TAG = "AccountRegisterRequest";

    private String nickName;

    private String password;

    private String mobile;

    private int sex;

    private String validCode;

    public AccountRegisterRequest(Context context, String nickName,
            String password, int sex, String mobile, String validCode, NetCallback callback)
    {
        super(context, callback);
        this.nickName = nickName;
        this.password = password;
        this.mobile = mobile;
        this.validCode = validCode;
        this.sex = sex;
    }

    /**
     * The nickname is URL-encoded, so "a b" is sent as "a+b", while mobile and validCode go as
     * given. The password is sent as the output of CryptoUtil.md5Utf8 rather than as raw text, sex
     * becomes its decimal string (1 becomes "1"), and area is always "0".
     */
    @Override
    public RequestParams buildRequest() throws ApiException
    {
        RequestParams param = new RequestParams();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        try
        {
            params.add(new BasicNameValuePair("nickname", URLEncoder.encode(nickName, "UTF-8")));
            params.add(new BasicNameValuePair("userpwd", CryptoUtil.md5Utf8(password)));
            params.add(new BasicNameValuePair("mobile", mobile));
            params.add(new BasicNameValuePair("sex", sex + ""));
            params.add(new BasicNameValuePair("validcode", validCode));
            params.add(new BasicNameValuePair("area", "0"));
        } catch (UnsupportedEncodingException e)
        {
            // The UTF-8 encoding failure is rethrown as ApiException carrying the exception text.
            throw new ApiException(-20000,
                    e.toString());
        }
        param.setParams(params);
        param.setPath("http://account.example/api/Register/index");
        return param;
    }

    /**
     * Every instance returns the same constant, so all registration requests share one cache key.
     */
    @Override
    public String getCacheKey()
    {
        return AccountRegisterRequest.TAG;
    }

    @Override
    public Object parseResponse(String response) throws ApiException
    {
        return parseRegisterResult(response);
    }

    /**
     * A null response yields a fresh entity with no return code or owner fields set.
     */
    public UserRegisterResultEntity parseRegisterResult(String response)
            throws ApiException
    {
        UserRegisterResultEntity registerResultEntity = new UserRegisterResultEntity();
        try
        {
            if (response != null)
            {
                // Rewrites every "UserState" in the raw text, so a reply holding "UserState":1 is
                // found by getInt("userstate") below. Matching text inside values is rewritten
                // too.
                response = response.replace("UserState", "userstate");
                JSONObject object = new JSONObject("" + response);
                int returnCode = Integer.parseInt(object
                        .getString("returncode"));
                registerResultEntity.setReturnCode(returnCode);
                // On a nonzero code only the message is read, and any result object is ignored.
                if (returnCode != 0)
                {
                    registerResultEntity.setMessage((object
                        .getString("message")));
                }
                else
                {
                    JSONObject result = object.getJSONObject("result");
                    // optString yields "" when NickName is absent. The getInt and getString calls
                    // below instead throw JSONException on a missing key, which ends as
                    // ApiException.
                    registerResultEntity.getOwnerEntity().setUserName(
                            result.optString("NickName"));
                    registerResultEntity.getOwnerEntity().setLoginName(
                            result.optString("NickName"));
                    registerResultEntity.getOwnerEntity().setUserId(
                            result.getInt("UserId"));
                    registerResultEntity.getOwnerEntity().setMemberId(
                            result.getInt("MemberId"));
                    registerResultEntity.getOwnerEntity().setSex(
                            result.getInt("Sex"));
                    // The stored password is always blanked; the reply's password is never copied.
                    registerResultEntity.getOwnerEntity().setUserPwd(
                            "");
                    registerResultEntity.getOwnerEntity().setMobilePhone(
                            result.getString("MobilePhone"));

                    registerResultEntity.getOwnerEntity().setKey(
                            result.getString("PcpopClub"));
                    registerResultEntity.getOwnerEntity().setUserState(
                            result.getInt("userstate"));
                }
            }
        } catch (JSONException e)
        {
            // The failure is logged, then rethrown with the JSONException kept as its cause.
            LogUtils.error(TAG, e.toString());
            throw new ApiException(-20002,
                    "解析Json异常", e);
        }
        return registerResultEntity;
    }
}
