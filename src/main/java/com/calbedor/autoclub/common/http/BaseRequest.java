/*
 * Base for typed API requests: a subclass supplies the parameters, the cache key and the parser,
 * and this class gets the raw string and turns it into T. fetch sends with post, while request and
 * requestWithExtra use get or getByEtag, can read the cache first, and report onStart, onRedirect
 * and onFinish to the callback. An ApiException3 is rethrown as an ApiException with the same code
 * and message.
 */
package com.calbedor.autoclub.common.http;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.exception.ApiException3;
import com.calbedor.autoclub.common.security.CacheManager;
import com.calbedor.autoclub.common.security.ConfigManager;

public abstract class BaseRequest<T> extends ApiRequest {
	private RequestCallback callback;
	protected CacheManager cache;
	protected ConfigManager config;

	public BaseRequest(Context context, RequestCallback listener) {
		super(context, listener);
		this.callback = listener;
		this.cache=CacheManager.getInstance();
		this.config=ConfigManager.getInstance();
	}

	/**
	 * Replaces the listener, the monitor and the callback that doRequest sends onStart/onFinish to.
	 */
	public void setListener(RequestCallback listener) {
		this.listener = listener;
		this.callback = listener;
		this.monitor = new NetRequestLogger(listener);
	}

	/**
	 * Posts the parameters without any callback events. A null or empty body becomes "", so parse
	 * never receives null.
	 */
	public T fetch() throws ApiException {
		T res = null;
		try {
			String value = post(createParams());
			if(TextUtils.isEmpty(value)) value="";
			res = parse(value);
		} catch (ApiException3 e) {
			e.printStackTrace();
			throw new ApiException(e.getCode(), e.getMessage());
		}
		return res;
	}
	public T request(boolean useCache, boolean justFlush) throws ApiException {
		return doRequest(useCache, justFlush, createParams());
	}

	public T executeCached(boolean useCache, boolean justFlush) throws ApiException {
		return request(useCache, justFlush);
	}

	private void init() {

	}

	/**
	 * With useCache, only a null cache entry falls through to the network, and the fetched string
	 * is not stored back here. onFinish runs only if nothing is thrown; an ApiException3 triggers
	 * onRedirect before it is rethrown.
	 */
	private T doRequest(boolean useCache, boolean justFlush,
			RequestParams params) throws ApiException {
		if (callback != null) {
			callback.onStart();
		}
		T res = null;
		String value = "";
		try {
			if (useCache) {
				value = cache.get(getCacheKey());
				if (value == null) {
					value = get(params);
				}
			} else {
				value = get(params);
			}
			if(TextUtils.isEmpty(value)) value="";
			res = parse(value);
		} catch (ApiException3 e) {
			if (callback != null)
				callback.onRedirect();
			e.printStackTrace();
			throw new ApiException(e.getCode(), e.getMessage());
		}

		if (callback != null) {
			callback.onFinish();
		}
		return res;
	}


	public T requestWithExtra(boolean useCache, boolean justFlush,
			String extra) throws ApiException {
		return doRequestWithExtra(useCache, justFlush, createParams(), extra);
	}

	/**
	 * Builds a two-slot array of body and extra. On a cache hit the cached body is paired with the
	 * caller's extra; otherwise getByEtag fills both slots. parseResponse receives the whole
	 * array.
	 */
	private T doRequestWithExtra(boolean useCache, boolean justFlush,
			RequestParams params, String extra) throws ApiException {
		if (callback != null) {
			callback.onStart();
		}
		T res = null;
		String[] value = new String[2];
		try {
			if (useCache) {
				String valueString = cache.get(getCacheKey());
				if (valueString == null) {
					value = getByEtag(params, extra);
				} else {
					value[0] = valueString;
					value[1] = extra;
				}
			} else {
				value = getByEtag(params, extra);
			}
			res = parseResponse(value);
		} catch (ApiException3 e) {
			if (callback != null)
				callback.onRedirect();
			e.printStackTrace();
			throw new ApiException(e.getCode(), e.getMessage());
		}

		if (callback != null) {
			callback.onFinish();
		}
		return res;
	}

	/**
	 * Returns null unless a subclass overrides it, so requestWithExtra yields null by default.
	 */
	public T parseResponse(String... extra)
			throws ApiException {
		return null;
	}

	public abstract RequestParams createParams() throws ApiException;

	public abstract T parse(String value) throws ApiException;
	
	public abstract String getCacheKey();


}
