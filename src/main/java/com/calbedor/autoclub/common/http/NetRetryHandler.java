/*
 * Retry policy for the Apache HTTP client. It refuses retries while the app reports a logged-in
 * user and allows at most two executions. It retries lost responses and never retries SSL
 * handshake failures; otherwise it retries only requests that do not enclose an entity.
 */
package com.calbedor.autoclub.common.http;

import com.calbedor.autoclub.MyApplication;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

class NetRetryHandler implements HttpRequestRetryHandler{


	@Override
	public boolean retryRequest(IOException exception, int executionCount,
			HttpContext context) {
		// 如果登陆了，则不重试
		if (MyApplication.getInstance2().isLoggedIn ) {
			return false;
		}
		// 如果已执行2次，放弃
		if (executionCount >= 2) {
			return false;
		}
		// 如果服务器丢掉了连接，那么就重试
		if (exception instanceof NoHttpResponseException) {
			// This check runs before the idempotence test, so a lost response is retried even for
			// a request with a body.
			return true;
		}
		
		// 不要重试SSL handshake异常
		if (exception instanceof SSLHandshakeException) {
			return false;
		}
		HttpRequest request = (HttpRequest) context
				.getAttribute(ExecutionContext.HTTP_REQUEST);
		boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
		// 如果请求被认为是幂等的，那么就重试
		if (idempotent) {
			return true;
		}
		return false;
	}

}
