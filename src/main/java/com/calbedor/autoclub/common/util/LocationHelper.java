/*
 * Wraps the location and map search SDKs behind one shared instance, offering continuous
 * positioning, reverse geocoding, and nearby or in-city POI searches with paging. Each request
 * stores the caller's callback in a field and attaches a listener object that holds this helper
 * and reads that field when a result arrives. Each new search or geocode destroys the previous
 * object of its kind first, so only the latest request of that kind stays live. The loadNext
 * methods reuse the option object that the last search built.
 */
package com.calbedor.autoclub.common.util;

import android.content.Context;

import com.calbedor.autoclub.business.club.bean.PoiInfoEntitiy;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;

import java.util.List;

public class LocationHelper {
	
	private LocationClient locationClient = null;
	private GeoCoder geoCoder = null;
	
	/**
	 * Shared by both POI result listeners and the geocode adapter, so results go to whichever
	 * request set it last.
	 */
	PoiSearchCallback poiCallback = null;
	LocationCallback locationCallback;
	
	private PoiSearch poiSearch = null;
	private PoiNearbySearchOption nearbySearchOption;
	private PoiCitySearchOption citySearchOption;
	private Context context;
	
	/**
	 * Start at the page the caller asked for and are raised by one on each loadNext call.
	 */
	private int cityPageNum;
	private int nearbyPageNum;
	
	private static LocationHelper instance;
	
	public static LocationHelper getInstance() {
		if (instance == null)
			instance = new LocationHelper();
		
		return instance;
	}
	
	/**
	 * 发起定位。定位完成的结果在LocationCallback中返回
	 * @param context ActivityContext
	 * @param callback 定位完成结果回调
	 */
	public void startLocation(Context context, LocationCallback callback) {
		this.locationCallback = callback;
		// Each call stops any earlier client and builds a new one; stopLocation stops the current one.
		if (locationClient != null)
			locationClient.stop();
		locationClient = new LocationClient(context);
		
		/**
		 * 百度Location SDK 注册位置信息监听器
		 */
		
		locationClient.registerLocationListener(new LocationReceiver(this));
		
		//定位参数
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);	//一秒更新一次
		option.setIsNeedAddress(true);
		// With a non-zero scan span the client keeps reporting, so LocationReceiver fires
		// repeatedly until stopLocation.
		locationClient.setLocOption(option);	
		locationClient.start();

	}
	
	/**
	 * Stops the client but keeps the reference; startLocation stops it again before building a new
	 * one.
	 */
	public void stopLocation() {
		if (locationClient != null)
			locationClient.stop();
	}
	
	/**
	 * 对经纬度发起反地理编码
	 * @param lat 地理坐标纬度
	 * @param lon 地理坐标经度
	 * @param callback 反编码搜索完成后回调
	 */
	public void reverseGeocode(double lat, double lon, PoiSearchCallback callback) {
		//初始化Geo Coder
		this.poiCallback = callback;
		// Only the newest geocoder is kept, so only the latest reverse geocode's result is
		// delivered.
		if (geoCoder != null)
			geoCoder.destroy();
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(new ReverseGeoCodeAdapter(this));
		LatLng geoPoint = new LatLng(lat, lon);
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(geoPoint));
	}
	
	/**
	 * 搜索某一点周边的POI。搜索完成后在PoiSearchCallback中返回
	 * @param lat 地理坐标纬度
	 * @param lon 地理坐标经度
	 * @param keyword 地标
	 * @param callback 周边搜索结果回调
	 */
	public void searchNearby(double lat, double lon, String keyword, int pageCapacity, int pageNum, int radius, PoiSearchCallback callback) {
		
		// Replaces any earlier search object, whether nearby or city, with one wired to the nearby
		// listener.
		if (poiSearch != null)
			poiSearch.destroy();
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(new NearbyPoiResultListener(this));
		
		this.poiCallback = callback;
		this.nearbyPageNum = pageNum;
		
		nearbySearchOption = new PoiNearbySearchOption();
		nearbySearchOption.keyword(keyword);
		nearbySearchOption.location(new LatLng(lat, lon));
		nearbySearchOption.pageCapacity(pageCapacity);
		nearbySearchOption.pageNum(pageNum);
		nearbySearchOption.radius(radius);
		nearbySearchOption.sortType(PoiSortType.distance_from_near_to_far);
		poiSearch.searchNearby(nearbySearchOption);
	}
	
	/**
	 * Before any searchNearby call the option is null and nothing happens; no check against the
	 * total page count is made here.
	 */
	public void loadNextNearbyPage() {
		if ((nearbySearchOption != null)) {
				nearbyPageNum++;
				nearbySearchOption.pageNum(nearbyPageNum);
				poiSearch.searchNearby(nearbySearchOption);
		}
	}
	
	/**
	 * 释放资源
	 */
	public void destroy() {
		// Releases the search and geocoder objects but not the location client, which stopLocation
		// handles.
		if (poiSearch != null)
			poiSearch.destroy();
		if (geoCoder != null)
			geoCoder.destroy();
	}
	
	public void searchInCity(String city, String keyword, int pageCapacity, int pageNum, PoiSearchCallback callback) {
		
		if (poiSearch != null)
			poiSearch.destroy();
		poiSearch = PoiSearch.newInstance();
		// Results arrive through CityPoiResultListener, which uses the same filtering and callback
		// as the nearby search.
		poiSearch.setOnGetPoiSearchResultListener(new CityPoiResultListener(this));
		
		this.poiCallback = callback;
		this.cityPageNum = pageNum;
		
		citySearchOption = new PoiCitySearchOption();
		citySearchOption.city(city);
		citySearchOption.keyword(keyword);
		citySearchOption.pageCapacity(pageCapacity);
		citySearchOption.pageNum(pageNum);
		
		poiSearch.searchInCity(citySearchOption);	
	}
	
	public void loadNextCityPage() {
		if ((citySearchOption != null)) {
				cityPageNum++;
				citySearchOption.pageNum(cityPageNum);
				poiSearch.searchInCity(citySearchOption);
		}
	}
	
	public interface LocationCallback {
		void onReceiveCurrentLocation(double lat, double lon, String city, String address);
	}
	
	/**
	 * Also used for reverse geocoding, which reports pages 0 and 0; any failure reports -1 and -1
	 * with a null list.
	 */
	public interface PoiSearchCallback {
		void onReceiveSearchNearbyPoiInfo(int currentPage, int totalPage, List<PoiInfoEntitiy> pois);
	}
	
}
