/*
 * Logs in with a user name and password and parses the server's reply into a
 * UserRegisterResultEntity. createParams URL-encodes the credentials as GB2312 and adds a device
 * token, the verification code and two integer flags. parse passes the reply to parseResult, which
 * reads returncode first. It then builds either a small error entity by hand or a full entity with
 * Gson.
 */
package com.calbedor.autoclub.business.account.request;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.autoclub.business.account.bean.OwnerEntity;
import com.calbedor.autoclub.business.account.bean.UserRegisterResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.util.CryptoUtils;
import com.calbedor.autoclub.common.util.DebugLog;
import com.calbedor.autoclub.common.util.DeviceUtils;
import com.calbedor.autoclub.common.util.Md5Util;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends BaseRequest {
    private String userName;
    private String password;
    private String validCode;
    
    /**
     * Sent as infoexpand and infoclub; the constructor always overwrites these 0 defaults.
     */
    private int infoExpand = 0;
    private int infoClub = 0;
    
    @Override
	public Object parse(String content) throws ApiException {
		return parseResult(content);
	}

	public LoginRequest(Context context, String userName, String password, String validCode, 
			int infoExpand, int infoClub, RequestCallback callback) {
		super(context, callback);
		
		this.userName = userName;
		this.password = password;
		this.validCode = validCode;
		this.infoExpand = infoExpand;
		this.infoClub = infoClub;
	}
	
	public UserRegisterResultEntity parseResult(String content) throws ApiException {
		//统一 UserState 字段名的大小写
		if (!TextUtils.isEmpty(content)) {
			content = content.replace("UserState", "userstate");
		}
		UserRegisterResultEntity entity = new  UserRegisterResultEntity();;
	     try {
	         // A null body turns into the text "null" here, which is not a JSON object, so it ends
	         // as ApiException -20002.
	         JSONObject jsonObject =
	        		 new JSONObject((new StringBuilder(String.valueOf(content))).toString());
	         //服务器返回成功，返回码为 0
	         int retCode = Integer.parseInt(jsonObject.getString("returncode"));
	 		 // result must be an object when present, or getJSONObject throws and the parse fails
	 		 // with -20002. valideCode is copied only when result holds it.
	 		 if (retCode != 0) {
				 entity.setReturnCode(retCode);
	        	 entity.setMessage(jsonObject.getString("message"));
	        	 OwnerEntity ownerEntity = new OwnerEntity();
	        	 if(jsonObject.has("result")&&jsonObject.getJSONObject("result").has("valideCode")){
	        		 ownerEntity.setValideCode(jsonObject.getJSONObject("result").getString("valideCode"));
	        	 }
	        	 entity.setOwnerEntity(ownerEntity);
	         } else {//使用GSON解析
	        	 // On this path the entity created above is discarded and retCode is not stored
	        	 // explicitly; every field comes from Gson's mapping of the whole reply.
	        	 Gson gson = new Gson();
	    		 entity=gson.fromJson(content, UserRegisterResultEntity.class);
	         }
	     } catch (JsonParseException e)  {
	 		DebugLog.errorWithTag("", e.toString());
	         throw new ApiException(-20002, "解析Json异常",
	                 e);
	     } catch (JSONException e1) {
			DebugLog.errorWithTag("", e1.toString());
			throw new ApiException(-20002, "解析Json异常", e1);
		}
		return entity;           
	}
	
	@Override
	public RequestParams createParams() {
		RequestParams params = new RequestParams();
		
		List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
		
		String name = null;
		String pwd = null;

		try {
			// The user name and the md5Chars output of the password are URL-encoded as GB2312. If
			// that charset is unsupported, the exception is ignored and both values stay null.
			name = URLEncoder.encode(userName, "GB2312");
			pwd = URLEncoder.encode(CryptoUtils.md5Chars(password), "GB2312");
		}  catch (UnsupportedEncodingException e) {}
		nameValuePairs.add(new BasicNameValuePair("name", name));
		nameValuePairs.add(new BasicNameValuePair("pwd", pwd));
		// deviceToken is the device id passed through Md5Util.md5HexUpper.
		nameValuePairs.add(new BasicNameValuePair("deviceToken", 
				Md5Util.md5HexUpper( DeviceUtils.getDeviceId())));
		nameValuePairs.add(new BasicNameValuePair("valideCode", validCode));
		nameValuePairs.add(new BasicNameValuePair("infoexpand", String.valueOf(infoExpand)));
		nameValuePairs.add(new BasicNameValuePair("infoclub", String.valueOf(infoClub)));
		
		params.setParams(nameValuePairs);
		params.setBaseUrl("https://account.portal.example/applogin/login");
		return params;
	}

	@Override
	public String getCacheKey() {
		return "AccountLoginRequest";
	}

}
