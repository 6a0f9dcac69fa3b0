/*
 * Loads the map from "bbs-bbsid" keys to merged forum ids (newbbsid), keeping the last good reply
 * in HttpCacheDb under TAG. loadMerged reads the stored version and sends it through
 * requestWithExtra. parseMergeListWithCache builds the map and stores the body and version when
 * the map is non-empty and saveCache is set. On any other returncode it reparses the stored body
 * with parseMergeList. ClubRequests.fetchTopicList also uses TAG as the preferences key for its
 * daily gate.
 */
package com.calbedor.autoclub.business.club.request;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.security.HttpCacheDb;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取论坛信息合并数据 返回Map,key值为bbs-bbsid，value值为合并论坛id
 */
public class MergeClubListRequest extends BaseRequest {

    /**
     * Public because ClubRequests uses it as a preferences key, besides its role as the cache key
     * here.
     */
    public static final String TAG = "MergeClubListRequest";
    private String lastVersion = "0";
    private long lastTime = 0;
    private boolean forceRefresh;
    private boolean saveCache;

    @Override
    public Object parse(String response) throws ApiException {
        return parseMergeList(response);
    }

    public MergeClubListRequest(Context context, RequestCallback callback,
                                boolean forceRefresh, boolean saveCache) {
        super(context, callback);
        this.forceRefresh = forceRefresh;
        this.saveCache = saveCache;
    }

    @Override
    public RequestParams createParams() throws ApiException {
        RequestParams params = new RequestParams();

        List<NameValuePair> paramList = new LinkedList<NameValuePair>();
        params.setParams(paramList);
        params.setBaseUrl("http://app.club.calbedor.com.cn/web/appclub/getmergelist");
        return params;
    }

    @Override
    public String getCacheKey() {
        return TAG;
    }

    @Override
    public Object request(boolean forceRefresh, boolean saveCache) throws ApiException {
        return loadMerged(forceRefresh, saveCache);
    }

    public CommonEntity<Map<String, Integer>> loadMerged(boolean forceRefresh, boolean saveCache) throws ApiException {
        // saveCache is replaced by the argument, which parseMergeListWithCache then reads.
        this.saveCache = saveCache;
        String[] cacheArray = HttpCacheDb.getInstance().queryByUrl(TAG);
        if (cacheArray[4] != null) {
            lastVersion = cacheArray[4];
        }
        return (CommonEntity<Map<String, Integer>>) super.requestWithExtra(forceRefresh, saveCache, lastVersion);
    }

    @Override
    public Object parseResponse(String... response) throws ApiException {
        return parseMergeListWithCache(response);
    }

    /**
     * Used by parse() and by the cache fallback, and never writes the cache. An element
     * {"bbs":"a","bbsid":"12","newbbsid":34} becomes "a-12" mapping to 34, and a repeated key
     * keeps the later value. A bad element throws before setResult, which leaves return code 0
     * with no result. A missing "message" on the error path leaves the code set but no message.
     */
    public CommonEntity<Map<String, Integer>> parseMergeList(String strJson) throws ApiException {
        CommonEntity<Map<String, Integer>> ce = new CommonEntity<Map<String, Integer>>();
        try {
            JSONObject json = new JSONObject(strJson);
            // Both conditions must hold. A returncode of "0" without "result" takes the error
            // branch, which copies the returncode and message.
            if (json.getString("returncode").equals("0") && json.has("result")) {
                ce.setReturnCode(0);
                Map<String, Integer> map = new HashMap<String, Integer>();
                JSONArray result = json.optJSONArray("result");
                if (result != null) {
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject obj = result.getJSONObject(i);
                        map.put(obj.getString("bbs") + "-" + obj.getString("bbsid"), obj.getInt("newbbsid"));
                    }
                }
                ce.setResult(map);
            } else {
                ce.setReturnCode(json.getInt("returncode"));
                ce.setMessage(json.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ce;
    }

    public CommonEntity<Map<String, Integer>> parseMergeListWithCache(String... response) throws ApiException {

        CommonEntity<Map<String, Integer>> ce = new CommonEntity<Map<String, Integer>>();
        try {
            JSONObject json = new JSONObject(response[0]);
            String nextVersion = response[1];
            if (json.getString("returncode").equals("0") && json.has("result")) {
                ce.setReturnCode(0);
                Map<String, Integer> map = new HashMap<String, Integer>();
                JSONArray result = json.optJSONArray("result");
                if (result != null) {
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject obj = result.getJSONObject(i);
                        map.put(obj.getString("bbs") + "-" + obj.getString("bbsid"), obj.getInt("newbbsid"));
                    }
                }
                ce.setResult(map);


                // The cache is replaced only when the map is non-empty and saveCache is set; an
                // empty map leaves the older copy in place.
                if (map.size() > 0 && nextVersion != lastVersion && saveCache) {
                    HttpCacheDb cacheDb = HttpCacheDb.getInstance();
                    cacheDb.deleteByUrl(TAG);
                    cacheDb.addWithEtag(TAG, response[0], response[1]);
                }
            } else {
                // fall back to the cached copy when the server reports an error
                String[] cacheArray = HttpCacheDb.getInstance().queryByUrl(TAG);
                // The row must have exactly five slots with a non-empty body in slot 1; otherwise
                // the server's code and message are returned.
                if (cacheArray != null && cacheArray.length == 5
                        && !TextUtils.isEmpty(cacheArray[1])) {
                    // ce is replaced, so the answer looks like a success built from the older
                    // body.
                    ce = parseMergeList(cacheArray[1]);
                } else {
                    ce.setReturnCode(json.getInt("returncode"));
                    ce.setMessage(json.getString("message"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ce;
    }

}
