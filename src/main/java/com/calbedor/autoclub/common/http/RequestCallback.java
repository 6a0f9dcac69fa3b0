/*
 * Callback that a request reports its lifecycle to; BaseRequest calls onStart, onRedirect and
 * onFinish.
 */
package com.calbedor.autoclub.common.http;

import org.apache.http.Header;

public interface RequestCallback {
	/**
	 * 发送请求前调用
	 */
	void onStart();

	void onProgress(long curr, long total);

	void onHeader(Header header);

	/**
	 * 请求出错时调用
	 */
	void onRedirect();

	/**
	 * 收到服务器返回并解析后调用
	 */
	void onFinish();


}
