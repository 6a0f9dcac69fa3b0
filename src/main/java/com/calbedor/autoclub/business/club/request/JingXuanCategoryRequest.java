/*
 * Fetches the JingXuan category list with a version check. loadCategories reads the cached version
 * for TAG and sends it through requestWithExtra. parseCategories then turns the body into a
 * JingXuanCategoryResultEntity and, when allowed, replaces the cached copy with the new body and
 * version. request() is routed to loadCategories.
 */
package com.calbedor.autoclub.business.club.request;

import android.content.Context;

import com.calbedor.autoclub.business.club.bean.JingXuanCategoryResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.data.ServerTimeManager;
import com.calbedor.autoclub.common.security.HttpCacheDb;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class JingXuanCategoryRequest extends BaseRequest {

    private final String TAG = "JingXuanCategoryRequest";
    /**
     * Set by loadCategories and read by parseCategories, so a parse that runs before
     * loadCategories sees false and writes no cache.
     */
    private boolean saveCache;
    /**
     * Stays "0" until loadCategories finds a value in slot 4 of the cached row.
     */
    private String lastVersion = "0";

    @Override
    public Object parse(String response) throws ApiException {
        // Always null, because parseSingle returns null; the parsed result comes from
        // parseResponse instead.
        return parseSingle(response);
    }

    public JingXuanCategoryRequest(Context context, RequestCallback callback) {
        super(context, callback);
    }

    @Override
    public Object request(boolean forceRefresh, boolean saveCache) throws ApiException {
        return loadCategories(forceRefresh, saveCache);
    }

    public JingXuanCategoryResultEntity loadCategories(boolean forceRefresh,
                                                       boolean saveCache) throws ApiException {
        this.saveCache = saveCache;
        String[] cacheArray = HttpCacheDb.getInstance().queryByUrl(TAG);
        // Slot 4 of the cached row is taken as the last version; a null leaves the current value.
        if (cacheArray[4] != null) {
            lastVersion = cacheArray[4];
        }
        return (JingXuanCategoryResultEntity) super.requestWithExtra(forceRefresh, saveCache, lastVersion);
    }

    @Override
    public Object parseResponse(String... response) throws ApiException {
        return parseCategories(response);
    }

    public JingXuanCategoryResultEntity parseCategories(String... response) throws ApiException {
        try {
            JingXuanCategoryResultEntity entity = null;
            JSONObject json = new JSONObject(response[0]);
            // A "304" returncode skips parsing, and null is returned.
            if (!"304".equals(json.optString("returncode"))) {
                Gson gson = new Gson();
                entity = gson.fromJson(response[0], JingXuanCategoryResultEntity.class);
                String nextVersion = response[1];
                // The cache is replaced only for a non-empty category list with saveCache set. The
                // old row is deleted first, so one row stays under TAG. A null category list
                // throws here and ends up as the ApiException below.
                if (null != entity && entity.getCategoryList().size() > 0
                        && nextVersion != lastVersion && saveCache) {
                    HttpCacheDb cacheDb = HttpCacheDb.getInstance();
                    cacheDb.deleteByUrl(TAG);
                    cacheDb.addWithEtag(TAG, response[0], nextVersion);
                }
            }
            return entity;
        } catch (Exception e) {
            // Any failure, from bad JSON to a missing field, becomes ApiException code -20002.
            throw new ApiException(-20002, "解析Json异常", e);
        }
    }

    public JingXuanCategoryResultEntity parseSingle(String response) throws ApiException {
        return null;
    }

    @Override
    public RequestParams createParams() throws ApiException {
        RequestParams params = new RequestParams(1);

        List<NameValuePair> paramList = new LinkedList<NameValuePair>();
        params.setParams(paramList);
        params.setBaseUrl("http://app.club.calbedor.com.cn/api/apptopic/getjingxuanclasses");
        params.setTimeout(Long.parseLong(ServerTimeManager.getInstance().getServerTimestamp("clubapp")));
        params.setLocal(true);
        return params;
    }

    @Override
    public String getCacheKey() {
        return TAG;
    }

}
