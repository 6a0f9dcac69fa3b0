/*
 * Fetches one page of replies made by the current user and turns the JSON response into a
 * ListDataResult of ClubReplyEntity. createParams builds the query from the ticket and paging
 * values. parse hands the body to parseClubReplyList, which checks returncode, copies the paging
 * counts and maps each list item field by field. When cacheResult is set and the page parsed
 * completely, it replaces the stored response under the fixed request name. Any JSON error,
 * including a missing required key, surfaces as ApiException -20002.
 */
package com.calbedor.autoclub.business.user.request;

import android.content.Context;

import com.calbedor.autoclub.business.user.bean.ClubReplyEntity;
import com.calbedor.autoclub.common.bean.ListDataResult;
import com.calbedor.autoclub.common.data.ServerTimeManager;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.security.HttpCacheDb;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车家帖子回帖列表
 *
 */
public class OwnerClubReplyListRequest extends BaseRequest {
	/**
	 * Used both as the cache key and as the HttpCacheDb entry name. Every member and every page
	 * therefore share one slot, and a newly saved page replaces the previous one.
	 */
	private static final String REQUEST_NAME = "OwnerClubReplyListRequest";

	private int memberId;
	private String ticket;
	private int pageIndex;
	private int pageSize;
	/**
	 * When true, a successfully parsed response is written to HttpCacheDb.
	 */
	private boolean cacheResult;
	
	
	public OwnerClubReplyListRequest(Context context,int memberId,String ticket, int pageIndex, int pageSize, boolean cacheResult) {
		super(context, null);
		this.memberId = memberId;
		this.ticket = ticket;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.cacheResult = cacheResult;
	}

	@Override
	public RequestParams createParams() throws ApiException {
		RequestParams params = new RequestParams();
		List<NameValuePair> paramList = new java.util.LinkedList<NameValuePair>();
		// String concatenation turns a null ticket into the text "null" rather than failing.
		paramList.add(new BasicNameValuePair("uc_ticket", ticket + ""));
		paramList.add(new BasicNameValuePair("pageindex", pageIndex + ""));
		paramList.add(new BasicNameValuePair("pagesize", pageSize + ""));
		params.setParams(paramList);
		
		params.setBaseUrl("http://app.club.example/api/appreply/getuserreplys_List");
		// The value comes from the server timestamp stored for "clubapp". It must be a numeric
		// string, or Long.parseLong throws NumberFormatException before any request is made.
		params.setTimeout(Long.parseLong(ServerTimeManager.getInstance().getServerTimestamp("clubapp")));
		params.setLocal(true);
		return params;
	}

	@Override
	public String getCacheKey() {
		return REQUEST_NAME;
	}

	@Override
	public Object parse(String content) throws ApiException {
		return this.parseClubReplyList(content);
	}
	
	public ListDataResult<ClubReplyEntity> parseClubReplyList(String data) throws ApiException {
		ListDataResult<ClubReplyEntity> result = new ListDataResult<ClubReplyEntity>();
		try {
			JSONObject jsonObj = new JSONObject(data);
			// returncode and message are required. A missing key throws JSONException, which is
			// rewrapped below.
			result.success = jsonObj.getInt("returncode");
			result.message = jsonObj.getString("message");
			// A non-zero code returns only success and message. The list stays empty and nothing
			// is cached.
			if(result.success != 0){
				return result;
			}
			
			JSONObject resultObject = jsonObj.getJSONObject("result");
			// optInt yields 0 when a paging field is absent, so a result without counts still
			// parses.
			result.rowcount = resultObject.optInt("rowcount");
        	result.pageCount = resultObject.optInt("pagecount");
        	result.pageindex = resultObject.optInt("pageindex");
			
			// The list itself is required; an absent "list" fails the whole page.
			JSONArray jsonArray = resultObject.getJSONArray("list");
			for(int i=0; i<jsonArray.length(); i++){
				JSONObject topicObject = jsonArray.getJSONObject(i);
				
				ClubReplyEntity replyEntity = new ClubReplyEntity();
				
				// get* calls make these keys mandatory. One item missing, for example, "replytime"
				// aborts the entire page rather than skipping that item.
				replyEntity.setTopicId(topicObject.getInt("topicid"));
        		replyEntity.setTopicTitle(topicObject.getString("title"));
        		replyEntity.setReplyId(topicObject.getInt("replyid"));
        		
        		replyEntity.setReplyUserId(topicObject.getInt("replymemberid"));
        		replyEntity.setReplyName(topicObject.getString("replymembername"));
        		replyEntity.setHeaderImg(topicObject.getString("replymemberpic"));
        		replyEntity.setReplyContent(topicObject.getString("replycontent"));
        		replyEntity.setReplyTime(topicObject.getString("replytime"));
        		replyEntity.setReplyType(topicObject.getInt("replytype"));
        		replyEntity.setBbsId(topicObject.getInt("bbsid"));
        		replyEntity.setSeriesname(topicObject.getString("seriesname"));
        		replyEntity.setMidReplyUserId(topicObject.getInt("bereplymemberid"));
        		replyEntity.setMidReplyName(topicObject.getString("bereplymembername"));
        		replyEntity.setMidReplyContent(topicObject.getString("bereplycontent"));
        		// These opt* fields default to "" or 0, so older responses without them still
        		// parse.
        		replyEntity.setBbs(topicObject.optString("bbs"));
				replyEntity.setFloor(topicObject.optInt("floor"));
				replyEntity.setCurrentpage(topicObject.optInt("currentpage"));
				// isnew is required and must be a JSON boolean or a string "true"/"false"; other
				// values throw.
				replyEntity.setIsNew(topicObject.getBoolean("isnew"));
				replyEntity.setIsDelReply(topicObject.optInt("isdelreply"));
				replyEntity.setIsDelPosts(topicObject.optInt("isdelposts"));
				replyEntity.setIsBusiAuth(topicObject.optInt("isbusiauth"));

        		result.resourceList.add(replyEntity);
			}
			// Caching happens only after every item parsed. Deleting first keeps a single row per
			// request name before the raw text is added with its timestamp.
			if(cacheResult) {
            	HttpCacheDb httpCacheDb = HttpCacheDb.getInstance();
            	httpCacheDb.deleteByUrl(OwnerClubReplyListRequest.REQUEST_NAME);
            	// 记录缓存时间
            	httpCacheDb.addWithTime(OwnerClubReplyListRequest.REQUEST_NAME, data, "");
            }
		} catch (JSONException e) {
			// Every JSON failure is reported with the same code, -20002.
			throw new ApiException(-20002, "解析Json异常", e);
		}
		return result;
	}

}
