/*
 * Runs one HTTP request described by a subclass and turns the body into a result of type T. The
 * subclass supplies buildRequest for the RequestParams, parseResponse (or parseResponses for the
 * etag path) for decoding, and getCacheKey for the in-memory cache lookup. execute sends with
 * post. executeCached and executeWithValue send with get or getByEtag, and may read memCache
 * first. Every path converts a RequestException into an ApiException with the same code and
 * message.
 */
package com.calbedor.autoclub.common.request2;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.autoclub.common.cache.HttpCacheHelper;
import com.calbedor.autoclub.common.cache.ResponseCacheManager;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.exception.RequestException;

public abstract class BaseNetRequest<T> extends AhBaseRequest {
	/**
	 * Kept alongside the callback handed to the superclass so the execute paths can fire onStart,
	 * onRedirect and onFinished directly; null means no events are sent.
	 */
	private NetCallback callback = null;
	protected HttpCacheHelper memCache;
	protected ResponseCacheManager diskCache;

	public BaseNetRequest(Context context, NetCallback callback) {
		super(context, callback);
		this.callback = callback;
		this.memCache = HttpCacheHelper.getInstance();
		this.diskCache = ResponseCacheManager.getInstance();
	}
	/**
	 * Swaps the callback everywhere it is held: the inherited listener, this class's copy, and a
	 * new LoggingNetListener monitor wrapping it, so later requests report to the new callback.
	 */
	public void setCallback(NetCallback listener1) {
		this.listener=listener1;
		this.callback=listener1;
		this.monitor = new LoggingNetListener(listener);
	}
	/**
	 * 以默认方式执行请求并解析响应数据
	 * @return
	 * @throws ApiException
	 */
	public T execute() throws ApiException
	{
		T result=null;
		RequestException exception=null;
		try {
			RequestParams request=this.buildRequest();
			// This path posts the request and fires no callback events.
			String response=this.post(request);
			// A null or empty body becomes an empty string, so parseResponse never receives null.
			if(TextUtils.isEmpty(response))response="";
			result=parseResponse(response);
		} catch (RequestException e) {
			exception=e;
			e.printStackTrace();
		}
		if(exception!=null)
		{
			throw new ApiException(exception.getCode(),exception.getMessage());
		}
		return result;
	}
	/**
	 * 执行请求并解析响应数据
	 * @param useCache  是否优先读取缓存的数据，缓存未命中时请求网络
	 * @return
	 * @throws ApiException
	 */
	public T executeCached(boolean useCache,boolean forceRefresh) throws ApiException
	{
		RequestParams request = this.buildRequest();
		return executeRequest(useCache,forceRefresh,request);
	}
	
	private void doNothing(){
	}
	private T executeRequest(boolean useCache,boolean forceRefresh,RequestParams request) throws ApiException
	{
		T result=null;
		
		String response=null;
		
		RequestException exception=null;

		if(callback!=null)
		{
			callback.onStart();
		}
		try {
			// forceRefresh wins over useCache. With useCache=true and forceRefresh=true the
			// request still goes to the network, so the cache is read only for true/false.
			if(useCache && !forceRefresh)
			{
				response=memCache.getContent(getCacheKey());
				// A null from memCache counts as a miss and falls back to a network get.
				if(response==null)
				{
					response=this.get(request);
				}
			}else
			{
				response=this.get(request);
			}
			if(TextUtils.isEmpty(response))response="";
			result=parseResponse(response);
		} catch (RequestException e) {
			exception=e;
			e.printStackTrace();
		}
		// On failure the callback gets onRedirect, not onFinished; onFinished is reached only
		// after parseResponse returns.
		if(exception!=null)
		{
			if(callback!=null)
			{
				callback.onRedirect();
			}
			throw new ApiException(exception.getCode(),exception.getMessage());
		}
		if(callback!=null)
		{
			callback.onFinished();
		}
		return result;
	}

	public T executeWithValue(boolean useCache,boolean forceRefresh,String etag)throws ApiException
	{
		T result=null;

		RequestParams request = this.buildRequest();
		result=executeRequestWithValue(useCache,forceRefresh,request,etag);
		return result;
	}

	private T executeRequestWithValue(boolean useCache,boolean forceRefresh,RequestParams request,String eTag) throws ApiException
	{
		T result=null;
		// Slot 0 holds the body and slot 1 the etag; getByEtag replaces the whole array on a
		// network fetch.
		String[] response=new String[2];
		RequestException exception=null;
		if(callback!=null)
		{
			callback.onFinished();
		}
		try {
			if(useCache && !forceRefresh)
			{
				response[0]=memCache.getContent(getCacheKey());
				if(response[0]==null)
				{
					response=this.getByEtag(request,eTag);
				}else
				{
					// On a cache hit the caller's etag is paired with the cached body.
					response[1]=eTag;
				}
			}else
			{
				response=this.getByEtag(request,eTag);
			}
			// Unlike the plain path, a null body is not turned into an empty string here, and the
			// array is passed as the varargs of parseResponses.
			result=parseResponses(response);
		} catch (RequestException e) {
			exception=e;
			e.printStackTrace();
		}
		if(exception!=null)
		{
			if(callback!=null)
			{
				callback.onRedirect();
			}
			throw new ApiException(exception.getCode(),exception.getMessage());
		}
		if(callback!=null)
		{
			callback.onStart();
		}
		return result;
	}

    /**
     * Returns null unless a subclass overrides it, so executeWithValue yields null for subclasses
     * that implement only parseResponse.
     */
    public T parseResponses(String... values)throws ApiException
	{
		return null;
	}

	public abstract RequestParams buildRequest() throws ApiException;
	public abstract T parseResponse(String jsonString) throws ApiException;
    /**
     * Key under which executeCached and executeWithValue look up memCache.
     */
    public abstract String getCacheKey();
}
