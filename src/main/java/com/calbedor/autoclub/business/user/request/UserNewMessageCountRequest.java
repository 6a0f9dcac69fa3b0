/*
 * Asks the server for unread message counts of the current user and returns them as a list of
 * NewMessageEntity. createParams reads the member id and ticket from the application's owner info
 * and the device id from DeviceUtils, and consumes the one-shot process-init flag from AppPrefs2.
 * parseNewMessageCount maps each list entry to a count and type id. It then appends date-only
 * entries with type ids 9 and 10 when the response carries lastpartdate or lastfeedbackdate. The
 * callback given to the constructor is handed to BaseRequest.
 */
package com.calbedor.autoclub.business.user.request;

import android.content.Context;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.user.bean.NewMessageEntity;
import com.calbedor.autoclub.common.analytics.UserAgentConfig;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.data.ServerTimeManager;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserNewMessageCountRequest extends BaseRequest
{
	public static final String REQUEST_NAME = "UserNewMessageCountRequest";
	/**
	 * Sent unchanged as the typeids parameter; the caller chooses its format.
	 */
	String typeIds;
	
	public UserNewMessageCountRequest(Context context, RequestCallback callback,String typeids) 
	{
		super(context, callback);
		this.typeIds = typeids;
	}

	@Override
	public RequestParams createParams() throws ApiException 
	{
	    RequestParams params = new RequestParams();
	    List<NameValuePair> paramList = new java.util.LinkedList<NameValuePair>();	
	    paramList.add(new BasicNameValuePair("typeids",typeIds));
	    paramList.add(new BasicNameValuePair("deviceid", DeviceUtils.getDeviceId()));
	    // Member id and ticket are read from the logged-in owner each time parameters are built,
	    // not stored in the request.
	    paramList.add(new BasicNameValuePair("memberid", MyApplication.getInstance2().getOwnerInfo().getMemberId() + ""));
	    paramList.add(new BasicNameValuePair("autohomeua", UserAgentConfig.USER_AGENT_TAB));
	    paramList.add(new BasicNameValuePair("uc_ticket", MyApplication.getInstance2().getOwnerInfo().getKey()));
	    // progress_first_call is 1 only for the first request after AppPrefs2's init flag is set
	    // to 1. The flag is cleared here, so a second call in the same process sends 0.
	    int progress_first_call = 0;
	    if(AppPrefs2.getProcessInit() == 1){
	    	AppPrefs2.setProcessInit(0);
	    	progress_first_call = 1;
	    }else{
	    	progress_first_call = 0;
	    }
	    paramList.add(new BasicNameValuePair("progress_first_call", progress_first_call + ""));
	    params.setParams(paramList);
	    // The server timestamp must parse as a long, or building the parameters throws
	    // NumberFormatException.
	    params.setTimeout(Long.parseLong(ServerTimeManager.getInstance().getServerTimestamp("clubapp")));
	    params.setLocal(true);
	    params.setBaseUrl("http://sjz.app.club.example/web/appuser/getnewmessagecount");
		return params;
	}

	@Override
	public String getCacheKey() 
	{
		return REQUEST_NAME;
	}

	@Override
	public Object parse(String content) throws ApiException 
	{
		return this.parseNewMessageCount(content);
	}

	
	public CommonEntity<List<NewMessageEntity>> parseNewMessageCount(String data) throws ApiException 
	{
		CommonEntity<List<NewMessageEntity>> commonEntity = new CommonEntity<List<NewMessageEntity>>();
		try {
			 
			// Prefixing "" turns a null body into the text "null", which JSONObject rejects; the
			// resulting JSONException becomes ApiException.
			JSONObject jsonObject = new JSONObject("" + data);
			// returncode is read as text and then parsed. A non-numeric value throws
			// NumberFormatException, which the JSONException handler below does not catch.
			int returnCode = Integer.parseInt(jsonObject.getString("returncode"));
			commonEntity.setReturnCode(returnCode);
			// On an error code only the message is set; the result is left unset.
			if (returnCode != 0) {
				commonEntity.setMessage(jsonObject.getString("message"));
			} else {

				// Without "result" the entity carries code 0 and no result list.
				if (jsonObject.has("result")) {
					JSONArray array;
					List<NewMessageEntity> newMessageCountList = new ArrayList<NewMessageEntity>();
					JSONObject countObj=jsonObject.getJSONObject("result");
					// A missing "list" still yields a list, possibly holding only the date entries
					// added below.
					if (countObj.has("list")) {
						array = countObj.getJSONArray("list");
						for(int i=0;i<array.length();i++){
							NewMessageEntity entity=new NewMessageEntity();
							JSONObject tObj=array.getJSONObject(i);
							entity.setCount(tObj.getInt("count"));
							entity.setTypeId(tObj.getInt("typeid"));
							newMessageCountList.add(entity);
						}
					}
					 
					//将时间作为类型9、10的条目放在新消息列表里
					if (countObj.has("lastpartdate")) {
						NewMessageEntity entity=new NewMessageEntity();
						entity.setTypeId(9);
						entity.setDate(countObj.optString("lastpartdate"));
						newMessageCountList.add(entity);
					}
                    if (countObj.has("lastfeedbackdate")) {
                    	NewMessageEntity entity=new NewMessageEntity();
						entity.setTypeId(10);
						entity.setDate(countObj.optString("lastfeedbackdate"));
						newMessageCountList.add(entity);
					}
					commonEntity.setResult(newMessageCountList);
					

				}

			}
		} catch (JSONException e) {
			// Every JSON failure maps to code -20002.
			throw new ApiException(-20002, "解析Json异常", e);
		}
		return commonEntity;

	}	
}
