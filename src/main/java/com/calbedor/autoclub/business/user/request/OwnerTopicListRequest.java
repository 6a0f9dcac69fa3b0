/*
 * Fetches one page of topics posted by a member and maps the JSON response into a ListDataResult
 * of TopicEntity. createParams sends member id, paging and the isall flag. parse delegates to
 * parseTopicList, which checks returncode, reads the required totals and then the items. When
 * cacheResult is true, the raw response replaces the single cached entry named after the request.
 * JSON errors become ApiException -20002.
 */
package com.calbedor.autoclub.business.user.request;

import android.content.Context;

import com.calbedor.autoclub.business.club.bean.TopicEntity;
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
 * 车家帖子列表
 */
public class OwnerTopicListRequest extends BaseRequest {
	/**
	 * Serves as both the cache key and the HttpCacheDb entry name, so all members and pages
	 * overwrite one entry.
	 */
	private static final String REQUEST_NAME = "OwnerTopicListRequest";

	private String memberId;
	private int pageIndex;
	private int pageSize;
	private String keyWord;
	private int startYear;
	private int endYear;
	private int series;
	private int isAll;
	/**
	 * Set from the isSave argument; true makes a successful parse store the raw response.
	 */
	private boolean cacheResult;
	
	
	public OwnerTopicListRequest(Context context,String memberId,String keyWord, int pageIndex, int pageSize, int isAll, boolean cacheResult) {
		super(context, null);
		this.memberId = memberId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.cacheResult = cacheResult;
		this.isAll = isAll;
	}

	@Override
	public RequestParams createParams() throws ApiException {
		RequestParams params = new RequestParams();
		List<NameValuePair> paramList = new java.util.LinkedList<NameValuePair>();
		// memberId is a String here; a null value is sent as the text "null".
		paramList.add(new BasicNameValuePair("memberid", memberId + ""));
		paramList.add(new BasicNameValuePair("pageindex", pageIndex + ""));
		paramList.add(new BasicNameValuePair("pagesize", pageSize + ""));
		// isAll is sent as its decimal text, for example 1 becomes "1".
		paramList.add(new BasicNameValuePair("isall", isAll + ""));
		params.setParams(paramList);
		
		params.setBaseUrl("http://app.club.example/api/apptopic/getuser_topiclist");
		// Must be a numeric timestamp string, otherwise Long.parseLong throws before the request
		// is sent.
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
		return this.parseTopicList(content);
	}
	
	public ListDataResult<TopicEntity> parseTopicList(String data) throws ApiException {
		ListDataResult<TopicEntity> result = new ListDataResult<TopicEntity>();
		try {
			JSONObject jsonObj = new JSONObject(data);
			result.success = jsonObj.getInt("returncode");
			result.message = jsonObj.getString("message");
			// Non-zero codes return just the code and message, with no items and no caching.
			if(result.success != 0){
				return result;
			}
			
			JSONObject resultObject = jsonObj.getJSONObject("result");
			// Unlike the reply list, rowcount and pagecount use getInt, so a response lacking
			// either fails. rowcount lands in Total, and pageindex is not read.
			result.Total = resultObject.getInt("rowcount");
			result.pageCount = resultObject.getInt("pagecount");
			
			JSONArray jsonArray = resultObject.getJSONArray("list");
			for(int i=0; i<jsonArray.length(); i++){
				JSONObject topicObject = jsonArray.getJSONObject(i);
				
				TopicEntity topicEntity = new TopicEntity();
				
				// Every item field uses opt*, so a missing key gives "" or 0 and the item is still
				// added. bbsid and viewcount are kept as strings.
				topicEntity.setTopicType(topicObject.optString("topictype"));
				topicEntity.setTopicTitle(topicObject.optString("title"));
				topicEntity.setTopicid(topicObject.optInt("topicid"));
				topicEntity.setBbsName(topicObject.optString("bbsname"));
				topicEntity.setBbsId(topicObject.optString("bbsid"));
				topicEntity.setBbs(topicObject.optString("bbstype"));
				topicEntity.setReplyCounts(topicObject.optInt("replycount"));
				topicEntity.setPostDate(topicObject.optString("postdate"));
        		topicEntity.setRefinetime(topicObject.optString("refinetime"));
        		topicEntity.setLastReplyDate(topicObject.optString("lastreplydate"));
        		topicEntity.setPostMemberName(topicObject.optString("post_membername"));
        		topicEntity.setViewCount(topicObject.optString("viewcount"));
        		
        		result.resourceList.add(topicEntity);
			}
			
			// Runs only after all items parsed. The old entry is deleted first so the cache keeps
			// one copy of the latest page.
			if(cacheResult) {
				HttpCacheDb db = HttpCacheDb.getInstance();
				db.deleteByUrl(OwnerTopicListRequest.REQUEST_NAME);
				// 记录缓存时间
				db.addWithTime(REQUEST_NAME, data, "");
			}
		} catch (JSONException e) {
			throw new ApiException(-20002, "解析Json异常", e);
		}
		return result;
	}

}
