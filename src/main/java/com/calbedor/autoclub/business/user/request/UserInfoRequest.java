/*
 * Fetches a member's profile and turns it into a UserMoreInfoResultEntity, with an optional cache
 * in CacheManager. createParams sends the member id and a user-agent tag. parse runs
 * parseUserInfo, which copies the member fields, builds the area label and, when caching is
 * enabled, stores the raw reply under getCacheKey. loadUserInfo, which request routes to, reads
 * the cached reply first when asked and falls back to BaseRequest's request when none is stored.
 */
package com.calbedor.autoclub.business.user.request;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.bean.OwnerEntity;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.autoclub.business.account.bean.UserMoreInfoResultEntity;
import com.calbedor.autoclub.common.security.CacheManager;
import com.calbedor.autoclub.common.analytics.UserAgentConfig;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.data.ServerTimeManager;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequest extends BaseRequest {

    private int memberId;
    private String extraInfo;
    /**
     * When true, every successful parse writes the raw reply to CacheManager.
     */
    private boolean cacheResult ;
    
    public static final String TAG = "UserInfoRequest";

    public UserInfoRequest(Context ctx, int memberId, String extraInfo, boolean cacheResult,RequestCallback rc) {
        super(ctx, rc);
        this.memberId = memberId;
        this.extraInfo = extraInfo;
        this.cacheResult = cacheResult;
    }

    @Override
    public RequestParams createParams() throws ApiException {
        RequestParams params = new RequestParams();
        List<NameValuePair> paramsList = new LinkedList<NameValuePair>();
        paramsList.add(new BasicNameValuePair("memberid",
                String.valueOf(memberId)));
        
        paramsList.add(new BasicNameValuePair("autohomeua", UserAgentConfig.USER_AGENT_TAB));
        
        params.setParams(paramsList);
        params.setBaseUrl("http://app.club.carportal.example/api/applogin/getmemberInfo");
        // The timeout is the "clubapp" server timestamp parsed as a long; a non-numeric value
        // throws NumberFormatException.
        params.setTimeout(Long.parseLong(ServerTimeManager.getInstance().getServerTimestamp("clubapp")));
        params.setLocal(true);
        return params;
    }
    
    @Override
    public String getCacheKey() {
        // another member's header is cached apart, so it can't overwrite the owner's
        OwnerEntity owner = MyApplication.getInstance2().getOwnerInfo();
        // With owner id 100 and memberId 100 the key is "UserInfoRequest", and with memberId 250
        // it is "UserInfoRequest250". With no owner info, the key is always the bare TAG.
        return owner == null || owner.getUserId() == memberId ? TAG : TAG + memberId;
    }

    @Override
    public Object parse(String jsonData) throws ApiException {
        return parseUserInfo(jsonData);
    }
    
    /**
     * A null reply, or any returncode other than "0", gives null without an exception. Only JSON
     * errors throw, as ApiException -20002.
     */
    public UserMoreInfoResultEntity parseUserInfo(String jsonData) throws ApiException {
        UserMoreInfoResultEntity resultEntity=null;
        if (null == jsonData) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String reCode = jsonObject.getString("returncode");
            if (reCode.equals("0")) {
                resultEntity=new UserMoreInfoResultEntity();
                JSONObject json = jsonObject.getJSONObject("result");
                // memberinfo is optional; without it, an empty entity is still returned and
                // cached. optString gives "" and optInt gives 0 for absent fields.
                if(json.has("memberinfo")) {
                    JSONObject jsonInfo = json.getJSONObject("memberinfo");
                    resultEntity.setMemberId(jsonInfo.optString("memberid"));
                    resultEntity.setMemberName(jsonInfo.optString("membername"));
                    resultEntity.setSex(jsonInfo.optString("sex"));
                    resultEntity.setMinPic(jsonInfo.optString("minpic"));
                    resultEntity.setMaxPic(jsonInfo.optString("maxpic"));
                    resultEntity.setAreaName(jsonInfo.optString("areaname"));
                    resultEntity.setMyCarName(jsonInfo.optString("mycarname"));
                    resultEntity.setGrade(jsonInfo.optInt("grade"));
                    resultEntity.setRegTime(jsonInfo.optString("regtime"));
                    // When both province and city are present, they replace areaname. Equal names
                    // collapse to one, so "Hebei"/"Hebei" gives "Hebei", while
                    // "Hebei"/"Shijiazhuang" gives "Hebei Shijiazhuang".
                    if(jsonInfo.has("provincename") && jsonInfo.has("cityname")) {
                        resultEntity.setAreaName(jsonInfo.optString("provincename").equals(
                                jsonInfo.optString("cityname")) ? jsonInfo.optString("provincename"):jsonInfo.optString("provincename")+" "+jsonInfo.optString("cityname"));
                    }
                }
                if(cacheResult && resultEntity!=null){
                    // The raw reply is stored with the current time. Parsing a cached copy through
                    // loadUserInfo writes it again and refreshes that time.
                    CacheManager.getInstance().put(getCacheKey(), jsonData, String.valueOf(System.currentTimeMillis()),0);
                }
            }
        } catch (JSONException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }
        return resultEntity;
    }

    public UserMoreInfoResultEntity loadUserInfo(boolean useCache, boolean justFlush) throws ApiException { 
        UserMoreInfoResultEntity resultEntity=null;
        if (useCache) {
            // A missing or empty cache entry falls through to a network request. With useCache
            // false, the cache is not read at all.
            String data = CacheManager.getInstance().get(getCacheKey());
            if (!TextUtils.isEmpty(data)) {// 读取缓存
                resultEntity = parseUserInfo(data);
            } else {
                // super.request is used so that loading does not re-enter the request override
                // below.
                resultEntity=(UserMoreInfoResultEntity) super.request(useCache,justFlush);
            }
        }else{
            resultEntity=(UserMoreInfoResultEntity) super.request(useCache,justFlush);
        }
        return resultEntity;
    }
    
    @Override
    public Object request(boolean useCache, boolean justFlush) throws ApiException {
        return loadUserInfo(useCache,justFlush);
    }
}
