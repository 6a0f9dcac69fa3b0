/*
 * Sends GET and POST requests for the app and returns the response text. Each request gets shared
 * parameters (app id, version, user-agent tag, a random UUID) and, when params.getLocal() is true,
 * a timestamp and an MD5 signature built by sign. get and getByEtag build a URL, route WAP
 * connections through a carrier proxy, execute through HttpClientFactory, decode gzip bodies as
 * UTF-8, and report results to NetErrorReporter and the NetRequestLogger monitor; post sends the
 * parameters as a form body instead. When a response carries a _timestamp header, each method
 * stores the server-to-client clock offset, refreshes the params' timestamp, strips the parameters
 * it added and calls itself again.
 */
package com.calbedor.autoclub.common.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.analytics.UserAgentConfig;
import com.calbedor.autoclub.common.data.ServerTimeManager;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.exception.ApiException3;
import com.calbedor.autoclub.common.request2.HttpClientFactory;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.security.StorageState;
import com.calbedor.autoclub.common.util.DebugLog;
import com.calbedor.autoclub.common.util.DeviceUtils;
import com.calbedor.autoclub.common.util.CryptoUtils;
import com.calbedor.autoclub.common.util.NetErrorReporter;
import com.calbedor.autoclub.common.util.NetworkUtil;
import com.calbedor.autoclub.common.util.UrlUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 需要签名的网络请求主类（支持get、post请求）
 */
public class ApiRequest
{
	/**
	 * Result of the most recent post. It is reset to null at the start of each post and set only
	 * on a 200 status, so any other status makes post return null.
	 */
	private String responseBody = null;
	private Context context;
	private static final String LOG_TAG = "AHBaseRequest";

	/**
	 * Receives the last updatetime header through onHeader on each GET body that is read, and is
	 * also handed to the monitor.
	 */
	protected RequestCallback listener;
	/**
	 * Gets onStart before a request is sent, onFinish when a body is returned, and onFailed from
	 * every catch block.
	 */
	protected NetRequestLogger monitor;

	private static final String USER_AGENT = "User-Agent";
	private static final String ACCEPT_ENCODING = "Accept-Encoding";
	private static final String ACCEPT_CHARSET = "Accept-Charset";
	/**
	 * Static and shared by all instances, and replaced by each constructor from the application
	 * context rather than from the context passed in.
	 */
	private static ConnectivityManager s_cm = null;
	public ApiRequest(Context context, RequestCallback listener)
	{
		this.context = context;
		this.listener = listener;

		s_cm = (ConnectivityManager)MyApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		monitor = new NetRequestLogger(this.listener);
	}

