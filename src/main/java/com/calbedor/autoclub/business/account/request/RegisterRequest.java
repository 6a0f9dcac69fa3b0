/*
 * Registers a new account from nickname, password, sex, mobile number and SMS code, and parses the
 * reply into a UserRegisterResultEntity. createParams URL-encodes the nickname as UTF-8 and passes
 * the password through CryptoUtils.md5. parse hands the body to parseResult, which records
 * returncode and message. On success it also copies the user's identity fields into the entity's
 * OwnerEntity.
 */
package com.calbedor.autoclub.business.account.request;

import android.content.Context;

import com.calbedor.autoclub.business.account.bean.UserRegisterResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.util.CryptoUtils;
import com.calbedor.autoclub.common.util.DebugLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterRequest extends BaseRequest {
    public static final String REQUEST_NAME = "AccountRegisterRequest";

    private String nickName;//昵称
    private String password;//密码
    private int sex;//性别
    private String mobile;//手机号码
    private String validCode;//手机验证码

    @Override
	public Object parse(String content) throws ApiException {
		return parseResult(content);
	}

	public RegisterRequest(Context context, String nickName, 
	            String password, int sex, String mobile, String validCode,
			RequestCallback callback) {
		super(context, callback);

		this.nickName = nickName;
		this.password = password;
		this.sex = sex;
		this.mobile = mobile;
		this.validCode = validCode;
	}

	@Override
	public RequestParams createParams() throws ApiException {
		RequestParams params = new RequestParams();
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		try {
            nameValuePairs.add(new BasicNameValuePair("nickname",
                    URLEncoder.encode(nickName, "UTF-8")));
            // The nickname is the only value URL-encoded here. mobile and validcode are sent as
            // given, and sex as decimal text, for example 1 becomes "1".
            nameValuePairs.add(new BasicNameValuePair("userpwd", CryptoUtils
                    .md5(password)));
            nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
            nameValuePairs.add(new BasicNameValuePair("sex", String.valueOf(sex)));
            nameValuePairs.add(new BasicNameValuePair("validcode", validCode));
        } catch (UnsupportedEncodingException e) {
            ApiException ex = new ApiException(-20000,
                    e.toString());
            throw ex;
        }
		
		params.setParams(nameValuePairs);
		params.setBaseUrl("https://i.api.portal.example/api/Register/index");
		
		return params;
	}

	@Override
	public String getCacheKey() {
		return REQUEST_NAME;
	}

	/**
	 * A null body returns a fresh entity whose returnCode this method never sets, rather than
	 * throwing.
	 */
	public UserRegisterResultEntity parseResult(String content) throws ApiException {
        UserRegisterResultEntity entity = new UserRegisterResultEntity();
        int retCode = -1;
        if (null != content) {
            // Renaming "UserState" to "userstate" is what lets the getInt("userstate") read below
            // find its key. The other keys keep their case, so NickName, UserId and the rest are
            // read capitalised.
            content = content.replace("UserState", "userstate");
            try {
                JSONObject jsonObject = new JSONObject((new StringBuilder(
                        String.valueOf(content))).toString());
                retCode = Integer.parseInt(jsonObject.getString("returncode"));
                entity.setReturnCode(retCode);
                if (retCode != 0) {
                    entity.setMessage(jsonObject.getString("message"));
                } else {
                    // result must be an object when returncode is 0. UserId, MemberId, Sex,
                    // MobilePhone, PcpopClub and userstate are required, and any missing one
                    // throws; NickName falls back to "" through optString.
                    JSONObject jresult = jsonObject.getJSONObject("result");

                    // The same nickname fills both the user name and the login name.
                    entity.getOwnerEntity().setUserName(jresult.optString("NickName"));//nick name.
                    
                    entity.getOwnerEntity().setLoginName(jresult.optString("NickName"));
                    entity.getOwnerEntity().setUserId(jresult.getInt("UserId"));
                    
                    entity.getOwnerEntity().setMemberId(jresult.getInt("MemberId"));
                    entity.getOwnerEntity().setSex(jresult.getInt("Sex"));
                    // The entity's password is set to "", so the password given to the constructor
                    // is not copied into the result.
                    entity.getOwnerEntity().setUserPwd("");
                    entity.getOwnerEntity().setMobilePhone(jresult.getString("MobilePhone"));
                    entity.getOwnerEntity().setKey(jresult.getString("PcpopClub"));
                    entity.getOwnerEntity().setUserState(jresult.getInt("userstate"));
                }
            } catch (JSONException e) {
				DebugLog.errorWithTag(REQUEST_NAME, e.toString());
                throw new ApiException(-20002, "解析Json异常",
                        e);
            }
        }
        return entity;
    }
}
