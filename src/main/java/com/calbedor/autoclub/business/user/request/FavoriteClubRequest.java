/*
 * Fetches one page of the user's favorites of a given type and maps the JSON reply to a
 * FavoritesCollectionEntity. A caller goes through request or load, which records the cache flags
 * and then runs the base request flow. That flow builds the query from createParams and hands the
 * reply body to parse. When caching is on and the server returns code 0, the raw body is stored
 * under the fixed cache key.
 */
package com.calbedor.autoclub.business.user.request;

import android.content.Context;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.user.bean.FavoritesCollectionEntity;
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

public class FavoriteClubRequest extends BaseRequest {

    public static final String REQUEST_NAME = "FavoriteClubRequest";
    int pageIndex;
    int pageSize;
    int type;
    private boolean useCache;
    /**
     * Set by load before the base request runs, so parseFavorites reads the withCache value of the
     * same call.
     */
    private boolean cacheEnabled;


    @Override
    public Object parse(String content) throws ApiException {
        return parseFavorites(content);
    }

    @Override
    public Object request(boolean useCache, boolean withCache) throws ApiException {
        return load(useCache, withCache);
    }

    public FavoriteClubRequest(Context context, int PageIndex, int PageSize, int favorType,
                               RequestCallback requestCallback) {
        super(context, requestCallback);

        this.pageIndex = PageIndex;
        this.pageSize = PageSize;
        this.type = favorType;
    }

    @Override
    public RequestParams createParams() throws ApiException {
        RequestParams params = new RequestParams();
        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("pageindex", pageIndex + ""));
        nameValuePairs.add(new BasicNameValuePair("pagesize", pageSize + ""));
        nameValuePairs.add(new BasicNameValuePair("type", type + ""));
        nameValuePairs.add(new BasicNameValuePair("authorization",
                MyApplication.getInstance().getOwnerInfo()
                        .getKey()));
        params.setParams(nameValuePairs);
        params.setBaseUrl("https://app.club.example/api/appuser/GetUserFavoriteList");
        // The timeout comes from the server timestamp stored under "app". Long.parseLong throws
        // NumberFormatException if that text is not a plain integer.
        params.setTimeout(Long.parseLong(ServerTimeManager.getInstance().getServerTimestamp(
                "app")));
        params.setLocal(true);
        return params;
    }


    @Override
    public String getCacheKey() {
        return REQUEST_NAME;
    }

    public FavoritesCollectionEntity load(boolean useCache, boolean withCache) throws ApiException {
        this.useCache = useCache;
        this.cacheEnabled = withCache;
        return (FavoritesCollectionEntity) super.request(useCache, withCache);
    }

    public FavoritesCollectionEntity parseFavorites(String content) throws ApiException {
        FavoritesCollectionEntity favoriteClubEntities = new FavoritesCollectionEntity();
        Gson gJson = new Gson();
        try {
            // If fromJson throws, this assignment never completes, so the catch below still has
            // the instance created above to mark as failed.
            favoriteClubEntities = gJson.fromJson(content, FavoritesCollectionEntity.class);
            if (cacheEnabled && favoriteClubEntities != null
                    && favoriteClubEntities.getReturnCode() == 0) {
                HttpCacheDb cacheDb = HttpCacheDb.getInstance();
                // The key holds neither page nor type, so each successful load replaces the one
                // stored copy. The old row is deleted before the new one is added.
                cacheDb.deleteByUrl(getCacheKey());
                cacheDb.addWithTime(getCacheKey(), content, "0");
            }
        } catch (Exception ex) {
            // Any exception here, including one from the cache writes, marks the result with code
            // -1 and a user-facing retry message.
            favoriteClubEntities.setReturnCode(-1);
            favoriteClubEntities.setMessage("网络错误,请重试");
        }
        return favoriteClubEntities;
    }

}
