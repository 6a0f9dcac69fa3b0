/*
 * Puts the app's forum requests behind one shared object. Each fetch method builds a request
 * object for one endpoint, runs it, and returns the parsed result or passes on ApiException.
 * fetchClubMapArray and fetchTopicList keep a per-day marker in AppPrefs2 that decides their cache
 * flags. fetchTopicList also runs MergeClubListRequest first, to map a forum to its merged id
 * before asking for topics. Some methods take the caller's forceRefresh and saveCache flags;
 * others pass false for both.
 */
package com.calbedor.autoclub.business.club.request;

import android.content.Context;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.club.bean.ClubImageEntity;
import com.calbedor.autoclub.business.club.bean.JingXuanCategoryResultEntity;
import com.calbedor.autoclub.business.club.bean.TopicReplyCountEntity;
import com.calbedor.autoclub.business.club.bean.TopicResultEntity;
import com.calbedor.autoclub.business.club.bean.UploadConfigureEntity;
import com.calbedor.autoclub.business.club.bean.UploadTokenEntity;
import com.calbedor.autoclub.business.navigation.request.ClubAreaRequest;
import com.calbedor.autoclub.business.navigation.request.ClubBrandRequest;
import com.calbedor.autoclub.business.navigation.request.ClubBrandSeriesRequest;
import com.calbedor.autoclub.business.navigation.request.ClubFactorySeriesRequest;
import com.calbedor.autoclub.business.navigation.request.ClubSpecRequest;
import com.calbedor.autoclub.business.navigation.request.SeriesClubRequest;
import com.calbedor.autoclub.business.navigation.request.ThemeClubRequest;
import com.calbedor.autoclub.business.navigation.bean.ClubAreaResultEntity;
import com.calbedor.autoclub.business.navigation.bean.ClubBrandResultEntity;
import com.calbedor.autoclub.business.navigation.bean.ClubFactorySeriesResultEntity;
import com.calbedor.autoclub.business.navigation.bean.ClubSpecResultEntity;
import com.calbedor.autoclub.business.navigation.bean.HotThemeAndSeriesClubResultEntity;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 所有的请求对象管理类
 */
public class ClubRequests {

    /**
     * Created when the class loads, so getInstance, which is synchronized, hands out this same
     * object.
     */
    private static ClubRequests instance = new ClubRequests();

    public static synchronized ClubRequests getInstance() {
        if (instance == null) {
            instance = new ClubRequests();
        }
        return instance;
    }

    /**
     * 获取变换后的树形结构
     *
     * @param context
     * @param requestCallback
     * @return
     */
    public Map<?, ?>[] fetchClubMapArray(Context context, RequestCallback requestCallback) throws ApiException {
        boolean mForceRefresh = false;
        boolean mSaveCache = true;
        // Today is read as a yyyyMMdd number. The first call of a day finds it at or past the
        // stored marker, passes forceRefresh false and saveCache true, and stores today + 1. Later
        // calls that day see today below the marker, so they force a refresh and do not save. On a
        // day ending in 31 the marker ends in 32, which is still below the next month's first day,
        // so the gate opens again the next day.
        int nowTime = Integer.parseInt(DateUtil.formatNow("yyyyMMdd"));
        if (nowTime >= AppPrefs2.getClubSeriesUpdateTime()) {
            nowTime++;
            AppPrefs2.setClubSeriesUpdateTime(nowTime);
        } else {
            mForceRefresh = true;
            mSaveCache = false;
        }
        // The same two flags go to both the constructor and request.
        SeriesClubRequest request = new SeriesClubRequest(context, requestCallback, mForceRefresh, mSaveCache);
        return (Map<?, ?>[]) request.request(mForceRefresh, mSaveCache);
    }

    /**
     * 获取品牌车系数据
     *
     * @param context
     * @param requestCallback
     * @param forceRefresh
     * @param saveCache
     * @return
     */
    public ClubBrandResultEntity fetchClubBrands(Context context,
                                                 RequestCallback requestCallback, boolean forceRefresh, boolean saveCache) throws ApiException {
        ClubBrandSeriesRequest thisRequest = new ClubBrandSeriesRequest(context, requestCallback, forceRefresh, saveCache);
        return thisRequest.loadBrands(forceRefresh, saveCache);
    }

