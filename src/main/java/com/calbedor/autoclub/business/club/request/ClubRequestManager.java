/*
 * Singleton facade that builds one request object per club query and returns its result. Each
 * method passes refresh/cache flags either to executeCached or to a typed load method on the
 * request. Two methods derive their own flags from day stamps kept in AppPreferences. loadGroupMap
 * compares today's yyyyMMdd number with a stored next-update value. loadTopicList first loads a
 * merged club-id map and may replace the club id with its mapped value before the topic request
 * runs. Several loaders pass fixed flags whatever the caller wants.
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
import com.calbedor.autoclub.business.navigation.bean.ClubAreaResultEntity;
import com.calbedor.autoclub.business.navigation.bean.ClubBrandResultEntity;
import com.calbedor.autoclub.business.navigation.bean.ClubFactorySeriesResultEntity;
import com.calbedor.autoclub.business.navigation.bean.ClubSpecResultEntity;
import com.calbedor.autoclub.business.navigation.bean.HotThemeAndSeriesClubResultEntity;
import com.calbedor.autoclub.business.navigation.net.request.ClubAreaRequest;
import com.calbedor.autoclub.business.navigation.net.request.ClubBrandRequest;
import com.calbedor.autoclub.business.navigation.net.request.ClubBrandTreeRequest;
import com.calbedor.autoclub.business.navigation.net.request.ClubFactorySeriesRequest;
import com.calbedor.autoclub.business.navigation.net.request.ClubSeriesGroupRequest;
import com.calbedor.autoclub.business.navigation.net.request.ClubSpecRequest;
import com.calbedor.autoclub.business.navigation.net.request.HotThemeAndSeriesClubRequest;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.database.AppPreferences;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.image.DateUtil;
import com.calbedor.autoclub.common.request2.NetCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class ClubRequestManager {

	private static ClubRequestManager instance = new ClubRequestManager();

	/**
	 * synchronized lets concurrent first callers share one instance even if the lazy branch runs.
	 */
	public synchronized static ClubRequestManager getInstance() {
		if (instance == null) {
			instance = new ClubRequestManager();
		}
		return instance;
	}

	public Map<?, ?>[] loadGroupMap(Context context, NetCallback nc) throws ApiException {
		boolean refresh;
		boolean cache;
		// Today's yyyyMMdd number is compared against a stored next-update value.
		int seriesOldTime = Integer.parseInt(DateUtil.formatNow("yyyyMMdd"));
		long newTime = AppPreferences.getClubSeriesUpdateTime();
		// When the stored value is N or less, this call uses (false, true) and stores N+1. Later
		// calls that day see a stored value above N and use (true, false). At a month end N+1 ends
		// in 32, which still compares below the first day of the next month, so the next day takes
		// this branch again.
		if (seriesOldTime >= newTime) {
			refresh = false;
			cache = true;
			seriesOldTime += 1;
			AppPreferences.setClubSeriesUpdateTime(seriesOldTime);
		} else {
			refresh = true;
			cache = false;
		}
		ClubSeriesGroupRequest request = new ClubSeriesGroupRequest(context, nc, refresh, cache);
		return (Map[]) request.executeCached(refresh, cache);
	}

	public ClubBrandResultEntity loadBrands(Context context, NetCallback nc, boolean refresh, boolean cache) throws ApiException {
		ClubBrandRequest request = new ClubBrandRequest(context, nc, refresh, cache);
		return request.loadBrands(refresh, cache);
	}

	public ClubBrandResultEntity loadBrandTree(Context context, NetCallback nc, boolean refresh, boolean cache) throws ApiException {
		ClubBrandTreeRequest request = new ClubBrandTreeRequest(context, nc, refresh, cache);
		return request.loadBrandTree(refresh, cache);
	}

	public ClubFactorySeriesResultEntity loadFactorySeries(Context context, NetCallback nc, int factoryId, boolean refresh, boolean cache) throws ApiException {
		// This request gets no flags at construction; they are only passed to executeCached.
		ClubFactorySeriesRequest request = new ClubFactorySeriesRequest(context, nc, factoryId);
		return (ClubFactorySeriesResultEntity) request.executeCached(refresh, cache);
	}

	public ClubSpecResultEntity loadSpecs(Context context, NetCallback nc, int seriesId) throws ApiException {
		ClubSpecRequest request = new ClubSpecRequest(context, nc, seriesId);
		// Flags are fixed at (true, false); the caller cannot choose.
		return (ClubSpecResultEntity) request.executeCached(true, false);
	}

	/** 区域 */
	public ClubAreaResultEntity loadAreas(Context context, NetCallback nc, boolean refresh, boolean cache) throws ApiException {
		ClubAreaRequest request = new ClubAreaRequest(context, nc);
		return request.loadAreas(refresh, cache);
	}

	public HotThemeAndSeriesClubResultEntity loadHotThemes(Context context, NetCallback nc, boolean refresh, boolean cache) throws ApiException {
		HotThemeAndSeriesClubRequest request = new HotThemeAndSeriesClubRequest(context, nc);
		return request.loadHotThemes(refresh, cache);
	}

	public TopicResultEntity loadTopicList(Context context, NetCallback nc, String yearId, String clubId, int sortType, int page, String pageSize,
			int filter, int filterType, int bbsType, boolean refresh, boolean cache) throws ApiException {
		 boolean refreshC = true;
		 boolean cacheC = false;
		 // The locale only affects formatting, which yields digits here, so the value is today's
		 // date as an int such as N in yyyyMMdd form.
		 int currentDateC = Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.SIMPLIFIED_CHINESE).format(new Date()));
		 // The default of 0 never equals a date number, so the first call on a device always takes
		 // the branch below.
		 int mergeClubListRequest = AppPreferences.getPrefIntOrDefault("MergeClubListRequest", 0);
		 // the club id mapping is refreshed at most once a day
		 if(mergeClubListRequest != currentDateC){
		  refreshC = false;
		  cacheC = true;
		  AppPreferences.setPrefInt("MergeClubListRequest",currentDateC);
		 }
		 MergeClubListRequest mergeClubListRequest2 = new
				 MergeClubListRequest(MyApplication.getAppContext(), null, refreshC, cacheC);
		 CommonEntity list = mergeClubListRequest2.loadClubIdMap(refreshC,cacheC);
		 
		 // The id is remapped only when returncode is 0 and the result is a non-empty map. For
		 // example, yearId "2" and clubId "100" look up key "2-100", and the found value, turned
		 // into a string, becomes the club id.
		 if(list!=null&&list.getReturnCode()==0&list.getResult()!=null&&((Map<?, ?>)(list.getResult())).size()>0){
		  if(((Map<?, ?>)(list.getResult())).containsKey(yearId+"-"+clubId)){
			  clubId ="" + ((Map<?, ?>)(list.getResult())).get(yearId+"-"+clubId);
		  }
		 }
		 
		 // The topic request itself uses the caller's refresh and cache flags, independent of
		 // refreshC and cacheC.
		 TopicListRequest request = new TopicListRequest(context, nc, clubId, sortType, page, 
				 pageSize, filter, filterType, bbsType);
		return (TopicResultEntity)request.executeCached(refresh, cache);
	}

	public TopicResultEntity loadJingXuanTopics(Context context, NetCallback nc,
			int pageindex, int pagesize,int classid, boolean refresh, boolean cache) throws ApiException {
		// With refresh false the caller's callback is replaced by a NetInfoReporter, so the passed
		// nc receives no events on that path.
		if(!refresh){
			nc=new NetInfoReporter(this);
		}
		JingXuanTopicListRequest request = new JingXuanTopicListRequest(context, nc, pageindex, pagesize,classid);
		return request.loadTopics(refresh, cache);
	}

	public JingXuanCategoryResultEntity loadJingXuanCategories(Context context, NetCallback nc, boolean refresh, boolean cache) throws ApiException {
		JingXuanCategoryRequest request = new JingXuanCategoryRequest(context, nc);
		return request.loadCategories(refresh, cache);
	}

	public TopicReplyCountEntity loadReplyCount(Context context, NetCallback nc, int bumpTopicCount, int topicId) throws ApiException {
		TopicReplyCountRequest request = new TopicReplyCountRequest(context, nc, bumpTopicCount, topicId);
		// Reply count, upload token, club images and upload config all run with both flags false.
		return (TopicReplyCountEntity) request.executeCached(false, false);
	}

	public UploadTokenEntity loadUploadToken(Context context, String pkId) throws ApiException {
		// No callback is attached to the token request.
		return (UploadTokenEntity) new UploadTokenRequest(context, pkId, null).executeCached(false, false);
	}
	
	public CommonEntity<ClubImageEntity> loadClubImages(Context context, NetCallback callback, int bbsid) throws ApiException{
		return (CommonEntity<ClubImageEntity>) new ClubImageRequest(context, callback, bbsid).executeCached(false, false);
	}
	
	public UploadConfigureEntity loadUploadConfig(Context context) throws ApiException {
		return (UploadConfigureEntity) new UploadConfigureRequest(context, null).executeCached(false, false);
	}
}
