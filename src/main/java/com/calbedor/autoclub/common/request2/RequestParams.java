/*
 * Mutable description of one request: path, name-value parameters, headers, charset, paging,
 * version and caching flags. Most are package-private fields with plain accessors. buildUrl turns
 * the path and parameters into a URL string, choosing one of five static builders by requestType.
 * The builders are public and static, so they can also format a list on their own. Pairs appear in
 * the output in list order.
 */
package com.calbedor.autoclub.common.request2;

import com.calbedor.autoclub.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class RequestParams {
    public static final String CHARSET_UTF8="utf-8";
    public static final String CHARSET_GB2312="gb2312";
    private String charset=CHARSET_UTF8;
    private String extraInfo;
    /**
     * Selectors for buildUrl, fixed by the constructor; any other value makes buildUrl return an
     * empty string.
     */
    public static final int TYPE_QUERY=1;
    public static final int TYPE_PATH_VERSIONED=2;
    public static final int TYPE_FIRST_PARAM=3;
    public static final int TYPE_QUERY_UTF8=4;
    public static final int TYPE_PATH=5;

    /**
     * Defaults to TYPE_QUERY, which produces a plain encoded query string.
     */
    private int requestType=TYPE_QUERY;
    /**
     * Same as the field's default, so new RequestParams() builds a plain query URL.
     */
    public RequestParams()
    {
        this.requestType=TYPE_QUERY;
    }
    public RequestParams(int requestType)
    {
        this.requestType=requestType;
    }
    public String getCharset() {
        return charset;
    }
    public void setCharset(String charset) {
        this.charset = charset;
    }
    /**
     * Package-private fields are null or zero until set and can be read directly by classes in
     * this package.
     */
    String baseUrl;
    List<NameValuePair> params;

    String domain;
    String tag;
    String path;
    String [] keys;
    public String getBaseUrl() {
        return baseUrl;
    }
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
    public List<NameValuePair> getParams() {
        return params;
    }
    public void setParams(List<NameValuePair> params) {
        this.params = params;
    }

    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path = path;
    }

    public String getTag() {
        return tag;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDomain() {
        return domain;
    }
    public void setDomain(String domain) {
        this.domain = domain;
    }
    public String [] getKeys() {
        return keys;
    }
    public void setKeys(String []keys) {
        this.keys = keys;
    }

    Map<String,String> headers;
    public Map<String, String> getHeaders() {
        return headers;
    }
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * These flags and counters are only stored; buildUrl does not read them.
     */
    boolean forceRefresh=false;
    long timestamp;

    int pageIndex;

    int retryCount;
    public boolean isForceRefresh() {
        return forceRefresh;
    }
    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public long getTimestamp() {
        return timestamp;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getPageIndex() {
        return pageIndex;
    }
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getRetryCount() {
        return retryCount;
    }
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    int version;
    int sortType;
    private boolean useCache;

    public int getVersion() {
        return version;
    }
    public void setVersion(int version) {
        this.version = version;
    }

    public int getSortType() {
        return sortType;
    }
    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String buildUrl(){
        StringBuffer builder=new StringBuffer();

        // With no matching case nothing is appended and the result is empty.
        switch(requestType){
            case TYPE_QUERY:
                // TYPE_QUERY gives the path plus ?a=1&b=2, with each name and value URL-encoded.
                builder
                    .append(getPath()).append(buildQueryString(this.getParams()));
                break;
            // Example: path /news with [(p,1),(s,20)] gives /news-a2-pm2-v, the app version name,
            // then -p1-s20.html.
            case TYPE_PATH_VERSIONED:
                // 路径后接带版本号的横线参数
                builder.append(getPath())
                   .append(buildVersionedPath(this.getParams()));

                break;
            // Example: a first value of id=5 gives ?id=5; later pairs are ignored.
            case TYPE_FIRST_PARAM:
                // 只使用第一个参数的值作为查询串，不带路径
             builder.append(buildPrefixQuery(this.getParams()));
                break;

                // Same shape as TYPE_QUERY, but a null name or value is handed to URLEncoder as is
                // instead of being replaced by an empty string.
                case TYPE_QUERY_UTF8:
                    builder.append(getPath()).append(buildEncodedQuery(this.getParams()));
                    break;
                // Example: path /list with [(p,2)] gives /list-p2.html.
                case TYPE_PATH:
                    //使用横线跟参数加path
                  builder .append(getPath())
                        .append(buildPathSuffix(this.getParams()));
                    break;
        }
        return builder.toString();
    }

    /**
     * Uses only the first pair's value, without its name and without encoding. A null or empty
     * list gives the empty string.
     */
    public static String buildPrefixQuery(List<NameValuePair> params) {
        String prefix="";
        if(params!=null ){
            if(params.size()>0) prefix="?"+params.get(0).getValue();
        }else prefix="";
        return prefix;
    }
    /**
     * Appends -a2-pm2-v, the version name from MyApplication, then each pair as -name value with
     * no separator or encoding, then .html. A null list gives an empty string, while an empty list
     * still gives the version part and .html.
     */
    public static String buildVersionedPath(List<NameValuePair> params) {

        String result="";
        if(params!=null){
            StringBuilder sb = new StringBuilder();
            sb.append("-a2-pm2-v");
            String versionName=MyApplication.getInstance().getVersionName();
            sb.append(versionName);

            for (int i = 0; i < params.size(); i++) {
                NameValuePair pair = params.get(i);
                sb.append("-" + pair.getName());
                sb.append(pair.getValue());

            }
            sb.append(".html");
            result=sb.toString();
        }
        return result;
    }
    /**
     * Same as buildVersionedPath without the version prefix: [(p,1),(s,20)] gives -p1-s20.html, an
     * empty list gives .html, and null gives an empty string.
     */
    public static String buildPathSuffix(List<NameValuePair> params) {

        String result="";
        if(params!=null){
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < params.size(); i++) {
                NameValuePair pair = params.get(i);
                sb.append("-" + pair.getName());
                sb.append(pair.getValue());
            }
            sb.append(".html");
            result=sb.toString();
        }
        return result;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    /**
     * Null or empty lists give an empty string. Null names and values become empty, and encoding
     * is form style, so [(q,"a b"),(n,1)] gives ?q=a+b&n=1.
     */
    public static String buildQueryString(List<NameValuePair> params) {

        String url="";
        if(params==null)
            return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            NameValuePair pair = params.get(i);
            if (i == 0) {
                sb.append("?");

                try {
                    sb.append(URLEncoder.encode(pair.getName() == null ? "" : pair.getName(),"UTF-8")+"="
                            +URLEncoder.encode(pair.getValue() == null ? "" : pair
                            .getValue(),"UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                // Later pairs use the one-argument URLEncoder.encode, which encodes with the
                // platform default charset rather than the explicit UTF-8 used for the first pair.
                sb.append("&");
                sb.append(URLEncoder.encode(pair.getName() == null ? "" : pair.getName())
                        + "="
                        + URLEncoder.encode(pair.getValue() == null ? "" : pair
                                .getValue()));
            }
        }
        url = sb.toString();

        return url;
    }

    /**
     * A null or empty list gives an empty string; otherwise the output matches buildQueryString
     * for lists without nulls.
     */
    public static String buildEncodedQuery(List<NameValuePair> params) {

        String url;
        if(params==null||params.size()<=0)
            return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            NameValuePair pair = params.get(i);
            if (i == 0) {
                sb.append("?");

                try {
                    sb.append(URLEncoder.encode(pair.getName(),"UTF-8")+"="+URLEncoder.encode(pair.getValue(),
                            "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                sb.append("&");
                sb.append(URLEncoder.encode(pair.getName()) + "=" + URLEncoder.encode(pair.getValue()));
            }
        }
        url = sb.toString();

        return url;
    }

}
