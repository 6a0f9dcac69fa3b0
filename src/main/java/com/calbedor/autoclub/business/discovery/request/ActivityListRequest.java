/*
 * Builds the paged activity-list query for one member and turns the server's JSON reply into a
 * CommonPageEntity of ActivityEntity items. BaseRequest drives it: createParams supplies the query
 * pairs and base address, and parse hands the reply to parseResponse. parseResponse reads the
 * paging counts from the result object and calls parseActivity once for each list element. The
 * values passed to the constructor are the only state, and createParams reads them when it runs.
 */
package com.calbedor.autoclub.business.discovery.request;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.autoclub.business.discovery.bean.ActivityEntity;
import com.calbedor.autoclub.common.bean.CommonPageEntity;
import com.calbedor.autoclub.common.data.ServerTimeManager;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestParams;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityListRequest extends BaseRequest {

	private static final String TAG = "ActivityListRequest";
	
	private int memberId;
	private int pageIndex;
	private int pageSize;
	private String filter;
	
	
	public ActivityListRequest(Context context, int memberId, int pageIndex, int pageSize, String filter){
		super(context, null);
		
		this.memberId = memberId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.filter = filter;
	}
	
	
	/**
	 * Returns null when the reply is not JSON, lacks returncode, carries a code other than "0", or
	 * reports 0 for any of pageindex, pagecount or rowcount; JSON errors are printed and
	 * swallowed, not rethrown. Example:
	 * {"returncode":"0","result":{"pageindex":1,"pagecount":3,"rowcount":25,"list":[...]}} gives
	 * page 1 of 3 with one entity per list element.
	 */
	public CommonPageEntity<ActivityEntity> parseResponse(String response) throws ApiException{
		CommonPageEntity<ActivityEntity> pageEntity = null;
		
		try {
			JSONObject json = new JSONObject(response);
			
			String code = json.getString("returncode");
			if ( code.equals("0") ){
				JSONObject resultObj = json.optJSONObject("result");
				
				pageEntity = new CommonPageEntity<>();
				
				int pageindex = resultObj.optInt("pageindex");
				int pagecount = resultObj.optInt("pagecount");
				int rowcount = resultObj.optInt("rowcount");
				
				// optInt yields 0 for a missing or non-numeric field, so an absent count also ends
				// here with null.
				if ( pageindex == 0 || pagecount == 0 || rowcount == 0 ){
					return null;
				}
				
				pageEntity.setPageIndex(pageindex);
				pageEntity.setPageCount(pagecount);
				pageEntity.setRowCount(rowcount);
				
				JSONArray list = resultObj.optJSONArray("list");
				List<ActivityEntity> clubs = new ArrayList<ActivityEntity>();
				
				if ( list != null ){
					for ( int i = 0; i < list.length(); i++ ){
						JSONObject clubJson = list.optJSONObject(i);
						
						ActivityEntity club = parseActivity(clubJson);
						clubs.add(club);
					}
				}
				// The cast holds because clubs was created as an ArrayList; a missing list leaves
				// an empty list, not null.
				pageEntity.setList((ArrayList<ActivityEntity>) clubs);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return pageEntity;
	}
	
	
	private ActivityEntity parseActivity(JSONObject object){
		ActivityEntity ee = new ActivityEntity();
		
		
		return ee;
	}


	@Override
	public RequestParams createParams() throws ApiException {
		RequestParams params = new RequestParams();
		List<NameValuePair> nvps = new LinkedList<NameValuePair>();
		nvps.add(new BasicNameValuePair("memberid", String.valueOf(memberId)));
		nvps.add(new BasicNameValuePair("pageindex", String.valueOf(pageIndex)));
		nvps.add(new BasicNameValuePair("pagesize", String.valueOf(pageSize)));
		// TextUtils.isEmpty is true for both null and "", so the filter pair is sent only when it
		// has text.
		if ( !TextUtils.isEmpty(filter) ){
			nvps.add(new BasicNameValuePair("filter", filter));
		}
		
		params.setParams(nvps);
		params.setBaseUrl("http://www.xuyaotihuan.com");
		params.setTimeout(Long.parseLong(ServerTimeManager.getInstance().getServerTimestamp("clubapp")));
		params.setLocal(true);
		return params;
	}

	@Override
	public Object parse(String response) throws ApiException {
		return parseResponse(response);
	}

	/**
	 * Every instance returns the same fixed key, whatever memberId or page it was built with.
	 */
	@Override
	public String getCacheKey() {
		return TAG;
	}
}
