/*
 * Loads one page of club topics for the current member, optionally limited to one board, and
 * returns the unwrapped SerieTopicEntitiesResult. The board id and page index are fixed at
 * construction. buildRequest sends them with a page size of 20, the member id, a server-aligned
 * timestamp and a forced refresh. parseResult decodes the CommonEntity envelope through JsonUtils
 * and returns only its result.
 */
package com.calbedor.autoclub.common.request;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.bean.SerieTopicEntitiesResult;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.image.JsonUtils;
import com.calbedor.autoclub.common.request2.BaseNetRequest;
import com.calbedor.autoclub.common.request2.NetCallback;
import com.calbedor.autoclub.common.request2.RequestParams;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ClubTopicListRequest extends BaseNetRequest {
	
	private int bbsId;
	private int pageIndex;

	public ClubTopicListRequest(Context context, int bbsId, int pageIndex, NetCallback callback) {
		super(context, callback);
		this.bbsId = bbsId;
		this.pageIndex = pageIndex;
	}

	@SuppressWarnings("unchecked")
    @Override
	public SerieTopicEntitiesResult parseResponse(String jsonData) throws ApiException {
		return parseResult(jsonData);
	}

	@SuppressWarnings("unchecked")
	@Override
	public RequestParams buildRequest() throws ApiException {
		RequestParams params = new RequestParams(RequestParams.TYPE_QUERY);
		List<NameValuePair> list = new LinkedList<NameValuePair>();
		list.add(new BasicNameValuePair("pageindex",String.valueOf(pageIndex)));
		list.add(new BasicNameValuePair("pagesize","20"));
		// Unlike the cloud photo requests, the member id is read each time the request is built,
		// not at construction.
		list.add(new BasicNameValuePair("memberid",String.valueOf(MyApplication.getInstance().getOwner().getMemberId())));
		// A bbsId of 0 or less leaves out the bbsid parameter. For example, bbsId 0 sends only
		// pageindex, pagesize and memberid.
		if (bbsId > 0){
			list.add(new BasicNameValuePair("bbsid",String.valueOf(bbsId)));
		}
		params.setParams(list);
		params.setPath("http://app.example/api/apptopic/getusercarclub_topiclist");
		long time = Long.parseLong(ServerTimeHelper.getInstance().fetchServerTime("clubapp"));
		params.setTimestamp(time);
		params.setForceRefresh(true);
		return params;
	}
	
	@Override
	public String getCacheKey() {
		return "ClubPostRequest";
	}
	
	@SuppressWarnings("unchecked")
	public SerieTopicEntitiesResult parseResult(String jsonData) throws ApiException {
		CommonEntity<SerieTopicEntitiesResult> result = null;
		if(TextUtils.isEmpty(jsonData)){
			return null;
		}
		result = (CommonEntity<SerieTopicEntitiesResult>)JsonUtils.fromJson(jsonData, new ClubTopicListTypeToken(this).getType());
		return result!=null? result.getResult() : null;
	}
}
