/*
 * Fetches one page of JingXuan topics for a class id, using the same version scheme as
 * JingXuanCategoryRequest. loadTopics reads the cached version and sends it through
 * requestWithExtra. parseTopics builds a TopicResultEntity and may replace the cache row. The page
 * index, page size and class id are fixed at construction and sent as parameters.
 */
package com.calbedor.autoclub.business.club.request;

import android.content.Context;

import com.calbedor.autoclub.business.club.bean.TopicResultEntity;
import com.calbedor.autoclub.common.data.ServerTimeManager;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.security.HttpCacheDb;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class JingXuanTopicListRequest extends BaseRequest {

    private int pageIndex;
    private int pageSize;
    private int classId;
    private final String TAG = "JingXuanTopicListRequest";
    /**
     * Set in loadTopics and read in parseTopics; it stays false until loadTopics runs.
     */
    private boolean saveCache;
    private String lastVersion = "0";

    @Override
    public Object parse(String response) throws ApiException {
        return parseSingle(response);
    }

    public JingXuanTopicListRequest(Context context, RequestCallback callback, int pageIndex, int pageSize, int classId) {
        super(context, callback);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.classId = classId;
    }

    @Override
    public Object request(boolean forceRefresh, boolean saveCache) throws ApiException {
        return loadTopics(forceRefresh, saveCache);
    }

    public TopicResultEntity loadTopics(boolean forceRefresh,
                                        boolean saveCache) throws ApiException {
        this.saveCache = saveCache;
        // The cache key is TAG for every page and class, so the stored version and body belong to
        // the last saved page, whichever it was.
        String[] cacheArray = HttpCacheDb.getInstance().queryByUrl(TAG);
        if (cacheArray[4] != null) {
            lastVersion = cacheArray[4];
        }
        return (TopicResultEntity) super.requestWithExtra(forceRefresh, saveCache, lastVersion);
    }

    @Override
    public Object parseResponse(String... response) throws ApiException {
        return parseTopics(response);
    }

    public TopicResultEntity parseTopics(String... response) throws ApiException {
        try {
            TopicResultEntity entity = null;
            JSONObject json = new JSONObject(response[0]);
            // Unlike the category request, "304" yields an entity with return code 304 and no
            // list, rather than null.
            if ("304".equals(json.optString("returncode"))) {
                entity = new TopicResultEntity();
                entity.setReturnCode(304);
            } else {
                Gson gson = new Gson();
                entity = gson.fromJson(response[0], TopicResultEntity.class);
                String nextVersion = response[1];
                // Each level is checked for null, and the cache is rewritten only for a non-empty
                // topic list with saveCache set.
                if (null != entity && null != entity.getTopicListEntity() && entity.getTopicListEntity().getTopicList() != null && entity.getTopicListEntity().getTopicList().size() > 0
                        && nextVersion != lastVersion && saveCache) {
                    HttpCacheDb cacheDb = HttpCacheDb.getInstance();
                    // getCacheKey returns TAG, the same key loadTopics reads.
                    cacheDb.deleteByUrl(getCacheKey());
                    cacheDb.addWithEtag(getCacheKey(), response[0], nextVersion);
                }
            }
            return entity;
        } catch (Exception e) {
            // Any failure becomes ApiException code -20002.
            throw new ApiException(-20002, "解析Json异常", e);
        }
    }

    public TopicResultEntity parseSingle(String response) throws ApiException {
        return null;
    }

    @Override
    public RequestParams createParams() throws ApiException {
        RequestParams params = new RequestParams(1);

        List<NameValuePair> paramList = new LinkedList<NameValuePair>();
        // All three values are sent as decimal strings; for example, page 2, size 20 and class 5
        // give "2", "20" and "5".
        paramList.add(new BasicNameValuePair("pageindex", String.valueOf(pageIndex)));
        paramList.add(new BasicNameValuePair("pagesize", String.valueOf(pageSize)));
        paramList.add(new BasicNameValuePair("classid", String.valueOf(classId)));

        params.setParams(paramList);
        params.setBaseUrl("http://app.club.calbedor.com.cn/api/apptopic/getjingxuan");
        params.setTimeout(Long.parseLong(ServerTimeManager.getInstance().getServerTimestamp("clubapp")));
        params.setLocal(true);
        return params;
    }

    @Override
    public String getCacheKey() {
        return TAG;
    }

}
