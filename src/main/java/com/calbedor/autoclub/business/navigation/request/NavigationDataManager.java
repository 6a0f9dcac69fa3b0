/*
 * Single entry point for the navigation data: each fetch builds a new request object and returns
 * its parsed result. fetchThemeClubs and fetchSeriesMap each combine two sources into an ordered
 * map of labelled club lists, and the other methods delegate to one request each. Because every
 * call creates its own request, per-request fields such as cacheVersion and useCache are not
 * carried over between calls. An ApiException from any request propagates to the caller.
 */
package com.calbedor.autoclub.business.navigation.request;

import android.content.Context;

import com.calbedor.autoclub.business.club.bean.ClubEntity;
import com.calbedor.autoclub.business.club.request.ClubRequests;
import com.calbedor.autoclub.business.navigation.bean.ClubBannerEntitiy;
import com.calbedor.autoclub.business.navigation.bean.ClubBrandResultEntity;
import com.calbedor.autoclub.business.navigation.bean.ClubFavoriteResultEntity;
import com.calbedor.autoclub.business.navigation.bean.ClubThemeResultEntity;
import com.calbedor.autoclub.business.navigation.bean.HotClubEntitiy;
import com.calbedor.autoclub.business.navigation.bean.HotThemeAndSeriesClubResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.RequestCallback;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class NavigationDataManager {

	/**
	 * Created when the class loads, so getInstance normally returns this object without building
	 * one.
	 */
	private static NavigationDataManager instance = new NavigationDataManager();
	public static synchronized NavigationDataManager getInstance(){
		
		if(instance == null){
			instance = new NavigationDataManager();
		}
		return instance;
	}
	
	public HotThemeAndSeriesClubResultEntity fetchHotThemes(Context context,RequestCallback requestCallback,boolean isToRefresh,
			boolean isSave) throws ApiException{
		return new HotThemeClubRequest(context, requestCallback).fetchHotThemes(isToRefresh, isSave);
	}
	public HotThemeAndSeriesClubResultEntity fetchHotSeries(Context context,RequestCallback requestCallback,boolean isToRefresh,
			boolean isSave,int series) throws ApiException{
		return new HotSeriesClubRequest(context, requestCallback,series).request(isToRefresh, isSave);
	}
	
	
	/**
	 * 先获取热门主题,成功了就加入Map
	 * 接着请求全部主题，成功了就加入Map.
	 * 两步都没有得到数据时返回 null
	 */
	public ClubThemeResultEntity fetchThemeClubs(Context context,RequestCallback requestCallback,boolean isToRefresh,
			boolean isSave) throws ApiException{
		ClubThemeResultEntity clubThemeResultEntity = null;
		Map<String, List<ClubEntity>> mList = null;
		 
		// An ApiException here propagates at once, so the second request is then never made.
		HotThemeAndSeriesClubResultEntity resultsEntity = fetchHotThemes(context, requestCallback, isToRefresh, isSave);
		if (resultsEntity != null && resultsEntity.getReturnCode() == 0) {
			if (null == clubThemeResultEntity) {
				clubThemeResultEntity = new ClubThemeResultEntity();
			}
			if (null == mList) {
				mList = new LinkedHashMap<String, List<ClubEntity>>();
			}
			clubThemeResultEntity.setReturncode(0);
			// The LinkedHashMap keeps the hot entry ahead of the full list. When only the second
			// call succeeds, the map holds just "全部主题".
			mList.put("热门主题", resultsEntity.getThemeList());
		}
		
		HotThemeAndSeriesClubResultEntity themeHotClub = ClubRequests.getInstance().fetchHotThemes(context, requestCallback, isToRefresh, isSave);
		if (themeHotClub!=null&&themeHotClub.getReturnCode()==0) {
			if (null == clubThemeResultEntity) {
				clubThemeResultEntity = new ClubThemeResultEntity();
			}
			if (null == mList) {
				mList = new LinkedHashMap<String, List<ClubEntity>>();
			}
			clubThemeResultEntity.setReturncode(0);
			mList.put("全部主题", themeHotClub.getThemeList());
		}
    
		// The map is set only when at least one call succeeded, so a non-null result always
		// carries a non-null map.
		if(clubThemeResultEntity!= null){
		clubThemeResultEntity.setCarMap(mList);}
		return clubThemeResultEntity;
	}
	/**
	 * 先获取热门车系,成功了就加入Map
	 * 接着在全部车系中找出键为 string 的一组，找到了就加入Map.
	 */
	public  Map<String, List<ClubEntity>> fetchSeriesMap(Context context,RequestCallback requestCallback,
	String string,	int series) throws ApiException{
		Map<String, List<ClubEntity>> seriesMap = new LinkedHashMap<String, List<ClubEntity>>();
		 
		// Hot series are always fetched without refresh and without saving.
		HotThemeAndSeriesClubResultEntity resultsEntity = fetchHotSeries(context, requestCallback, false, false, series);
		// A hot list with no items adds no entry.
		if (resultsEntity != null && resultsEntity.getReturnCode() == 0&& resultsEntity.getThemeList().size() > 0) {
		
			seriesMap.put("热门车系", resultsEntity.getThemeList());
		}
		
		Map<String, List<ClubEntity>>[] seriesClub = (Map<String, List<ClubEntity>>[]) ClubRequests.getInstance().fetchClubMapArray(context, requestCallback);
		Iterator<Entry<String, List<ClubEntity>>> iterator = null;
		if (seriesClub != null && seriesClub.length > 0) {
			// Only the second map in the array is searched.
			iterator = seriesClub[1].entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Entry<String, List<ClubEntity>> cacheMapEntry = iterator
						.next();
			// Map keys are unique, so at most one entry matches; a null string matches none.
			if(cacheMapEntry.getKey().equals(string)){
				seriesMap.put("全部车系", cacheMapEntry.getValue());}
			}	
		}else{
			// Both branches return the same map, which may be empty but is never null.
			return seriesMap;
		}
		return seriesMap;
	}
	
	
	
	public ClubBrandResultEntity fetchBrandSeries(Context context,RequestCallback requestCallback,boolean forceRefresh,
			boolean useCache) throws ApiException{
		// forceRefresh is passed both to the constructor and as isToRefresh.
		return new BrandSeriesRequest(context, requestCallback, forceRefresh, useCache).fetchBrands(forceRefresh, useCache);
	}
	public ClubFavoriteResultEntity fetchFavorites(Context context,RequestCallback requestCallback,boolean forceRefresh,
			boolean useCache) throws ApiException{
		// FavoriteClubRequest takes useCache before forceRefresh, the reverse of
		// BrandSeriesRequest, and each call passes its arguments in that constructor's order.
		return new FavoriteClubRequest(context, requestCallback,useCache,forceRefresh).fetchFavorites(forceRefresh, useCache);
	}
	
	public List<HotClubEntitiy> fetchHotClubs(Context context,RequestCallback requestCallback,boolean forceRefresh,
			boolean useCache) throws ApiException{
		return new HotClubRequest(context, requestCallback, useCache, forceRefresh).loadHotClubs(forceRefresh, useCache);
	}
	public List<ClubBannerEntitiy> fetchBanners(Context context,RequestCallback requestCallback,boolean forceRefresh,
			boolean useCache) throws ApiException{
		return new ClubBannerRequest(context, requestCallback, useCache, forceRefresh).loadBanners(forceRefresh, useCache);
	}
}
