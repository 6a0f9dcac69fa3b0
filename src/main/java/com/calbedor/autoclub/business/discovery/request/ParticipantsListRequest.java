/*
 * Builds the paged participant-list query for one member and turns the JSON reply into a
 * CommonPageEntity of ParticipantsEntity items. BaseRequest calls createParams for the query pairs
 * and base address, and parse forwards the reply to parseResponse. parseResponse checks the return
 * code and paging counts, then calls parseParticipant for each list element. The constructor's
 * values are the only state, and createParams reads them.
 */
package com.calbedor.autoclub.business.discovery.request;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.autoclub.business.discovery.bean.ParticipantsEntity;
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

public class ParticipantsListRequest extends BaseRequest {

	private static final String TAG = "ParticipantsListRequest";
	
	private int memberId;
	private int pageIndex;
	private int pageSize;
	private String filter;
	
	
	public ParticipantsListRequest(Context context, int memberId, int pageIndex, 
			int pageSize, String filter){
		super(context, null);
		
		this.memberId = memberId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.filter = filter;
	}
	
	
	/**
	 * Returns null if the reply is not JSON or has no returncode, which is the case when
	 * JSONException is caught, since pageEntity is still null then. It also returns null for any
	 * code other than "0" and when pageindex, pagecount or rowcount is 0. A result with counts but
	 * no list array yields a page with an empty list.
	 */
	public CommonPageEntity<ParticipantsEntity> parseResponse(String response) throws ApiException{
		CommonPageEntity<ParticipantsEntity> pageEntity = null;
		
		try {
			JSONObject json = new JSONObject(response);
			
			String code = json.getString("returncode");
			if ( code.equals("0") ){
				JSONObject resultObj = json.optJSONObject("result");
				pageEntity = new CommonPageEntity<>();
				
				int pageindex = resultObj.optInt("pageindex");
				int pagecount = resultObj.optInt("pagecount");
				int rowcount = resultObj.optInt("rowcount");
				if ( pageindex == 0 || pagecount == 0 || rowcount == 0 ){
					return null;
				}
				
				pageEntity.setPageIndex(pageindex);
				pageEntity.setPageCount(pagecount);
				pageEntity.setRowCount(rowcount);
				
				JSONArray list = resultObj.optJSONArray("list");
				List<ParticipantsEntity> items = new ArrayList<ParticipantsEntity>();
				if ( list != null ){
					for ( int i = 0; i < list.length(); i++ ){
						JSONObject clubJson = list.optJSONObject(i);
						
						ParticipantsEntity club = parseParticipant(clubJson);
						items.add(club);
					}
				}
				
				// The cast is valid because items was created as an ArrayList.
				pageEntity.setList((ArrayList<ParticipantsEntity>) items);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return pageEntity;
	}
	
	
	/**
	 * Only memberid and sex are read; optInt gives 0 for a missing field, so a participant without
	 * sex gets 0, which ParticipantsAdapter shows with its female label.
	 */
	private ParticipantsEntity parseParticipant(JSONObject object){
		ParticipantsEntity ee = new ParticipantsEntity();
		ee.setId(object.optInt("memberid"));
		ee.setSex(object.optInt("sex"));
		return ee;
	}
	
	
	@Override
	public RequestParams createParams() throws ApiException {
		RequestParams params = new RequestParams();
		List<NameValuePair> nvps = new LinkedList<NameValuePair>();
		nvps.add(new BasicNameValuePair("memberid", String.valueOf(memberId)));
		nvps.add(new BasicNameValuePair("pageindex", String.valueOf(pageIndex)));
		nvps.add(new BasicNameValuePair("pagesize", String.valueOf(pageSize)));
		// The filter pair is added only when filter is neither null nor "".
		if ( !TextUtils.isEmpty(filter) ){
			nvps.add(new BasicNameValuePair("filter", filter));
		}
		
		params.setParams(nvps);
		params.setBaseUrl("http://www.xuyaotihuan.com");
		// The server timestamp stored under "clubapp" goes through Long.parseLong, so a
		// non-numeric value throws NumberFormatException out of createParams.
		params.setTimeout(Long.parseLong(ServerTimeManager.getInstance().getServerTimestamp("clubapp")));
		params.setLocal(true);
		return params;
	}

	@Override
	public Object parse(String response) throws ApiException {
		return parseResponse(response);
	}

	/**
	 * The key is the fixed TAG, the same for every member and page.
	 */
	@Override
	public String getCacheKey() {
		return TAG;
	}
}