	/**
	 * Returns the trimmed response text, or null when a cacheable request gets a checked non-200
	 * status. It appends to params' own list, which is why the _timestamp retry below must remove
	 * those additions again.
	 */
	public        String get(RequestParams params)
    throws ApiException3
    {
		String httpUrl = null;
		// Size before any common parameter is added; the retry clears subList(ownCount, size). For
		// example, 3 caller parameters plus 4 added gives 7, and clearing indexes 3 to 6 restores
		// the original 3. The app id value depends on whether the base URL contains one of two
		// account hosts.
		int ownCount = params.getParams().size();

		//公共参数
		if(params.getBaseUrl().contains("i.api.calbedor.com.cn") || params.getBaseUrl().contains("account.calbedor.com.cn"))
			params.getParams().add(new BasicNameValuePair("_appid", "clubapp.android"));
		else
			params.getParams().add(new BasicNameValuePair("_appid", "clubapp"));

		params.getParams().add(new BasicNameValuePair("_v", MyApplication.getInstance2().getAppVersion()));
		params.getParams().add(new BasicNameValuePair("_autohomeua",
				UserAgentConfig.USER_AGENT_TAB));
		// 增加随机数字，防止缓存
		params.getParams().add(new BasicNameValuePair("_random", UUID.randomUUID().toString()));
		// The URL is built only after the common parameters are appended, so they appear in the
		// query and in the signature made below.
		httpUrl = params.buildUrl();
		MyApplication.getInstance2();
		boolean isJson = false;
		boolean isCheckStatus = true;

		String mnetType = "unknown";

		// isJson is true only for non-cacheable requests whose URL matches none of the three
		// excluded patterns.
		isJson = !params.getCacheable() && !httpUrl.contains("push.app.autohome") && !httpUrl.contains("system/timestamp")  && !httpUrl.contains("YouMeng.ashx");

		// For the excluded URLs the status code is not checked, so the body is read for any
		// status.
		isCheckStatus = !httpUrl.contains("system/timestamp") && !httpUrl.contains("YouMeng.ashx") && !httpUrl.contains("push.app.autohome");

		// Signing runs after the common parameters were added, so _appid, _v, _autohomeua and
		// _random are all covered by _sign.
		if(params.getLocal()){
			httpUrl = appendSignature(params, httpUrl);
		}
		DebugLog.debugWithTag(LOG_TAG, "httpUrl:" + httpUrl);
		// The network-unavailable exception below is thrown outside the try, so it goes neither to
		// NetErrorReporter nor to monitor.onFailed.
		monitor.onStart();

		NetworkInfo info = s_cm.getActiveNetworkInfo();
		String netType = null;

		if (info == null || !info.isAvailable()) {
			throw new ApiException3(-10002, "当前网络不可用,请检查网路设置", null);
		}

		// netType is still null here, so it always takes the active network's extra info string.
		netType = (netType != null ? netType : info.getExtraInfo());

		long start_get = System.currentTimeMillis();
		String responseStr = null;
		try
        {
            HttpGet httpGet = new HttpGet(httpUrl);
            httpGet.setHeader(USER_AGENT, UserAgentConfig.USER_AGENT_TAB);
            httpGet.setHeader(ACCEPT_ENCODING, "gzip,deflate");
            httpGet.setHeader(ACCEPT_CHARSET, "UTF-8");
            // The request tag, when non-empty, is sent as a cookie header.
            if (!TextUtils.isEmpty(params.getTag())) {
                httpGet.addHeader("cookie", params.getTag());
            }
                // A network whose extra info contains "wap" is labelled 2g and sent through a
                // port-80 proxy: one host for "ctwap", another for any other wap name. Otherwise
                // the label is 3g or 4g from DeviceUtils, and anything else is labelled wifi. The
                // label is used only for error reports.
                if (netType != null && netType.contains("wap"))
                {
                	mnetType = "2g";

                    if (netType.equals("ctwap"))
                    {
                        HttpHost proxy = new HttpHost("10.0.0.200", 80);
                        httpGet.getParams().setParameter("http.route.default-proxy", proxy);
                    }
                    else
                    {
                        HttpHost proxy = new HttpHost("10.0.0.172", 80);
                        httpGet.getParams().setParameter("http.route.default-proxy", proxy);
                    }

                }
            // 异常统计需要获取网络(2g|3g|4g|wifi)
            else if (DeviceUtils.is3G())
				mnetType = "3g";
			else if (DeviceUtils.is4G())
				mnetType = "4g";
			else
				mnetType = "wifi";

            HttpResponse response = HttpClientFactory.executeRequest(context, httpGet);

            StatusLine statusLine = response.getStatusLine();
            DebugLog.debugWithTag(LOG_TAG, String.valueOf(statusLine.getStatusCode()));
            // Every response that arrives is reported with an empty message before its status is
            // examined.
            NetErrorReporter.report(context, response, httpUrl, "get", mnetType, "");//网络异常统计

            // A 200 status, or any status on an unchecked URL, leads to the body being read.
            if (statusLine.getStatusCode() == 200 || !isCheckStatus) {
				InputStream stream = response.getEntity().getContent();
				// The body is unwrapped as gzip only when the Content-Encoding value contains
				// "gzip".
				if (response.getEntity().getContentEncoding() != null
						&& response.getEntity().getContentEncoding().getValue()
								.contains("gzip")) {// 做过压缩处理
					stream = new GZIPInputStream(stream);
				}
				if (stream != null) {
					StringBuilder sb = new StringBuilder();
					// Each line is appended with "\n" and the final trim removes the trailing one,
					// so "a\r\nb" becomes "a\nb".
					try {
						BufferedReader reader = new BufferedReader(
                                new InputStreamReader(stream, "UTF-8"));
						String line = null;
						boolean isFirstLine = true;

						while ((line = reader.readLine()) != null) {
							sb.append(line).append("\n");
							if (isFirstLine) {
								isFirstLine = false;
							}
						}
					} finally {
						// The stream is closed even when reading throws; that IOException then
						// reaches the catch below and becomes code -10000.
						stream.close();
					}
					responseStr = sb.toString().trim();
				} else {
					responseStr = "";
				}

				long start_parse = System.currentTimeMillis();

				if(listener != null){
					// getLastHeader returns null when the header is absent, so onHeader can
					// receive null.
					listener.onHeader(response.getLastHeader("updatetime"));
				}

				// Server time resync. The stored offset is the server seconds minus the local
				// seconds, so a header of 1000 with a local 990 stores 10. A non-numeric header
				// value is not caught by the inner try; it falls to the generic catch as -10002.
				if(response.containsHeader("_timestamp")){
					Header lastHead = response.getFirstHeader("_timestamp");
					long time = System.currentTimeMillis()/1000;
					AppPrefs2.setTimeStamp(Long.parseLong(lastHead.getValue()) - time);
					try {
						String strServerTimeStamp = ServerTimeManager.getInstance().getServerTimestamp("app");
						// The refreshed server timestamp becomes the value appendSignature signs
						// with on the retry. A parse failure or ApiException is only printed, and
						// the old value is kept.
						params.setTimeout(Long.parseLong(strServerTimeStamp));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (ApiException e1) {
						e1.printStackTrace();
					}
					// Removes this call's additions so the recursive call can add fresh ones and a
					// new signature. The recursion ends only when a response arrives without a
					// _timestamp header.
					params.getParams().subList(ownCount, params.getParams().size()).clear();
					return get(params);
				}else{
					// The Content-Hash header is compared case-insensitively with the MD5 of the
					// trimmed text. The outcome is only logged; a mismatch does not reject the
					// body.
					Header header = response.getLastHeader("Content-Hash");
					String headeMd5 = null;
					String retmd5 = null;
					if(header!=null){
						headeMd5 = header.getValue();
						DebugLog.debugWithTag(LOG_TAG, "header.getValue():" + header.getValue());
					}

					if(responseStr != null){
						retmd5 = CryptoUtils.md5(responseStr);
						DebugLog.debugWithTag(LOG_TAG, "retmd5:" + retmd5);
					}

					if(headeMd5 != null && retmd5 != null
							&& retmd5.toLowerCase().equals(headeMd5.toLowerCase())){
						DebugLog.debugWithTag(LOG_TAG,"encrytion ok!!!!");
					}else{
						DebugLog.debugWithTag(LOG_TAG,"encrytion failure!!!!");
					}
					DebugLog.debugWithTag(LOG_TAG, "start -endTime:"+(System.currentTimeMillis() - start_parse));



					long requestTime = System.currentTimeMillis() - start_parse;

					// A body that is not valid JSON is only printed here; it is still returned to
					// the caller.
					if(isJson){
						try {
							JSONObject json = new JSONObject(responseStr);
							if(null != json){
								if(!json.has("returncode")){
									// a body without returncode is accepted as is
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					// The LastUpdate header is parsed only for non-cacheable requests whose URL is
					// neither a startup.ashx nor a startrunningad one. A non-numeric value is
					// printed and leaves 0.
					boolean checkUpdate = !httpUrl.contains("startup.ashx")
							&& !httpUrl.contains("startrunningad");
					checkUpdate = checkUpdate && !params.getCacheable();

					//统计更新时间
					Header lastupdated = response.getLastHeader("LastUpdate");
					if(lastupdated != null && checkUpdate){
						String value = lastupdated.getValue();
						Long lastUpdate = 0l;
						if(lastupdated != null){
							try{
							lastUpdate = Long.parseLong(value);
							}catch (NumberFormatException ex){
								ex.printStackTrace();
							}
						}
					}

					// onFinish runs only on this path, not on the retry branch or the cacheable
					// null result.
					monitor.onFinish();
				}

			} else {
				// A checked non-200 status throws -10001 with the status line for non-cacheable
				// requests. Cacheable requests get null instead of an exception.
				if (!params.getCacheable()) {
					throw new ApiException3(-10001,
                            "无效的响应，响应码: " + statusLine.toString());
				} else {
					responseStr = null;
				}
			}
		} catch (ApiException3 e) {
			// ApiException3 thrown inside the try, including the -10001 above, is reported and
			// rethrown unchanged.
			NetErrorReporter.report(context, null, httpUrl, "get", mnetType, e.getMessage());//网络异常统计
			monitor.onFailed();
			throw e;
		} catch (ClientProtocolException e) {
			NetErrorReporter.report(context, null, httpUrl, "get", mnetType, e.getMessage());//网络异常统计
			monitor.onFailed();
			e.printStackTrace();
			// Protocol, state, encoding and I/O failures become -10000, while any other exception
			// below becomes -10002.
			throw new ApiException3(-10000,
					"网络请求失败, 请重试");
		}catch (IllegalStateException e) {
			NetErrorReporter.report(context, null, httpUrl, "get", mnetType, e.getMessage());//网络异常统计
			monitor.onFailed();
			e.printStackTrace();
			throw new ApiException3(-10000,
					"网络请求失败, 请重试");
		} catch (UnsupportedEncodingException e) {
			NetErrorReporter.report(context, null, httpUrl, "get", mnetType, e.getMessage());//网络异常统计
			monitor.onFailed();
			e.printStackTrace();
			throw new ApiException3(-10000,
					"网络请求失败, 请重试");
		} catch (IOException e) {
			NetErrorReporter.report(context, null, httpUrl, "get", mnetType, e.getMessage());//网络异常统计
			monitor.onFailed();
			e.printStackTrace();
			throw new ApiException3(-10000,
					"网络请求失败, 请重试");
		}catch (Exception e)
        {
			NetErrorReporter.report(context, null, httpUrl, "get", mnetType, e.getMessage());//网络异常统计
			monitor.onFailed();
            e.printStackTrace();
			throw new ApiException3(-10002,
					"网络请求失败, 请重试");
        }
		return responseStr;
	}

	/**
	 * Returns {body, etag}, sending the etag both as an _etag query parameter and as an _etag
	 * header. A 304 response yields a synthetic JSON body. The method returns null when a
	 * cacheable request gets a checked non-200 status.
	 */
	public        String[] getByEtag(RequestParams params, String etag)
    throws ApiException3 {
		String httpUrl = null;
		int ownCount = params.getParams().size();

		//公共参数
		if(params.getBaseUrl().contains("i.api.calbedor.com.cn") || params.getBaseUrl().contains("account.calbedor.com.cn"))
			params.getParams().add(new BasicNameValuePair("_appid", "clubapp.android"));
		else
			params.getParams().add(new BasicNameValuePair("_appid", "clubapp"));

		params.getParams().add(new BasicNameValuePair("_v", MyApplication.getInstance2().getAppVersion()));
		params.getParams().add(new BasicNameValuePair("_autohomeua", UserAgentConfig.USER_AGENT_TAB));
		// 增加随机数字，防止缓存
		params.getParams().add(new BasicNameValuePair("_random", UUID.randomUUID().toString()));
		// Added after ownCount was taken, so _etag is signed and also removed on retry; the retry
		// passes the same etag again.
		params.getParams().add(new BasicNameValuePair("_etag", etag));
		httpUrl = params.buildUrl();
		MyApplication.getInstance2();
		boolean isJson = false;
		boolean isCheckStatus = true;

		String mnetType = "unknown";
		isJson = !params.getCacheable() && !httpUrl.contains("push.app.autohome") && !httpUrl.contains("system/timestamp")  && !httpUrl.contains("YouMeng.ashx");
		isCheckStatus = !httpUrl.contains("system/timestamp") && !httpUrl.contains("YouMeng.ashx") && !httpUrl.contains("push.app.autohome");

		if(params.getLocal()){
			httpUrl = appendSignature(params, httpUrl);
		}
		DebugLog.debugWithTag(LOG_TAG, "httpUrl:" + httpUrl);
		monitor.onStart();

		NetworkInfo info = s_cm.getActiveNetworkInfo();
		String netType = null;

		if (info == null || !info.isAvailable()) {
			throw new ApiException3(-10002, "当前网络不可用,请检查网路设置", null);
		}

				// netType is still null here, so it always takes the active network's extra info
				// string, as in get.
				netType = (netType != null ? netType : info.getExtraInfo());


		long start_get = System.currentTimeMillis();
		try
        {
            HttpGet httpGet = new HttpGet(httpUrl);
            httpGet.setHeader(USER_AGENT, UserAgentConfig.USER_AGENT_TAB);
            httpGet.setHeader(ACCEPT_ENCODING, "gzip,deflate");
            httpGet.setHeader(ACCEPT_CHARSET, "UTF-8");
			httpGet.addHeader("_etag", etag);
            if (!TextUtils.isEmpty(params.getTag()))
                httpGet.addHeader("cookie", params.getTag());

                // Same proxy and network-label selection as in get.
                if (netType != null && netType.contains("wap"))
                {
					mnetType = "2g";

                    if (netType.equals("ctwap"))
                    {
                        HttpHost proxy = new HttpHost("10.0.0.200", 80);
                        httpGet.getParams().setParameter("http.route.default-proxy", proxy);
                    }
                    else
                    {
                        HttpHost proxy = new HttpHost("10.0.0.172", 80);
                        httpGet.getParams().setParameter("http.route.default-proxy", proxy);
                    }

                }
            // 异常统计需要获取网络(2g|3g|4g|wifi)
			else if (DeviceUtils.is3G())
				mnetType = "3g";
			else if (DeviceUtils.is4G())
				mnetType = "4g";
			else
				mnetType = "wifi";

			// Reports are filed under the "getByEtag" method label so they are kept apart from
			// get.
			HttpResponse response = HttpClientFactory.executeRequest(context, httpGet);
			//异常统计添加getByEtag
			NetErrorReporter.report(context, response, httpUrl, "getByEtag", mnetType, "");//网络异常统计

			StatusLine statusLine = response.getStatusLine();
            DebugLog.debugWithTag(LOG_TAG, String.valueOf(statusLine.getStatusCode()));

            // A 304 is handled before the 200 check and returns
            // {"returncode":304,"message":"","result":""} with the response's first _etag header.
            // A JSONException here is only printed, and control falls through to the status check.
            if(statusLine.getStatusCode() == 304){
				try {
					JSONObject obj = new JSONObject();

					obj.put("returncode", 304);
					obj.put("message", "");
					obj.put("result", "");

					String responseStr = obj.toString();

					String etagstr = "";
					// The first _etag header's value is taken, or "" when the response has none.
					if ((response.getHeaders("_etag") != null)&&
							(response.getHeaders("_etag").length>0) &&
							(response.getHeaders("_etag")[0] != null))
					{
						etagstr = response.getHeaders("_etag")[0].getValue();
					}

					monitor.onFinish();
					return new String[]{responseStr,etagstr};

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

            // Body reading, gzip handling and the Content-Hash check match get.
            if (statusLine.getStatusCode() == 200 || !isCheckStatus) {
				InputStream stream = response.getEntity().getContent();
				if (response.getEntity().getContentEncoding() != null
						&& response.getEntity().getContentEncoding().getValue()
								.contains("gzip")) {// 做过压缩处理
					stream = new GZIPInputStream(stream);
				}
				String responseStr;
				if (stream != null) {
					StringBuilder sb = new StringBuilder();
					try {
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(stream, "UTF-8"));
						String line = null;
						boolean isFirstLine = true;

						while ((line = reader.readLine()) != null) {
							sb.append(line).append("\n");
							if (isFirstLine) {
								isFirstLine = false;
							}
						}
					} finally {
						stream.close();
					}
					responseStr = sb.toString().trim();
				} else {
					responseStr = "";
				}

				long start_parse = System.currentTimeMillis();

				if(listener != null){
					listener.onHeader(response.getLastHeader("updatetime"));
				}

				// Same clock resync and recursive retry as in get, with the etag passed on
				// unchanged.
				if(response.containsHeader("_timestamp")){
					Header lastHead = response.getFirstHeader("_timestamp");
					long time = System.currentTimeMillis()/1000;
					AppPrefs2.setTimeStamp(Long.parseLong(lastHead.getValue()) - time);
					try {
						String strServerTimeStamp = ServerTimeManager.getInstance().getServerTimestamp("app");
						params.setTimeout(Long.parseLong(strServerTimeStamp));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (ApiException e1) {
						e1.printStackTrace();
					}
					params.getParams().subList(ownCount, params.getParams().size()).clear();
					return this.getByEtag(params, etag);
				}else{

					Header header = response.getLastHeader("Content-Hash");
					String headeMd5 = null;
					String retmd5 = null;
					if(header!=null){
						headeMd5 = header.getValue();
						DebugLog.debugWithTag(LOG_TAG, "header.getValue():" + header.getValue());
					}

					if(responseStr != null){
						retmd5 = CryptoUtils.md5(responseStr);
						DebugLog.debugWithTag(LOG_TAG, "retmd5:" + retmd5);
					}

					if(headeMd5 != null && retmd5 != null
							&& retmd5.toLowerCase().equals(headeMd5.toLowerCase())){

						DebugLog.debugWithTag(LOG_TAG, "encrytion ok!!!!");
					}else{

						DebugLog.debugWithTag(LOG_TAG, "encrytion failure!!!!");
					}
					DebugLog.debugWithTag(LOG_TAG, "start -endTime:"+(System.currentTimeMillis() - start_parse));



					long requestTime = System.currentTimeMillis() - start_parse;

					if(isJson){
						try {
							JSONObject json = new JSONObject(responseStr);
							if(null != json){
								if(!json.has("returncode")){
									// a body without returncode is accepted as is
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}


					boolean checkUpdate = !httpUrl.contains("startup.ashx")
							&& !httpUrl.contains("startrunningad");
					checkUpdate = checkUpdate && !params.getCacheable();

					//统计更新时间
					Header lastupdated = response.getLastHeader("LastUpdate");
					if(lastupdated!=null && checkUpdate){
						String value = lastupdated.getValue();
						Long lastUpdate = 0l;
						if(lastupdated != null){
							try{
								lastUpdate = Long.parseLong(value);
							}catch (NumberFormatException ex){
								ex.printStackTrace();
							}
						}
					}

					// The returned etag comes from the response's first _etag header, or "" when
					// it has none.
					String etagstr = "";

					if ((response.getHeaders("_etag") != null)&&
							(response.getHeaders("_etag").length>0) &&
							(response.getHeaders("_etag")[0] != null))
					{
						etagstr = response.getHeaders("_etag")[0].getValue();
					}

					monitor.onFinish();
					return new String[]{responseStr, etagstr};
				}
			} else {
				// A cacheable non-200 status leaves the try and returns null below, without
				// calling onFinish or onFailed.
				if (!params.getCacheable()) {
					throw new ApiException3(-10001,
                            "无效的响应，响应码: " + statusLine.toString());
				}
			}
		} catch (ApiException3 e) {
			NetErrorReporter.report(context, null, httpUrl, "getByEtag", mnetType, e.getMessage());//网络异常统计
			monitor.onFailed();
			throw e;
		} catch (ClientProtocolException e) {
			NetErrorReporter.report(context, null, httpUrl, "getByEtag", mnetType, e.getMessage());//网络异常统计
			monitor.onFailed();
			e.printStackTrace();
			// Unlike get, every caught failure in this method becomes -10002.
			throw new ApiException3(-10002,
					"网络请求失败, 请重试");
		}catch (IllegalStateException e) {
			NetErrorReporter.report(context, null, httpUrl, "getByEtag", mnetType, e.getMessage());//网络异常统计
			monitor.onFailed();
			e.printStackTrace();
			throw new ApiException3(-10002,
					"网络请求失败, 请重试");
		} catch (UnsupportedEncodingException e) {
			NetErrorReporter.report(context, null, httpUrl, "getByEtag", mnetType, e.getMessage());//网络异常统计
			monitor.onFailed();
			e.printStackTrace();
			throw new ApiException3(-10002,
					"网络请求失败, 请重试");
		} catch (IOException e) {
			NetErrorReporter.report(context, null, httpUrl, "getByEtag", mnetType, e.getMessage());//网络异常统计
			monitor.onFailed();
			e.printStackTrace();
			throw new ApiException3(-10002,
					"网络请求失败, 请重试");
		}catch (Exception e)
        {
			NetErrorReporter.report(context, null, httpUrl, "getByEtag", mnetType, e.getMessage());//网络异常统计
			monitor.onFailed();
            e.printStackTrace();
			throw new ApiException3(-10002,
					"网络请求失败, 请重试");
        }
		return null;
	}

	/**
	 * Signs with params.getTimeout() as the timestamp and stores the sign text as the params'
	 * suffix. It then appends _timestamp and _sign with "?" when the URL has no query yet and "&"
	 * otherwise: "…/a" becomes "…/a?_timestamp=T&_sign=S".
	 */
	private String appendSignature(RequestParams params, String httpUrl){
		long time = params.getTimeout();
		params.setSuffix(StorageState.getSignText());
		String sign = sign(params.getParams(), params.getSuffix(), time);
		String timestamp = String.valueOf(time);
		if (httpUrl.contains("?")) {
			httpUrl += "&_timestamp=" + timestamp + "&_sign=" + sign;
		} else {
			httpUrl += "?_timestamp=" + timestamp + "&_sign=" + sign;
		}
		return httpUrl;
	}

	/**
	 * Sends the parameters as a form body to the bare base URL and returns the body on a 200
	 * status. Any other status returns null after onFinish, without an exception.
	 */
	public String post(RequestParams params) throws ApiException3 {
		responseBody = null;
		// This availability check runs before monitor.onStart, so its exception reaches neither
		// the monitor nor NetErrorReporter.
		NetworkInfo info = s_cm.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			throw new ApiException3(-10002, "当前网络不可用,请检查网路设置", null);
		}
		String netType = null;
			netType = info.getExtraInfo();
		String mnetType = "unknown";
		// Only the label is chosen here; unlike the GET methods, post sets no proxy.
		if (netType != null && netType.contains("wap")) {
			mnetType = "2g";
		}
		else if (DeviceUtils.is3G())
			mnetType = "3g";
		else if (DeviceUtils.is4G())
			mnetType = "4g";
		else
			mnetType = "wifi";

		String httpUrl = params.getBaseUrl();
		List<NameValuePair> para =params.getParams();
		// Count taken before the common parameters, _timestamp and _sign are added; the retry
		// clears everything from this index onward.
		int ownCount = para.size();

		//公共参数
		if(params.getBaseUrl().contains("i.api.calbedor.com.cn") || params.getBaseUrl().contains("account.calbedor.com.cn"))
			params.getParams().add(new BasicNameValuePair("_appid", "clubapp.android"));
		else
			params.getParams().add(new BasicNameValuePair("_appid", "clubapp"));

		params.getParams().add(new BasicNameValuePair("_v", MyApplication.getInstance2().getAppVersion()));
		params.getParams().add(new BasicNameValuePair("_autohomeua", UserAgentConfig.USER_AGENT_TAB));
		// 增加随机数字，防止缓存
		params.getParams().add(new BasicNameValuePair("_random", UUID.randomUUID().toString()));
		// In post, _timestamp and _sign go into the form parameters rather than the URL.
		// _timestamp is added before signing, and sign overwrites that key with the same value.
		if(params.getLocal()){
			long time = params.getTimeout();
			para.add(new BasicNameValuePair("_timestamp", String
					.valueOf(time)));
			params.setSuffix(StorageState.getSignText());
			para.add(new BasicNameValuePair("_sign", sign(para,
					params.getSuffix(), time)));
		}
		// A failure of this second availability check comes after onStart and is thrown outside
		// the try, so onFailed is not called.
		monitor.onStart();
		if (!NetworkUtil.isNetworkAvailable()) {
			throw new ApiException3(-10002, "当前网络不可用,请检查网路设置", null);
		}
		StringBuffer sb = new StringBuffer();
			try {

                HttpPost post = new HttpPost(httpUrl);
                // The form is encoded with the params' encoding, so that value must name a charset
                // the platform supports or UnsupportedEncodingException maps to -10000.
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(para,
						params.getEncoding());
				post.setEntity(entity);
				post.setHeader(USER_AGENT, UserAgentConfig.USER_AGENT_TAB);
                // Reads the encoded form back, joining lines with spaces, so it can be logged and
                // appended after "?" to the URL in error reports.
                InputStream inStream = post.getEntity().getContent();
                try
                {
                    BufferedReader in = new BufferedReader(new InputStreamReader(inStream));
                    String line = null;
                    while ((line = in.readLine()) != null)
                    {
                        sb.append(line + " ");
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                DebugLog.debugWithTag(LOG_TAG, "sb:" + sb.toString());
                // Uses the factory's variant without Expect: 100-continue for this POST.
                HttpResponse httpResponse = HttpClientFactory.executeRequestNoExpectContinue(context,post);

                // 异常统计埋点
                NetErrorReporter.report(context, httpResponse, httpUrl + "?" + sb.toString(), "post", mnetType, "");//网络异常统计


				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					responseBody = EntityUtils.toString(httpResponse.getEntity());
				}
				// The resync is checked whatever the status, so a non-200 response carrying
				// _timestamp still triggers a resend.
				if(httpResponse.containsHeader("_timestamp")){
					Header lastHead = httpResponse.getFirstHeader("_timestamp");
					long time = System.currentTimeMillis()/1000;
					AppPrefs2.setTimeStamp(Long.parseLong(lastHead.getValue()) - time);
					try {
						String strServerTimeStamp = ServerTimeManager.getInstance().getServerTimestamp("app");
						params.setTimeout(Long.parseLong(strServerTimeStamp));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (ApiException e1) {
						e1.printStackTrace();
					}
					// drop what this call added; the resend adds the common params, _timestamp and _sign anew
					para.subList(ownCount, para.size()).clear();
					// The recursive call repeats the network checks and monitor.onStart.
					return this.post(params);
				}

			} catch (UnsupportedEncodingException e) {
				NetErrorReporter.report(context, null, httpUrl + "?" + sb.toString(), "post", mnetType, e.getMessage());//网络异常统计
				monitor.onFailed();
                e.printStackTrace();
                throw new ApiException3(-10000,
						"网络请求失败, 请重试");
			} catch (ClientProtocolException e)
            {
				NetErrorReporter.report(context, null, httpUrl + "?" + sb.toString(), "post", mnetType, e.getMessage());//网络异常统计
				monitor.onFailed();
                e.printStackTrace();
				throw new ApiException3(-10000,
						"网络请求失败, 请重试");
			} catch (ParseException e) {
				NetErrorReporter.report(context, null, httpUrl + "?" + sb.toString(), "post", mnetType, e.getMessage());//网络异常统计
				monitor.onFailed();
				e.printStackTrace();
				throw new ApiException3(-10000,
						"网络请求失败, 请重试");
			} catch (IOException e) {
				NetErrorReporter.report(context, null, httpUrl + "?" + sb.toString(), "post", mnetType, e.getMessage());//网络异常统计
				monitor.onFailed();
				e.printStackTrace();
				throw new ApiException3(-10000,
						"网络请求失败, 请重试");
			}catch (Exception e)
            {
				NetErrorReporter.report(context, null, httpUrl + "?" + sb.toString(), "post", mnetType, e.getMessage());//网络异常统计
				monitor.onFailed();
                e.printStackTrace();
				throw new ApiException3(-10000,
						"网络请求失败, 请重试");
            }
		// Reached on any status when no _timestamp header came back.
		monitor.onFinish();
		return responseBody;
	}


	/**
	 * Builds an uppercase MD5 over the parameters sorted by name. The string is the suffix, then
	 * each name followed by its value, then the suffix again. For b=2, a=1, timestamp 5 and suffix
	 * S, it hashes "S_timestamp5a1b2S", since '_' sorts before lowercase letters.
	 */
	public static String sign(List<NameValuePair> para, String suffix,
			long timeStamp) {
		// TreeMap orders keys by String natural order and keeps the last value for a duplicate
		// name, so repeated parameters are signed once.
		Map<String, String> map = new TreeMap<String, String>();
		for (int i = 0; i < para.size(); ++i) {
			map.put(para.get(i).getName(), para.get(i).getValue());
		}
		// Set after the loop, so any _timestamp already in the list is replaced by the timeStamp
		// argument.
		map.put("_timestamp", String.valueOf(timeStamp));
		StringBuffer sb = new StringBuffer();
		sb.append(suffix);
		for (Map.Entry<String, String> entry : map.entrySet()) {
			sb.append(entry.getKey());
			sb.append(entry.getValue());
		}
		sb.append(suffix);
		return UrlUtils.md5(sb.toString()).toUpperCase();
	}


}