    /**
     * 获取品牌分组数据
     *
     * @param context
     * @param requestCallback
     * @param forceRefresh
     * @param saveCache
     * @return
     */
    public ClubBrandResultEntity fetchBrandGroups(Context context, RequestCallback requestCallback, boolean forceRefresh, boolean saveCache) throws ApiException {
        ClubBrandRequest thisRequest = new ClubBrandRequest(context, requestCallback, forceRefresh, saveCache);
        return thisRequest.loadBrands(forceRefresh, saveCache);
    }

    /**
     * 获取厂商车系数据
     *
     * @param context
     * @param requestCallback
     * @param brandId
     * @param forceRefresh
     * @param saveCache
     * @return
     */
    public ClubFactorySeriesResultEntity fetchFactorySeries(Context context, RequestCallback requestCallback, int brandId, boolean forceRefresh, boolean saveCache) throws ApiException {
        // Here the flags reach only request; the constructor gets the brand id.
        ClubFactorySeriesRequest thisRequest = new ClubFactorySeriesRequest(context, requestCallback, brandId);
        return (ClubFactorySeriesResultEntity) thisRequest.request(forceRefresh, saveCache);
    }

    /**
     * 获取车型数据
     *
     * @param context
     * @param requestCallback
     * @param id
     * @return
     */
    public ClubSpecResultEntity fetchSpecs(Context context, RequestCallback requestCallback, int id) throws ApiException {
        ClubSpecRequest thisRequest = new ClubSpecRequest(context, requestCallback, id);
        // Spec data always comes from the network and is never saved to cache, whatever the
        // caller wants.
        return (ClubSpecResultEntity) thisRequest.request(false, false);
    }

    /**
     * 获取汽车论坛区域信息
     *
     * @param context
     * @param requestCallback
     * @return
     */
    public ClubAreaResultEntity fetchAreas(Context context, RequestCallback requestCallback, boolean forceRefresh, boolean saveCache) throws ApiException {
        ClubAreaRequest request = new ClubAreaRequest(context, requestCallback);
        // The flags go straight to loadAreas; the constructor takes only the context and callback.
        return request.loadAreas(forceRefresh, saveCache);
    }

    /**
     * 获得热点主题和车系论坛
     *
     * @param context
     * @param requestCallback
     * @param forceRefresh
     * @param saveCache
     * @return
     */
    public HotThemeAndSeriesClubResultEntity fetchHotThemes(Context context, RequestCallback requestCallback, boolean forceRefresh, boolean saveCache) throws ApiException {
        ThemeClubRequest request = new ThemeClubRequest(context, requestCallback);
        // As with areas, the flags reach fetchThemes and not the constructor.
        return request.fetchThemes(forceRefresh, saveCache);
    }

