/*
 * Builds the request for one page of private-letter dialogue with a target user and turns the JSON
 * reply into a PrivateLetterSessionListEntity. createParams sends the owner's ticket together with
 * the page, target, message and type values given to the constructor. parse hands the reply to
 * parseSessionList, which reads the paging counts and maps each list item to a
 * PrivateLetterSessionEntity. It marks each item by whether the logged-in owner wrote it, then
 * sorts the items with SessionDateComparator: oldest date first, and lower letter id first within
 * one date.
 */
package com.calbedor.autoclub.business.user.request;

import android.content.Context;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.user.bean.PrivateLetterSessionEntity;
import com.calbedor.autoclub.business.user.bean.PrivateLetterSessionListEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.data.ServerTimeManager;
import com.calbedor.autoclub.common.util.DateUtil;
import com.calbedor.autoclub.common.util.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivateLetterSessionListRequest extends BaseRequest {
    
	static String LOG_TAG2 = "PrivateLetterSessionListRequest";
	
	int pageIndex;   //页码
	int pageSize;   //每页数量
	int targetId;  //用户id
	int messageId;   //消息id
	int type ; //类型
	
	
	/**
	 * One comparator instance serves every sort done by this request; SessionDateComparator has no
	 * fields, so sharing it carries no state between sorts.
	 */
	private Comparator<PrivateLetterSessionEntity> sortComparator = new SessionDateComparator();
	
	public PrivateLetterSessionListRequest(Context ctx, int pageIndex, int pageSize , int targetId , int messageId , int type , RequestCallback rc){
		super(ctx,rc);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.targetId = targetId;
        this.messageId = messageId;
        this.type = type;
    }
    

    /**
     * A non-zero returncode becomes an ApiException with the server's own code and message. Any
     * JSONException, including a missing key in a single list item, fails the whole page as code
     * -20002.
     */
    public PrivateLetterSessionListEntity parseSessionList(String jsonData) throws ApiException {
    	PrivateLetterSessionListEntity entity = null;
    	try {
	    	JSONObject jsonObject = new JSONObject(jsonData);
	    	int returncode = jsonObject.getInt("returncode");
	    	String message = jsonObject.getString("message");
	    	if(returncode == 0){
	    		JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
	    		if(jsonObjectResult != null){
		    		entity = new PrivateLetterSessionListEntity();
		    		entity.setPageCount(jsonObjectResult.getInt("pagecount"));
		    		entity.setRowCount(jsonObjectResult.getInt("rowcount"));
		    		
		    		JSONArray ja = null ;
		    		// A missing or non-array "list" is only logged. The entity then keeps its page
		    		// and row counts, but no session list is set on it.
		    		try{ 
		    			ja = jsonObjectResult.getJSONArray("list");
		    		}catch(Exception e){
		    			DebugLog.errorWithTag(LOG_TAG2, e.getMessage());
		    		}
		    		if(ja != null){
		    			// The owner id is read once before the loop. An item whose userid equals
		    			// it gets source 0 and any other gets 1, so with owner id 57 only items
		    			// from user 57 are marked 0.
		    			int currentUserId = MyApplication.getInstance2().getOwnerInfo().getUserId();
		    			List<PrivateLetterSessionEntity> sessionList = new ArrayList<PrivateLetterSessionEntity>();
		    			for(int i = 0; i < ja.length(); i++){
		    				PrivateLetterSessionEntity sessionEntity = new PrivateLetterSessionEntity();
		    				JSONObject js = ja.getJSONObject(i);
		    				sessionEntity.setUserId(js.getInt("userid"));
		    				if(currentUserId == sessionEntity.getUserId()){
		    					sessionEntity.setSource(0);
		    				}else{
		    					sessionEntity.setSource(1);
		    				}
		    				sessionEntity.setContent(js.getString("content"));
		    				String lastPostDateTime = js.getString("lastpostdate");
		    				// The same timestamp text is parsed twice. The Date drives sorting,
		    				// while lastPostDate stores the epoch milliseconds after they pass
		    				// through ServerTimeManager.computeTimeOffset, kept as a decimal
		    				// string.
		    				sessionEntity.setSortDateTime(DateUtil.parseDate(lastPostDateTime));
		    				sessionEntity.setLastPostDate(String.valueOf(toServerTime(String.valueOf(DateUtil.parseDate(lastPostDateTime).getTime()))));
		    				sessionEntity.setLetterId(js.getInt("letterid"));
		    				sessionEntity.setExt1(js.getString("ext1"));
		    				sessionList.add(sessionEntity);
		    			}
		    			// Sorting happens after all items are built, so the final order is by
		    			// sortDateTime ascending, then by letter id ascending, whatever order the
		    			// server sent.
		    			Collections.sort(sessionList, sortComparator);
		    			
		    			entity.setSessionList(sessionList);
		    		}
	    		}
	    	}else{
	    		throw new ApiException(returncode,message);
	    	}
    	} catch (JSONException e) {
			e.printStackTrace();
			throw new ApiException(-20002,"解析Json异常", e);
		}
        return entity;
    }
     
    /**
     * Fixes the "app" key for computeTimeOffset; the argument is epoch milliseconds written as
     * text.
     */
    private long toServerTime(String localTime) throws ApiException{
    	return ServerTimeManager.computeTimeOffset(localTime , "app");
    }

    @Override
    public RequestParams createParams() throws ApiException {
        RequestParams params = new RequestParams();
        List<NameValuePair> paramsList = new LinkedList<NameValuePair>();
        // The ticket comes from the owner info current when params are built, not when the request
        // was constructed.
        paramsList.add(new BasicNameValuePair("uc_ticket",
        		MyApplication.getInstance2().getOwnerInfo().getKey()));
        
        paramsList.add(new BasicNameValuePair("pageindex",
        		String.valueOf(pageIndex)));
        paramsList.add(new BasicNameValuePair("pagesize",
        		String.valueOf(pageSize)));
        paramsList.add(new BasicNameValuePair("targetid",
        		String.valueOf(targetId)));
        paramsList.add(new BasicNameValuePair("messageid",
        		String.valueOf(messageId)));
        paramsList.add(new BasicNameValuePair("type",
        		String.valueOf(type)));
        params.setParams(paramsList);   
        
        String url = "http://sjz.app.club.carportal.example/web/appuser/getdialogueprivateletterlist";
        params.setBaseUrl(url);
        return params;
    }

    @Override
    public Object parse(String jsonData) throws ApiException {
        return parseSessionList(jsonData);
    }
    
 
	@Override
	public String getCacheKey() {
		// This request supplies no cache key.
		return null;
	}
}
