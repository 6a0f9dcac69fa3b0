/*
 * Fetches one page of the private letter dialogue with one friend and maps the JSON reply to a
 * PrivateLetterMessageListEntity. buildRequest, getCacheKey and parseResponse override the
 * BaseNetRequest hooks, and parseResponse hands the reply to parseResult. No callback is passed to
 * the base class; callers use loadMessages, which records the cache flags, runs the base
 * executeCached and returns the entity directly.
 */
package com.calbedor.autoclub.business.user.privateletter;

import android.content.Context;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.request2.BaseNetRequest;
import com.calbedor.autoclub.common.request2.RequestParams;
import com.calbedor.autoclub.common.request.ServerTimeHelper;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**私信内容消息列表请求类.*/
public class PrivateLetterMessageListRequest extends BaseNetRequest {
	
	/**请求标识.*/
	public static final String TAG = "PrivateLetterMessageListRequest";
	
	/**页码*/
	int pageIndex;
	
	/**每页条数*/
	int pageSize;
	
	/**好友id*/
	int targetId;
	
	/**消息id*/
	int messageId;
	
	/**消息列表类型*/
	int type;
	
	private boolean isCache;
	
	private boolean isFirst;
	
    private String extraParam;

	/**
	 * 初始化.
	 * @param context 上下文内容
	 * @param pageIndex 页码
	 * @param pageSize 每页条数
	 * @param targetId 好友id
	 * @param messageId 消息id
	 */
	public PrivateLetterMessageListRequest(Context context, int pageIndex, int pageSize,
			int targetId, int messageId) {
		// This constructor leaves type at 0, so both the query and the cache key carry type 0.
		super(context, null);
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.targetId = targetId;
		this.messageId = messageId;
	}
	
	/**
	 * 初始化.
	 * @param context 上下文内容
	 * @param pageIndex 页码
	 * @param pageSize 每页条数
	 * @param targetId 好友id
	 * @param messageId 消息id.
	 * @param type 消息类型
	 */
	public PrivateLetterMessageListRequest(Context context, int pageIndex, int pageSize,
            int targetId, int messageId, int type) {
       super(context, null);
       this.pageIndex = pageIndex;
       this.pageSize = pageSize;
       this.targetId = targetId;
       this.messageId = messageId;
       this.type = type;
    }
	
	@Override
	public Object parseResponse(String jsonStr) throws ApiException {
		return parseResult(jsonStr);
	}

	@Override
	public RequestParams buildRequest() throws ApiException {
		RequestParams requestParams = new RequestParams();
		List<NameValuePair> list = new LinkedList<NameValuePair>();
		// The owner key is sent twice, as uc_ticket and again as authorization.
		list.add(new BasicNameValuePair("uc_ticket", MyApplication.getInstance().getOwner().getKey()));
		list.add(new BasicNameValuePair("pageindex", String.valueOf(pageIndex)));
		list.add(new BasicNameValuePair("pagesize", String.valueOf(pageSize)));
		list.add(new BasicNameValuePair("targetid", String.valueOf(targetId)));
		list.add(new BasicNameValuePair("messageid", String.valueOf(messageId)));
		list.add(new BasicNameValuePair("type", String.valueOf(type)));
		list.add(new BasicNameValuePair("isimage", "1"));
		list.add(new BasicNameValuePair("authorization", MyApplication.getInstance().getOwner().getKey()));
		
        requestParams.setParams(list);
        requestParams.setPath("http://sjz.app.club.motorclub.example/web/appuser/getdialogueprivateletterlist");
        requestParams.setTimestamp(Long.parseLong(ServerTimeHelper.getInstance().fetchServerTime("app")));
        requestParams.setForceRefresh(true);
		return requestParams;
	}

    /**
     * 获取缓存Key.
     * @return String 缓存Key
     */
    @Override
    public String getCacheKey() {
        // Every query field except the owner key goes into the key: targetId 12, type 0, page 1,
        // size 20 and messageId 0 give "PrivateLetterMessageListRequest_12_0_1_20_0".
        return TAG + "_" + targetId + "_" + type + "_" + pageIndex + "_" + pageSize + "_" + messageId;
    }
    
    @Override
    public Object executeCached(boolean isCache, boolean isFirst) throws ApiException {
        return loadMessages(isCache, isFirst);
    }
    
    /**
     * 请求消息列表.
     * @return PrivateLetterMessageListEntity 实体类
     * @throws ApiException api异常
     */
    public PrivateLetterMessageListEntity loadMessages() throws ApiException {
        // Passes false for both flags; the base executeCached decides what those flags change.
        PrivateLetterMessageListEntity result = loadMessages(false, false);
        return result;
    }

    /**
     * 请求消息列表.
     * @param isCache：是否缓存.
     * @param first: 是否为缓存结果.
     * @return PrivateLetterMessageListEntity 实体类
     * @throws ApiException api异常
     */
    public PrivateLetterMessageListEntity loadMessages(boolean isCache, boolean first) throws ApiException {
        this.isCache = isCache;
        this.isFirst = first;
        PrivateLetterMessageListEntity result = (PrivateLetterMessageListEntity) super.executeCached(isCache, first);
        return result;
    }
    
    /**
     * 解析返回的json.
     * @param jsonStr：返回json字符串.
     * @return PrivateLetterMessageListEntity 实体类
     * @throws ApiException api异常
     */
    public PrivateLetterMessageListEntity parseResult(String jsonStr)  throws ApiException {
        
        Gson gson = new Gson();
        PrivateLetterMessageListEntity result = null;
        try {
            // Gson returns null for a null or empty reply, so callers can get null as well as an
            // entity.
            result = gson.fromJson(jsonStr, PrivateLetterMessageListEntity.class);
        } catch (Exception e) {
            // A parse error is not thrown; it becomes an entity with returncode -1, so callers
            // must check the code.
            result = new PrivateLetterMessageListEntity();
            result.setReturncode(-1);
            result.setMessage("json解析错误");
        }
        return result;
    }
}
