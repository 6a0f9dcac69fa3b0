/*
 * Builds Apache HttpClient instances and runs single requests through them, creating a new
 * DefaultHttpClient on every call. createClient sets 30-second connect and read timeouts and the
 * shared retry handler. createClientNoExpectContinue keeps the timeouts but turns off Expect:
 * 100-continue. createPlainClient uses library default parameters with the same switch off. Each
 * execute helper pairs one of these builders with one request.
 */
package com.calbedor.autoclub.common.request2;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;

public class HttpClientFactory {
	/**
	 * 30 * 1000 ms = 30 s to establish a connection; SOCKET_TIMEOUT sets the same limit on waiting
	 * for data once connected.
	 */
	private static final int CONNECT_TIMEOUT=30*1000;
	private static final int SOCKET_TIMEOUT=30*1000;
	/**
	 * One handler instance is shared by every client that createClient returns.
	 */
	private static HttpRequestRetryHandler RETRY_HANDLER=new NetRetryHandler();
	public static DefaultHttpClient createClient(Context context){
		BasicHttpParams httpParams=new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams,SOCKET_TIMEOUT);
		
		DefaultHttpClient httpClient=new DefaultHttpClient( httpParams);
		httpClient.setHttpRequestRetryHandler(RETRY_HANDLER);
		return httpClient;
	}
	public static HttpResponse executeRequest(Context context,HttpUriRequest httpRequest) throws ClientProtocolException, IOException{
		DefaultHttpClient httpClient=createClient(context);
		return httpClient.execute(httpRequest);
	}
    public static DefaultHttpClient createClientNoExpectContinue(Context context){
        BasicHttpParams httpParams=new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams,SOCKET_TIMEOUT);
        
        DefaultHttpClient httpClient=new DefaultHttpClient( httpParams);
        // With expect-continue off the client sends the request body at once instead of first
        // waiting for a 100 Continue reply; no retry handler is set on this client.
        httpClient.getParams().setParameter("http.protocol.expect-continue", false);
        return httpClient;
    }
    public static DefaultHttpClient createPlainClient(Context context){
        // No timeouts are set here, so the library defaults apply.
        DefaultHttpClient httpClient=new DefaultHttpClient();
       
        httpClient.getParams().setParameter("http.protocol.expect-continue", false);
        return httpClient;
    }
    public static HttpResponse executeRequestNoExpectContinue(Context context,HttpUriRequest httpRequest) throws ClientProtocolException, IOException{
        DefaultHttpClient httpClient=createClientNoExpectContinue(context);
        return httpClient.execute(httpRequest);
    }
    public static HttpResponse executeRequestWithContext(Context context,HttpUriRequest httpRequest) throws ClientProtocolException, IOException{
    	// A fresh context per call keeps one request's execution attributes from being seen by
    	// another.
    	BasicHttpContext localContext = new BasicHttpContext();
    	
    	DefaultHttpClient httpClient=createPlainClient(context);
    	
    	return httpClient.execute(httpRequest,localContext);
    }

}
