/*
 * Sends HTTP GET and URL-encoded form POST requests through the Apache HttpClient API and returns
 * the response body as a string; getByEtag also returns the etag the server sent back. Each call
 * first appends a shared set of parameters, can sign them with sign() (through signUrl() for GET,
 * inline for POST), checks connectivity, and executes through HttpClientFactory. Outcomes are
 * reported to NetErrorReporter and to a LoggingNetListener. When a response carries a _timestamp
 * header, the call stores the server clock offset, refreshes the request timestamp, trims the
 * parameter list back to the caller's entries and calls itself again. Failures become a
 * RequestException with a negative code.
 */
package com.calbedor.autoclub.common.request2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.analytics.UserAgentConstants;
import com.calbedor.autoclub.common.cache.AppStateHelper;
import com.calbedor.autoclub.common.database.AppPreferences;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.exception.RequestException;
import com.calbedor.autoclub.common.image.CryptoUtil;
import com.calbedor.autoclub.common.image.DeviceUtils;
import com.calbedor.autoclub.common.image.LogUtils;
import com.calbedor.autoclub.common.image.NetworkUtils;
import com.calbedor.autoclub.common.request.ServerTimeHelper;
import com.calbedor.autoclub.common.util.NetErrorReporter;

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
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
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
 * Each instance holds one callback, one monitor and the last post body. The ConnectivityManager is
 * static and shared by every instance.
 */
public class AhBaseRequest {
    /**
     * Holds the body of the most recent post() on this instance. It is reset at the start of each
     * post() and stays null when the status is not 200.
     */
    private String postResult = null;
    private Context context;

    /**
     * Static, so each constructor call overwrites it. It comes from the application context, not
     * from the context passed in.
     */
    private static ConnectivityManager connectivityManager;

    private static final String USER_AGENT_HEADER = "User-Agent";

    private static final String ACCEPT_ENCODING_HEADER = "Accept-Encoding";

    private static final String ACCEPT_CHARSET_HEADER = "Accept-Charset";

    /**
     * Receives the updatetime response header from get() and getByEtag(). Both check it for null
     * before use.
     */
    protected NetCallback listener;
    /**
     * Wraps the same listener and receives the start, response-statistics, finished and failed
     * events for each request attempt.
     */
    protected LoggingNetListener monitor;

    private static final String TAG = "AHBaseRequest";

    /**
     * The stored context is used only for HttpClientFactory and NetErrorReporter. The monitor is
     * built around the listener given here, so both fields always refer to the same callback.
     */
    public AhBaseRequest(Context context, NetCallback listener) {
        this.context = context;
        this.listener = listener;
        connectivityManager = (ConnectivityManager) MyApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        monitor = new LoggingNetListener(listener);
    }