    /**
     * 获取论坛列表
     *
     * @param context
     * @param requestCallback
     * @param bbs
     * @param bbsid
     * @param pageindex
     * @param pagesize
     * @param orderby
     * @param refine
     * @param isPoll
     * @param isQuality
     * @param forceRefresh
     * @param saveCache
     * @return
     */
    public TopicResultEntity fetchTopicList(Context context,
                                            RequestCallback requestCallback, String bbs, String bbsid,
                                            int pageindex, int pagesize, String orderby, int refine, int isPoll,
                                            int isQuality, boolean forceRefresh, boolean saveCache) throws ApiException {
        // Per-day gate for the merge map. When the day stored under MergeClubListRequest.TAG
        // differs from today, this call passes forceRefresh false and saveCache true and records
        // today. Every other call that day passes forceRefresh true and saveCache false.
        boolean mergeForceRefresh = true;
        boolean mergeSaveCache = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.SIMPLIFIED_CHINESE);
        int todayNow = Integer.parseInt(sdf.format(new Date()));
        if (AppPrefs2.getInt(MergeClubListRequest.TAG, 0) != todayNow) {
            mergeForceRefresh = false;
            mergeSaveCache = true;
            AppPrefs2.putInt(MergeClubListRequest.TAG, todayNow);
        }
        // Runs with the application context and no callback, so its result is only the returned
        // entity, and the caller's flags do not apply to it.
        MergeClubListRequest rq = new MergeClubListRequest(MyApplication.getAppContext(), null, mergeForceRefresh, mergeSaveCache);
        CommonEntity<Map<String, Integer>> mapCe = rq.loadMerged(mergeForceRefresh, mergeSaveCache);
        String bid = bbsid;
        // The key is bbs + "-" + bbsid. For bbs "a" and bbsid "12", an entry "a-12" mapping to 34
        // makes bid "34". Without a successful, non-empty map that holds the key, the caller's
        // bbsid is used unchanged.
        boolean canConvert = mapCe != null
                && (mapCe.getReturnCode() == 0) & (mapCe.getResult() != null)
                && mapCe.getResult().size() > 0 && mapCe.getResult().containsKey(bbs + "-" + bbsid);
        if (canConvert) {
            bid = "" + mapCe.getResult().get(bbs + "-" + bbsid);
        }
        TopicListRequest request = new TopicListRequest(context,
                requestCallback, bid, pageindex, pagesize, orderby, refine, isPoll,
                isQuality);
        // The caller's forceRefresh and saveCache apply only to this topic-list request.
        return (TopicResultEntity) request.request(forceRefresh, saveCache);
    }

    /**
     * 获取精选帖子
     *
     * @param context
     * @param requestCallback
     * @param pageindex
     * @param pagesize
     * @param classId
     * @param forceRefresh
     * @param saveCache
     * @return
     * @throws ApiException
     */
    public TopicResultEntity fetchJingXuanTopics(Context context,
                                                 RequestCallback requestCallback, int pageindex, int pagesize, int classId, boolean forceRefresh, boolean saveCache) throws ApiException {
        JingXuanTopicListRequest rq = new JingXuanTopicListRequest(context, requestCallback, pageindex, pagesize, classId);
        // loadTopics reads the cached version first, so the request carries it.
        return rq.loadTopics(forceRefresh, saveCache);
    }

    /**
     * 获取精选分类
     *
     * @param context
     * @param requestCallback
     * @param forceRefresh
     * @param saveCache
     * @return
     * @throws ApiException
     */
    public JingXuanCategoryResultEntity fetchJingXuanCategories(
            Context context, RequestCallback requestCallback,
            boolean forceRefresh, boolean saveCache) throws ApiException {
        JingXuanCategoryRequest rq = new JingXuanCategoryRequest(context, requestCallback);
        // loadCategories reads the cached version first, so the request carries it.
        return rq.loadCategories(forceRefresh, saveCache);
    }

    /**
     * 获取帖子回复数
     *
     * @param context
     * @param requestCallback
     * @param topicId
     * @return
     */
    public TopicReplyCountEntity fetchTopicReplyCount(Context context, RequestCallback requestCallback, int topicId, int isOwn) throws ApiException {
        TopicReplyCountRequest request = new TopicReplyCountRequest(context, requestCallback, topicId, isOwn);
        // Both flags are passed as false, and this method takes no flags from the caller.
        return (TopicReplyCountEntity) request.request(false, false);
    }


    /**
     * 获取帖子图片
     *
     * @param context
     * @param requestCallback
     * @param topicId
     * @return
     */
    public CommonEntity<ClubImageEntity> fetchClubImages(Context context, RequestCallback requestCallback, int topicId) throws ApiException {
        TopicImageRequest request = new TopicImageRequest(context, requestCallback, topicId);
        // The cast checks only CommonEntity; the ClubImageEntity type argument is not checked at
        // run time.
        return (CommonEntity<ClubImageEntity>) request.request(false, false);
    }

    /**
     * 获取上传视频的token
     *
     * @param context
     * @return
     * @throws ApiException
     */
    public UploadTokenEntity fetchUploadToken(Context context, String videoId) throws ApiException {
        // No callback is given, so the token comes back only through the return value; both flags
        // are false.
        UploadTokenRequest request = new UploadTokenRequest(context, videoId, null);
        return (UploadTokenEntity) request.request(false, false);
    }

    /**
     * Same pattern as fetchUploadToken: no callback, and both flags false.
     */
    public UploadConfigureEntity fetchUploadConfigure(Context context) throws ApiException {
        UploadConfigureRequest request = new UploadConfigureRequest(context, null);
        return (UploadConfigureEntity) request.request(false, false);
    }

}
