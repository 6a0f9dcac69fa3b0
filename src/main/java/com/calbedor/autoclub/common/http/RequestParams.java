/*
 * Holds the settings for one HTTP request, such as base URL, parameter list, headers, timeouts,
 * retries, encoding and cache flag, and turns them into a URL. buildUrl picks one of five formats
 * by the type given at construction: a query string, a hyphen-joined .html path with or without a
 * version prefix, or only the first parameter's value after a question mark. The static builders
 * can also be called on their own with any list, and each returns "" for a null list.
 */
package com.calbedor.autoclub.common.http;

import com.calbedor.autoclub.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class RequestParams {

    public final static int TYPE_QUERY = 1; //参数以？&拼接

    public final static int TYPE_PATH_VERSIONED = 2; //参数以-连接

    public final static int TYPE_FIRST_PARAM = 3; // 参数只有第一个,参数带？

    public final static int TYPE_QUERY_UTF8 = 4; // 参数以？&拼接
    public final static int TYPE_PATH = 5; // 参数以-连接
    /**
     * The encoding field defaults to ENCODING_UTF8 and is not consulted by buildUrl.
     */
    public final static String ENCODING_UTF8 = "utf-8";
    public final static String ENCODING_GB2312 = "gb2312";
    /**
     * These fields are package-private, so classes in this package can read them without the
     * getters.
     */
    String path;
    String domain;
    String suffix;
    String baseUrl;
    int connectTimeout;
    int readTimeout;
    int maxRetries;
    int priority;
    boolean local = false;
    String[] args;
    long timeout;
    Map<String, String> headers;
    List<NameValuePair> params;
    private String tag;
    private String encoding = ENCODING_UTF8;
    /**
     * Selects the buildUrl format. The no-argument constructor keeps TYPE_QUERY, and a value
     * outside the five constants makes buildUrl return an empty string.
     */
    private int type = TYPE_QUERY;
    private boolean cacheable;


    public RequestParams() {
        this.type = TYPE_QUERY;
    }

    public RequestParams(int type) {
        this.type = type;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /**
     * Example: TYPE_QUERY with base URL B and params (id,5),(q,a b) gives B?id=5&q=a+b. A null
     * base URL is appended as the text "null".
     */
    public String buildUrl() {
        StringBuffer urlBuffer = new StringBuffer();
        switch (type) {
            case TYPE_QUERY:
                urlBuffer.append(getBaseUrl());
                urlBuffer.append(buildQuery(getParams()));
                break;
            case TYPE_PATH_VERSIONED:
                urlBuffer.append(getBaseUrl());
                urlBuffer.append(buildVersionedPath(getParams()));
                break;
            // Only the first parameter's value is emitted, and no base URL goes in front.
            case TYPE_FIRST_PARAM:
                urlBuffer.append(buildFirstParam(getParams()));
                break;
            case TYPE_QUERY_UTF8:
                urlBuffer.append(getBaseUrl());
                urlBuffer.append(buildQueryUtf8(getParams()));
                break;
            case TYPE_PATH:
                urlBuffer.append(getBaseUrl());
                urlBuffer.append(buildPath(getParams()));
                break;
        }
        return urlBuffer.toString();
    }

    /**
     * 以？做为前缀，只传递第一个参数的值，不传递参数名称
     */
    public static String buildFirstParam(List<NameValuePair> paramList) {
        // A null or empty list gives "".
        // The value is not URL-encoded.
        if (paramList != null) {
            // A non-empty list returns its first value, and later entries are ignored.
            if (paramList.size() > 0) {
                return "?" + paramList.get(0).getValue();
            }
        } else {
            return "";
        }
        return "";
    }

    /**
     * Example: params (id,5),(page,2) give -a2-pm2-v, then the app's version name, then
     * -id5-page2.html. Names and values are joined raw, without URL encoding, and an empty list
     * still yields the prefix and .html.
     */
    public static String buildVersionedPath(List<NameValuePair> paramList) {
        if (paramList != null) {
            final StringBuilder builder = new StringBuilder();
            builder.append("-a2-pm2-v");
            builder.append(MyApplication.getInstance2().getVersionName());
            for (int i = 0; i < paramList.size(); i++) {
                NameValuePair param = paramList.get(i);
                builder.append("-" + param.getName());
                builder.append(param.getValue());
            }
            builder.append(".html");
            return builder.toString();
        }
        return "";
    }

    /**
     * Same joining as buildVersionedPath but without the version prefix: (id,5),(page,2) gives
     * -id5-page2.html, and an empty list gives only .html.
     */
    public static String buildPath(List<NameValuePair> paramList) {
        if (paramList != null) {
            final StringBuilder builder = new StringBuilder();
            for (int i = 0; i < paramList.size(); i++) {
                NameValuePair param = paramList.get(i);
                builder.append("-" + param.getName());
                builder.append(param.getValue());
            }
            builder.append(".html");
            return builder.toString();
        }
        return "";
    }

    public boolean getCacheable() {
        return cacheable;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    /**
     * The first pair gets a ? prefix and each later pair gets &. Null names or values become empty
     * strings and spaces encode as +, so (q,a b),(n,null) gives ?q=a+b&n=. An empty list gives "".
     */
    public static String buildQuery(List<NameValuePair> paramList) {
        if (paramList != null) {
            final StringBuilder builder = new StringBuilder();
            for (int i = 0; i < paramList.size(); i++) {
                NameValuePair param = paramList.get(i);
                if (i == 0) {
                    builder.append("?");
                    try {
                        builder.append((URLEncoder.encode(param.getName() == null ? "" : param.getName(),
                                "UTF-8")) + "=" + (URLEncoder.encode(param.getValue() == null ? "" : param.getValue(),
                                "UTF-8")));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                } else {
                    builder.append("&");
                    // Later pairs use the one-argument encode, which relies on the platform
                    // default charset rather than naming UTF-8.
                    builder.append((URLEncoder.encode(param.getName() == null ? "" : param.getName()))
                            + "="
                            + (URLEncoder.encode(param.getValue() == null ? "" : param.getValue())));

                }

            }
            return builder.toString();
        }
        return "";
    }

    /**
     * Same ?/& layout as buildQuery, but names and values go to the encoder unchanged, without the
     * null-to-empty replacement.
     */
    public static String buildQueryUtf8(List<NameValuePair> paramList) {
        if (paramList != null && paramList.size() > 0) {
            final StringBuilder builder = new StringBuilder();
            for (int i = 0; i < paramList.size(); i++) {
                NameValuePair param = paramList.get(i);
                if (i == 0) {
                    builder.append("?");
                    try {
                        builder.append(URLEncoder.encode(param.getName(), "UTF-8") + "=" + URLEncoder.encode(param.getValue(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    builder.append("&");
                    builder.append((URLEncoder.encode(param.getName())) + "=" + URLEncoder.encode(param.getValue()));
                }

            }
            return builder.toString();
        }

        return "";

    }


    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String[] getArgs() {
        return args;
    }

    public void setArgs(String[] args) {
        this.args = args;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public boolean getLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public List<NameValuePair> getParams() {
        return params;
    }

    public void setParams(List<NameValuePair> params) {
        this.params = params;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