    /**
     * Runs a GET and returns the trimmed body. It returns null when the status is rejected but the
     * request is cache-backed, and throws RequestException for every other failure.
     */
    public String get(RequestParams param) throws RequestException {
        // Records the size of the caller's parameter list before four common parameters are added,
        // so they can be trimmed before a resend. Example: 3 caller entries become 7, and
        // subList(3, 7).clear() restores the original 3.
        int ownCount = param.getParams().size();
        // A path naming either of these hosts gets the longer _appid value; every other path gets
        // the short one.
        if (param.getPath().contains("i.api.calbedor.com.cn") || param.getPath().contains("account.calbedor.com.cn")) {
            param.getParams().add(new BasicNameValuePair("_appid", "clubapp.android"));
        } else {
            param.getParams().add(new BasicNameValuePair("_appid", "clubapp"));
        }
        param.getParams().add(new BasicNameValuePair("_v", MyApplication.getInstance().getVersionName()));
        param.getParams().add(new BasicNameValuePair("_autohomeua", UserAgentConstants.USER_AGENT_TABBED));
        // A fresh UUID per attempt makes each request URL unique, even for identical calls.
        param.getParams().add(new BasicNameValuePair("_random", UUID.randomUUID().toString()));

        String retString = null;
        String networkType = "unknown";
        String httpUrl = null;
        boolean isJson = false;
        boolean isDoCheckCode = false;
        // The URL is built after the common parameters are appended, so they appear in its query
        // string.
        httpUrl = param.buildUrl();
        MyApplication.getInstance();
        // Cache-backed requests and the three listed endpoints are excluded from the JSON parse
        // further down.
        isJson = !param.isUseCache()
                && !httpUrl.contains("push.app.autohome")
                && !httpUrl.contains("system/timestamp")
                && !httpUrl.contains("YouMeng.ashx");

        // For the timestamp, YouMeng.ashx and push endpoints the status code is not checked, and
        // the body is read whatever the status.
        isDoCheckCode = !httpUrl.contains("system/timestamp")
                && !httpUrl.contains("YouMeng.ashx")
                && !httpUrl.contains("push.app.autohome");

        // Only forced refreshes are signed. The signature covers the parameter list as it stands
        // now, common parameters included.
        if (param.isForceRefresh()) {
            httpUrl = signUrl(param, httpUrl);
        }
        LogUtils.debug(TAG, "httpUrl:" + httpUrl);
        // Fires once per attempt, so a resend triggered by a _timestamp header fires it again.
        monitor.onRequestStart();
        // A null NetworkInfo means there is no active network. That case skips the request and
        // throws the -10002 exception at the end.
        NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
            String extraInfo = mNetworkInfo.getExtraInfo();
            long startTimestamp = System.currentTimeMillis();
            try {
                HttpGet request = new HttpGet(httpUrl);
                request.setHeader(USER_AGENT_HEADER, UserAgentConstants.USER_AGENT_TABBED);
                request.setHeader(ACCEPT_ENCODING_HEADER, "gzip,deflate");
                request.setHeader(ACCEPT_CHARSET_HEADER, "UTF-8");
                // A non-empty tag is sent verbatim as the cookie header value.
                if (!TextUtils.isEmpty(param.getTag())) {
                    request.addHeader("cookie", param.getTag());
                }
                // WAP access points go through the operator's proxy
                if (extraInfo != null && extraInfo.contains("wap")) {
                    networkType = "2g";
                    if (extraInfo.equals("ctwap")) {
                        HttpHost proxy = new HttpHost("10.0.0.200", 80);
                        request.getParams().setParameter("http.route.default-proxy", proxy);
                    } else {
                        HttpHost proxy = new HttpHost("10.0.0.172", 80);
                        request.getParams().setParameter("http.route.default-proxy", proxy);
                    }

                } else {
                    // networkType only labels the NetErrorReporter reports. 3G is tested before
                    // 4G, and anything else counts as wifi.
                    if (DeviceUtils.is3G())
                        networkType = "3g";
                    else if (DeviceUtils.is4G()) {
                        networkType = "4g";
                    } else
                        networkType = "wifi";
                }
                HttpResponse response = HttpClientFactory.executeRequest(context, request);
                long endTimestamp = System.currentTimeMillis();
                StatusLine statusLine = response.getStatusLine();
                String returnCode = statusLine.toString();
                LogUtils.debug(TAG, statusLine.getStatusCode() + "");
                // The duration runs from just before the request is built until the response
                // returns. A missing entity reports size 0; an entity of unknown length reports
                // -1, as HttpEntity defines it.
                monitor.onResponseStats(statusLine.getStatusCode(), startTimestamp, endTimestamp - startTimestamp, null == response.getEntity() ? 0 : response.getEntity().getContentLength());
                // Every completed response is reported, successful or not, with an empty message.
                NetErrorReporter.report(context, response, httpUrl, "get", networkType, "");
                // Accepts a 200, or any status for the endpoints exempt from the code check.
                if (statusLine.getStatusCode() == HttpStatus.SC_OK || !isDoCheckCode) {
                    HttpEntity entity = response.getEntity();
                    InputStream stream = entity.getContent();
                    // The stream is unwrapped only when Content-Encoding mentions gzip; otherwise
                    // it is read as received.
                    if (response.getEntity().getContentEncoding() != null && response.getEntity().getContentEncoding().getValue().contains("gzip")) {
                        stream = new GZIPInputStream(stream);
                    }
                    String line = null;
                    if (null != stream) {
                        StringBuilder sb = new StringBuilder();
                        BufferedReader reader;
                        boolean first = true;
                        try {
                            reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
                            // readLine drops line terminators, so lines are rejoined with \n and
                            // the final trim removes the trailing one. A body of "a\r\nb\r\n"
                            // becomes "a\nb".
                            while (null != (line = reader.readLine())) {
                                sb.append(line).append("\n");
                                if (first)
                                    first = false;
                            }

                        } finally {
                            // Runs even if reading fails. Closing a GZIPInputStream also closes
                            // the entity stream it wraps.
                            stream.close();
                        }
                        retString = sb.toString().trim();
                    } else {
                        retString = "";
                    }
                    LogUtils.debug(TAG, "response is:");
                    LogUtils.debug(TAG, retString);
                    long startTime = System.currentTimeMillis();
                    // Passes the last updatetime header, or null when the server sent none.
                    if (null != listener)
                        listener.onHeader(response.getLastHeader("updatetime"));
                    // The server sent its own timestamp: store the clock offset and send the request again
                    if (response.containsHeader("_timestamp")) {
                        Header timestamp = response.getFirstHeader("_timestamp");
                        // The stored offset is server seconds minus device seconds: a header of
                        // 1000100 against a device clock of 1000000 stores 100. A non-numeric
                        // header throws NumberFormatException, which reaches the final catch as
                        // code -10002.
                        long currentTime = System.currentTimeMillis() / 1000;
                        AppPreferences.setTimeStamp(Long.parseLong(timestamp.getValue()) - currentTime);
                        try {
                            // If fetching the server time fails, the error is printed and the old
                            // timestamp is kept; the resend still happens.
                            param.setTimestamp(Long.parseLong(ServerTimeHelper.getInstance().fetchServerTime("app")));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (ApiException e) {
                            e.printStackTrace();
                        }
                        // drop what this call added; the resend adds the common params anew
                        param.getParams().subList(ownCount, param.getParams().size()).clear();
                        // The resend builds, signs and monitors its own request. Its result or
                        // exception replaces this attempt's.
                        retString = get(param);
                    } else {
                        Header header = response.getLastHeader("Content-Hash");
                        String contentMd5 = null;
                        if (null != header) {
                            contentMd5 = header.getValue();
                            LogUtils.debug(TAG, "header.getValue():" + header.getValue());
                        }
                        String retmd5 = null;
                        if (retString != null) {
                            retmd5 = CryptoUtil.md5Utf8(retString);
                            LogUtils.debug(TAG, "retmd5:" + retmd5);
                        }

                        if (contentMd5 != null && retmd5 != null && retmd5.toLowerCase().equals(contentMd5.toLowerCase())) {
                            LogUtils.debug(TAG, "encrytion ok!!!!");

                        } else {
                            LogUtils.debug(TAG, "encrytion failure!!!!");
                        }
                        LogUtils.debug(TAG, "start -endTime:" + (System.currentTimeMillis() - startTime));
                        long t = System.currentTimeMillis();
                        if (isJson) {
                            try {
                                JSONObject json = new JSONObject(retString);
                                if (json != null) {
                                    json.has("returncode");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        boolean isNetInterface = !httpUrl.contains("startup.ashx") && !httpUrl.contains("startrunningad") && !param.isUseCache();
                        Header LastUpdateTime = response.getLastHeader("LastUpdate");
                        if (null != LastUpdateTime && isNetInterface) {
                            String updatetime = LastUpdateTime.getValue();
                            if (null != LastUpdateTime) {
                                try {
                                    Long.parseLong(updatetime);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Reached only on the path without a resend; a resend reports its own
                        // finish.
                        monitor.onRequestFinished();
                    }
                } else {
                    // The message joins fixed text with the full status line. Cache-backed
                    // requests skip the throw and return null.
                    String errorMsg = "\u65e0\u6548\u7684\u54cd\u5e94\uff0c\u54cd\u5e94\u7801: " + returnCode;
                    if (!param.isUseCache()) {
                        throw new RequestException(-10001, errorMsg);
                    }
                }
            } catch (RequestException e) {
                // A RequestException, including the -10001 above and any thrown by a resend, is
                // reported and rethrown unchanged.
                NetErrorReporter.report(context, null, httpUrl, "get", networkType, e.getMessage());
                monitor.onRequestFailed();
                throw e;
            } catch (ClientProtocolException e) {
                // Protocol, state, encoding and I/O errors are reported with their original
                // message and rethrown as code -10000.
                NetErrorReporter.report(context, null, httpUrl, "get", networkType, e.getMessage());
                monitor.onRequestFailed();
                e.printStackTrace();
                throw new RequestException(-10000, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25, \u8bf7\u91cd\u8bd5");
            } catch (IllegalStateException e) {
                NetErrorReporter.report(context, null, httpUrl, "get", networkType, e.getMessage());
                monitor.onRequestFailed();
                e.printStackTrace();
                throw new RequestException(-10000, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25, \u8bf7\u91cd\u8bd5");
            } catch (UnsupportedEncodingException e) {
                NetErrorReporter.report(context, null, httpUrl, "get", networkType, e.getMessage());
                monitor.onRequestFailed();
                e.printStackTrace();
                throw new RequestException(-10000, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25, \u8bf7\u91cd\u8bd5");
            } catch (IOException e) {
                NetErrorReporter.report(context, null, httpUrl, "get", networkType, e.getMessage());
                monitor.onRequestFailed();
                e.printStackTrace();
                throw new RequestException(-10000, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25, \u8bf7\u91cd\u8bd5");
            } catch (Exception e) {
                // Any other error, such as a runtime exception while parsing a header, becomes
                // code -10002.
                NetErrorReporter.report(context, null, httpUrl, "get", networkType, e.getMessage());
                monitor.onRequestFailed();
                e.printStackTrace();
                throw new RequestException(-10002, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25, \u8bf7\u91cd\u8bd5");
            }

        } else {
            // No request is sent on this path, but onRequestStart has already fired for this
            // attempt.
            throw new RequestException(-10002, "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528,\u8bf7\u68c0\u67e5\u7f51\u8def\u8bbe\u7f6e", null);
        }
        return retString;
    }

    /**
     * @return [0] the response body, [1] the etag returned by the server
     * @throws RequestException
     */
    public String[] getByEtag(RequestParams param, String etag) throws RequestException {
        // Same flow as get(), but the etag goes out both as a _etag query parameter and as a _etag
        // header, and five parameters are added. All five are trimmed before a resend so the
        // recursive call can add them again. Returns null when the status is rejected but the
        // request is cache-backed.
        int ownCount = param.getParams().size();
        if (param.getPath().contains("i.api.calbedor.com.cn") || param.getPath().contains("account.calbedor.com.cn")) {
            param.getParams().add(new BasicNameValuePair("_appid", "clubapp.android"));
        } else {
            param.getParams().add(new BasicNameValuePair("_appid", "clubapp"));
        }
        param.getParams().add(new BasicNameValuePair("_v", MyApplication.getInstance().getVersionName()));
        param.getParams().add(new BasicNameValuePair("_autohomeua", UserAgentConstants.USER_AGENT_TABBED));
        param.getParams().add(new BasicNameValuePair("_random", UUID.randomUUID().toString()));
        param.getParams().add(new BasicNameValuePair("_etag", etag));

        String retString = null;
        String networkType = "unknown";
        String httpUrl = null;
        boolean isJson = false;
        boolean isDoCheckCode = false;
        httpUrl = param.buildUrl();
        MyApplication.getInstance();
        isJson = !param.isUseCache()
                && !httpUrl.contains("push.app.autohome")
                && !httpUrl.contains("system/timestamp")
                && !httpUrl.contains("YouMeng.ashx");

        isDoCheckCode = !httpUrl.contains("system/timestamp")
                && !httpUrl.contains("YouMeng.ashx")
                && !httpUrl.contains("push.app.autohome");

        if (param.isForceRefresh()) {
            httpUrl = signUrl(param, httpUrl);
        }
        LogUtils.debug(TAG, "httpUrl:" + httpUrl);
        monitor.onRequestStart();
        NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Slot 0 receives the body and slot 1 the etag taken from the response.
        String[] result = new String[2];
        if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
            String extraInfo = mNetworkInfo.getExtraInfo();
            long startTimestamp = System.currentTimeMillis();
            try {
                HttpGet request = new HttpGet(httpUrl);
                request.setHeader(USER_AGENT_HEADER, UserAgentConstants.USER_AGENT_TABBED);
                request.setHeader(ACCEPT_ENCODING_HEADER, "gzip,deflate");
                request.setHeader(ACCEPT_CHARSET_HEADER, "UTF-8");
                request.addHeader("_etag", etag);
                if (!TextUtils.isEmpty(param.getTag())) {
                    request.addHeader("cookie", param.getTag());
                }
                // WAP access points go through the operator's proxy
                if (extraInfo != null && extraInfo.contains("wap")) {
                    networkType = "2g";
                    if (extraInfo.equals("ctwap")) {
                        HttpHost proxy = new HttpHost("10.0.0.200", 80);
                        request.getParams().setParameter("http.route.default-proxy", proxy);
                    } else {
                        HttpHost proxy = new HttpHost("10.0.0.172", 80);
                        request.getParams().setParameter("http.route.default-proxy", proxy);
                    }

                } else {
                    if (DeviceUtils.is3G())
                        networkType = "3g";
                    else if (DeviceUtils.is4G()) {
                        networkType = "4g";
                    } else
                        networkType = "wifi";
                }
                HttpResponse response = HttpClientFactory.executeRequest(context, request);
                long endTimestamp = System.currentTimeMillis();
                NetErrorReporter.report(context, response, httpUrl, "getByEtag", networkType, "");
                StatusLine statusLine = response.getStatusLine();
                String returnCode = statusLine.toString();
                LogUtils.debug(TAG, statusLine.getStatusCode() + "");
                monitor.onResponseStats(statusLine.getStatusCode(), startTimestamp, endTimestamp - startTimestamp, null == response.getEntity() ? 0 : response.getEntity().getContentLength());
                // Not modified: answer with a synthetic result and the server's etag
                if (statusLine.getStatusCode() == 304) {
                    try {
                        // The synthetic body is {"returncode":304,"message":"","result":""}. The
                        // etag is the first _etag response header, or "" when there is none. The
                        // response body is not read.
                        JSONObject returnObject = new JSONObject();
                        returnObject.put("returncode", 304);
                        returnObject.put("message", "");
                        returnObject.put("result", "");
                        String cacheETag = "";
                        // getHeaders returns an empty array when the header is absent, so the
                        // length check decides the fallback to "".
                        if (response.getHeaders("_etag") != null && response.getHeaders("_etag").length > 0 && response.getHeaders("_etag")[0] != null) {
                            cacheETag = response.getHeaders("_etag")[0].getValue();
                        }
                        result[0] = returnObject.toString();
                        result[1] = cacheETag;
                        monitor.onRequestFinished();
                        return result;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                if (statusLine.getStatusCode() == HttpStatus.SC_OK || !isDoCheckCode) {
                    HttpEntity entity = response.getEntity();
                    InputStream stream = entity.getContent();
                    if (response.getEntity().getContentEncoding() != null && response.getEntity().getContentEncoding().getValue().contains("gzip")) {
                        stream = new GZIPInputStream(stream);
                    }
                    String line = null;
                    if (null != stream) {
                        StringBuilder sb = new StringBuilder();
                        BufferedReader reader;
                        boolean first = true;
                        try {
                            reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
                            while (null != (line = reader.readLine())) {
                                sb.append(line).append("\n");
                                if (first)
                                    first = false;
                            }

                        } finally {
                            stream.close();
                        }
                        retString = sb.toString().trim();
                        result[0] = retString;
                    } else {
                        // Slot 0 becomes "" when the entity yields no stream.
                        result[0] = "";
                    }
                    long startTime = System.currentTimeMillis();
                    if (null != listener) {
                        listener.onHeader(response.getLastHeader("updatetime"));
                    }
                    // The server sent its own timestamp: store the clock offset and send the request again
                    if (response.containsHeader("_timestamp")) {
                        Header timestamp = response.getFirstHeader("_timestamp");
                        long currentTime = System.currentTimeMillis() / 1000;
                        AppPreferences.setTimeStamp(Long.parseLong(timestamp.getValue()) - currentTime);
                        try {
                            param.setTimestamp(Long.parseLong(ServerTimeHelper.getInstance().fetchServerTime("app")));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (ApiException e) {
                            e.printStackTrace();
                        }
                        // drop what this call added; the resend adds the common params and _etag anew
                        param.getParams().subList(ownCount, param.getParams().size()).clear();
                        // The resend's array replaces this one, etag slot included.
                        result = getByEtag(param, etag);
                    } else {
                        Header header = response.getLastHeader("Content-Hash");
                        String contentMd5 = null;
                        if (null != header) {
                            contentMd5 = header.getValue();
                            LogUtils.debug(TAG, "header.getValue():" + header.getValue());
                        }
                        String retmd5 = null;
                        if (result != null) {
                            retmd5 = CryptoUtil.md5Utf8(result[0]);
                            LogUtils.debug(TAG, "retmd5:" + retmd5);
                        }

                        if (contentMd5 != null && retmd5 != null && retmd5.toLowerCase().equals(contentMd5.toLowerCase())) {
                            LogUtils.debug(TAG, "encrytion ok!!!!");

                        } else {
                            LogUtils.debug(TAG, "encrytion failure!!!!");
                        }
                        LogUtils.debug(TAG, "start -endTime:" + (System.currentTimeMillis() - startTime));
                        long t = System.currentTimeMillis();
                        if (isJson) {
                            try {
                                JSONObject json = new JSONObject(result[0]);
                                if (json != null) {
                                    json.has("returncode");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        boolean isNetInterface = !httpUrl.contains("startup.ashx") && !httpUrl.contains("startrunningad") && !param.isUseCache();
                        Header LastUpdateTime = response.getLastHeader("LastUpdate");
                        if (null != LastUpdateTime && isNetInterface) {
                            String updatetime = LastUpdateTime.getValue();
                            if (null != LastUpdateTime) {
                                try {
                                    Long.parseLong(updatetime);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The etag is read only on the path without a resend; an absent header
                        // leaves "".
                        String cacheETag = "";
                        if (response.getHeaders("_etag") != null && response.getHeaders("_etag").length > 0 && response.getHeaders("_etag")[0] != null) {
                            cacheETag = response.getHeaders("_etag")[0].getValue();
                        }
                        result[1] = cacheETag;
                        monitor.onRequestFinished();
                    }
                } else {
                    String errorMsg = "\u65e0\u6548\u7684\u54cd\u5e94\uff0c\u54cd\u5e94\u7801: " + returnCode;
                    if (!param.isUseCache()) {
                        throw new RequestException(-10001, errorMsg);
                    }
                    // A cache-backed rejection returns null instead of an array.
                    result = null;
                }
            } catch (RequestException e) {
                // Every wrapped failure in this method uses code -10002. A RequestException is
                // rethrown with its own code.
                NetErrorReporter.report(context, null, httpUrl, "getByEtag", networkType, e.getMessage());
                monitor.onRequestFailed();
                throw e;
            } catch (ClientProtocolException e) {
                NetErrorReporter.report(context, null, httpUrl, "getByEtag", networkType, e.getMessage());
                monitor.onRequestFailed();
                e.printStackTrace();
                throw new RequestException(-10002, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25, \u8bf7\u91cd\u8bd5");
            } catch (IllegalStateException e) {
                NetErrorReporter.report(context, null, httpUrl, "getByEtag", networkType, e.getMessage());
                monitor.onRequestFailed();
                e.printStackTrace();
                throw new RequestException(-10002, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25, \u8bf7\u91cd\u8bd5");
            } catch (UnsupportedEncodingException e) {
                NetErrorReporter.report(context, null, httpUrl, "getByEtag", networkType, e.getMessage());
                monitor.onRequestFailed();
                e.printStackTrace();
                throw new RequestException(-10002, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25, \u8bf7\u91cd\u8bd5");
            } catch (IOException e) {
                NetErrorReporter.report(context, null, httpUrl, "getByEtag", networkType, e.getMessage());
                monitor.onRequestFailed();
                e.printStackTrace();
                throw new RequestException(-10002, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25, \u8bf7\u91cd\u8bd5");
            } catch (Exception e) {
                NetErrorReporter.report(context, null, httpUrl, "getByEtag", networkType, e.getMessage());
                monitor.onRequestFailed();
                e.printStackTrace();
                throw new RequestException(-10002, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25, \u8bf7\u91cd\u8bd5");
            }

        } else {
            throw new RequestException(-10002, "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528,\u8bf7\u68c0\u67e5\u7f51\u8def\u8bbe\u7f6e", null);
        }
        return result;
    }

    /**
     * Reads the timestamp from param, which a _timestamp resend may have refreshed. It replaces
     * param's base URL with AppStateHelper's cached text and signs the current parameter list. The
     * two values are appended with & when the URL already has a query, otherwise with ?. So
     * "path?a=1" becomes "path?a=1&_timestamp=T&_sign=S", and "path" becomes
     * "path?_timestamp=T&_sign=S".
     */
    private String signUrl(RequestParams param, String httpUrl) {
        long timestamp = param.getTimestamp();
        param.setBaseUrl(AppStateHelper.getCachedText());
        String sigbin = sign(param.getParams(), param.getBaseUrl(), timestamp);
        String timestampString = String.valueOf(timestamp);
        httpUrl = httpUrl.contains("?") ? (httpUrl + "&_timestamp=" + timestampString + "&_sign=" + sigbin) : (httpUrl + "?_timestamp=" + timestampString + "&_sign=" + sigbin);
        return httpUrl;
    }

    /**
     * Sends the parameters as a URL-encoded form body and returns the body of a 200 response. Any
     * other status returns null without an exception. A _timestamp response header triggers a
     * resend, as in get().
     */
    public String post(RequestParams param) throws RequestException {
        // Resetting here keeps a previous call's body out of this result.
        postResult = null;

        // Connectivity is checked before any parameter is added, and again through NetworkUtils
        // just before sending.
        NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {

        } else {
            throw new RequestException(-10002, "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528,\u8bf7\u68c0\u67e5\u7f51\u8def\u8bbe\u7f6e", null);
        }
        String networkType = "unknown";
        // networkType only labels the NetErrorReporter reports here.
        String extraInfo = mNetworkInfo.getExtraInfo();
        if (extraInfo != null && extraInfo.contains("wap")) {
            networkType = "2g";
        } else {
            if (DeviceUtils.is3G())
                networkType = "3g";
            else if (DeviceUtils.is4G()) {
                networkType = "4g";
            } else
                networkType = "wifi";
        }

        String url = param.getPath();
        List<NameValuePair> params = param.getParams();
        // The count is taken on the list that is trimmed before a resend. With a forced refresh,
        // this call adds six entries after it.
        int ownCount = params.size();
        if (param.getPath().contains("i.api.calbedor.com.cn") || param.getPath().contains("account.calbedor.com.cn")) {
            param.getParams().add(new BasicNameValuePair("_appid", "clubapp.android"));
        } else {
            param.getParams().add(new BasicNameValuePair("_appid", "clubapp"));
        }
        param.getParams().add(new BasicNameValuePair("_v", MyApplication.getInstance().getVersionName()));
        param.getParams().add(new BasicNameValuePair("_autohomeua", UserAgentConstants.USER_AGENT_TABBED));
        param.getParams().add(new BasicNameValuePair("_random", UUID.randomUUID().toString()));
        // _timestamp is added before signing and _sign after it, so the signature never covers
        // itself. sign() sets _timestamp to the same value again, so the entry added here changes
        // nothing in the signed text.
        if (param.isForceRefresh()) {
            long timestamp = param.getTimestamp();
            params.add(new BasicNameValuePair("_timestamp", String.valueOf(timestamp)));
            param.setBaseUrl(AppStateHelper.getCachedText());
            String sigbin = sign(params, param.getBaseUrl(), timestamp);
            params.add(new BasicNameValuePair("_sign", sigbin));
        }
        monitor.onRequestStart();
        // This second check throws after onRequestStart has already fired.
        if (!NetworkUtils.isAvailable()) {
            throw new RequestException(-10002, "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528,\u8bf7\u68c0\u67e5\u7f51\u8def\u8bbe\u7f6e", null);
        }
        // Collects the encoded form text for the debug log and for the report string passed to
        // NetErrorReporter.
        StringBuffer sb = new StringBuffer();
        try {
            HttpPost httpPost = new HttpPost(url);
            // The request's own charset is used to percent-encode the form values.
            httpPost.setEntity(new UrlEncodedFormEntity(params, param.getCharset()));
            httpPost.setHeader(USER_AGENT_HEADER, UserAgentConstants.USER_AGENT_TABBED);
            // Read the encoded form body back for logging
            InputStream ins = httpPost.getEntity().getContent();
            BufferedReader in;
            String line;
            try {
                in = new BufferedReader(new InputStreamReader(ins));
                // UrlEncodedFormEntity is repeatable, so reading its content here for logging
                // leaves the body intact for sending. Lines are joined with a trailing space.
                while ((line = in.readLine()) != null) {
                    sb.append(line + " ");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtils.debug(TAG, "sb:" + sb.toString());
            // This variant sends no Expect: 100-continue, so the form body goes out with the
            // headers instead of waiting for a 100 response.
            HttpResponse response = HttpClientFactory.executeRequestNoExpectContinue(context, httpPost);
            // Reported as the path, a "?" and the form text, although the form actually travels in
            // the body.
            NetErrorReporter.report(context, response, url + "?" + sb.toString(), "post", networkType, "");
            // Only a 200 fills postResult; EntityUtils decodes it with the charset the entity
            // declares.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                postResult = EntityUtils.toString(response.getEntity());
                LogUtils.debug(TAG, "postResult");
                LogUtils.debug(TAG, postResult);
            }
            // The server sent its own timestamp: store the clock offset and send the request again
            if (response.containsHeader("_timestamp")) {
                // Checked for every status, so a non-200 response carrying the header still
                // triggers a resend.
                Header timestamp = response.getFirstHeader("_timestamp");
                long currentTime = System.currentTimeMillis() / 1000;
                AppPreferences.setTimeStamp(Long.parseLong(timestamp.getValue()) - currentTime);
                try {
                    param.setTimestamp(Long.parseLong(ServerTimeHelper.getInstance().fetchServerTime("app")));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                // drop what this call added; the resend adds the common params, _timestamp and _sign anew
                params.subList(ownCount, params.size()).clear();
                // The resend's result is returned directly, and that call reports its own finish
                // or failure.
                return post(param);
            }

        } catch (UnsupportedEncodingException e) {
            // Encoding, protocol, parse and I/O errors are reported with their original message
            // and rethrown as code -10000.
            NetErrorReporter.report(context, null, url + "?" + sb.toString(), "post", networkType, e.getMessage());
            monitor.onRequestFailed();
            e.printStackTrace();
            throw new RequestException(-10000, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25, \u8bf7\u91cd\u8bd5");
        } catch (ClientProtocolException e) {
            NetErrorReporter.report(context, null, url + "?" + sb.toString(), "post", networkType, e.getMessage());
            monitor.onRequestFailed();
            e.printStackTrace();
            throw new RequestException(-10000, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25, \u8bf7\u91cd\u8bd5");
        } catch (ParseException e) {
            NetErrorReporter.report(context, null, url + "?" + sb.toString(), "post", networkType, e.getMessage());
            monitor.onRequestFailed();
            e.printStackTrace();
            throw new RequestException(-10000, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25, \u8bf7\u91cd\u8bd5");
        } catch (IOException e) {
            NetErrorReporter.report(context, null, url + "?" + sb.toString(), "post", networkType, e.getMessage());
            monitor.onRequestFailed();
            e.printStackTrace();
            throw new RequestException(-10000, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25, \u8bf7\u91cd\u8bd5");
        } catch (Exception e) {
            // Also catches a RequestException thrown by a resend, which is reported again and
            // rethrown as -10000 whatever its original code.
            NetErrorReporter.report(context, null, url + "?" + sb.toString(), "post", networkType, e.getMessage());
            monitor.onRequestFailed();
            e.printStackTrace();
            throw new RequestException(-10000, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25, \u8bf7\u91cd\u8bd5");
        }
        // Reached only when no resend happened.
        monitor.onRequestFinished();
        return postResult;
    }

    /**
     * @param param_list
     *            the request parameters
     * @return upper-case digest of the key, the sorted parameters with the timestamp, and the key again
     */
    public static String sign(List<NameValuePair> param_list, String baseUrl, long timestamp) {
        // A TreeMap orders the names by String comparison and keeps the last value when a name
        // repeats. Each pair is then written as name followed by value, with no separator, between
        // two copies of baseUrl. Example: params b=2 and a=1 with timestamp 5 and baseUrl K give
        // "K_timestamp5a1b2K", because '_' sorts before lower-case letters.
        Map<String, String> treemap = new TreeMap<String, String>();
        for (int i = 0; i < param_list.size(); i++) {
            NameValuePair param = param_list.get(i);
            treemap.put(param.getName(), param.getValue());
        }
        // Written after the parameters, so it overrides any _timestamp already in the list, such
        // as the one post() adds.
        treemap.put("_timestamp", String.valueOf(timestamp));
        StringBuffer concat = new StringBuffer();
        concat.append(baseUrl);

        for (Map.Entry<String, String> entry : treemap.entrySet()) {
            concat.append(entry.getKey());
            concat.append(entry.getValue());
        }
        concat.append(baseUrl);
        // The text is MD5-hashed as UTF-8 and upper-cased, so equal inputs in any list order give
        // the same signature.
        return CryptoUtil.md5Utf8(concat.toString()).toUpperCase();
    }

}
