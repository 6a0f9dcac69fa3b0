/*
 * Loads one page of a member's club activities and can keep a successful reply in HttpCacheDb.
 * createParams sends the page index, page size and member id. parse decodes the reply with Gson
 * into an ActivityListEntity and, when caching is on and returncode is 0, replaces the cached
 * copy. request is routed through loadActivityList, which calls BaseRequest's request and casts
 * the result.
 */
package com.calbedor.autoclub.business.user.request;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.autoclub.business.discovery.bean.ActivityListEntity;
import com.calbedor.autoclub.common.security.HttpCacheDb;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.data.ServerTimeManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserActivityRequest extends BaseRequest {

    private static final String TAG = "UserActivityRequest";
    
    private int pageIndex;
    private int pageSize;
    private int memberId;
    private boolean refresh;
    private boolean cacheResult;
 
    /**
     * Leaves the page and member fields at 0 and caching off.
     */
    public UserActivityRequest(Context ctx) {
        super(ctx, null);
    }
    
    public UserActivityRequest(Context ctx, int memberId, int pageIndex, 
            int pageSize, boolean refresh, boolean cacheResult){
        super(ctx, null);
        this.refresh = refresh;
        // cacheResult decides whether parseActivityList writes successful replies to HttpCacheDb.
        this.cacheResult = cacheResult;
        this.pageIndex = pageIndex;
        this.pageSize =  pageSize;
        this.memberId = memberId;
    }
    
    @Override
    public RequestParams createParams() throws ApiException {
        RequestParams params = new RequestParams();
        List<NameValuePair> paramsList = new LinkedList<NameValuePair>();
        paramsList.add(new BasicNameValuePair("pageindex", String.valueOf(pageIndex)));
        paramsList.add(new BasicNameValuePair("pagesize", String.valueOf(pageSize)));
        paramsList.add(new BasicNameValuePair("memberid", String.valueOf(memberId)));
        params.setParams(paramsList);
        params.setBaseUrl("http://app.club.carportal.example/api/appclubparty/getmyclubappactivities");
        
        // The timeout is the "clubapp" server timestamp parsed as a long; a non-numeric value
        // throws NumberFormatException.
        params.setTimeout(Long.parseLong(ServerTimeManager.getInstance().getServerTimestamp("clubapp")));
        params.setLocal(true);
        return params;
    }

    @Override
    public Object parse(String result) throws ApiException {
        return parseActivityList(result);
    }
    
    public ActivityListEntity parseActivityList(String result) throws ApiException{
        ActivityListEntity activityListEntity = null;
        // An empty or null reply returns null and leaves the cache untouched.
        if(!TextUtils.isEmpty(result)){
            Gson gson = new Gson();
            try{
                activityListEntity = gson.fromJson(result, ActivityListEntity.class);
            } catch (JsonSyntaxException e) {
                // Malformed JSON is only printed: the method returns null and nothing is cached.
                e.printStackTrace();
            }
            // The old entry is deleted before the new one is added, so the key holds a single
            // copy. Only a decoded reply with returncode 0 replaces it, stored with the time "0".
            if (null != activityListEntity && cacheResult && activityListEntity.getReturncode() == 0) {
                HttpCacheDb cacheDb = HttpCacheDb.getInstance();
                cacheDb.deleteByUrl(getCacheKey());
                cacheDb.addWithTime(getCacheKey(), result, "0");
            }
        }
        return activityListEntity;
        
    }

    @Override
    public String getCacheKey() {
        // One key covers every member and page, so the last cached page of any member overwrites
        // the entry.
        return TAG;
    }
    
    public ActivityListEntity loadActivityList(boolean useCache, boolean refresh) throws ApiException{
        // Calls BaseRequest's request directly, so the override below can route here without
        // looping back into itself.
        return (ActivityListEntity) super.request(useCache, refresh);
    }

    @Override
    public Object request(boolean useCache, boolean refresh) throws ApiException {
        return loadActivityList(useCache, refresh);
    }
    
}
