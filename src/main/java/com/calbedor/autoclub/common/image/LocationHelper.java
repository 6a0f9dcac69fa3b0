/*
 * Wraps the map SDK's location client, reverse geocoder and POI search behind one lazily created
 * shared instance. Each request method stores the caller's callback in a field, tears down the
 * previous SDK object of its kind, builds a new one and registers a receiver holding this helper.
 * GeoCodeReceiver and LocationReceiver read the stored callback when results arrive, so a later
 * request's callback replaces an earlier one. The query option and page number of the last nearby
 * or city search are kept so the next-page methods can resend it one page further. destroy
 * releases the geocoder and the POI search.
 */
package com.calbedor.autoclub.common.image;

import android.content.Context;

import com.calbedor.autoclub.business.club.bean.PoiInfoEntitiy;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;

import java.util.List;

public class LocationHelper {

    private static LocationHelper instance;

    public static LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    private Context context;

    LocationClient locationClient = null;
    private GeoCoder geoCoder = null;

    /**
     * Set by reverseGeocode, searchNearby and searchInCity, and overwritten by each call. It is
     * package-private so GeoCodeReceiver can read it.
     */
    PoiCallback poiCallback = null;
    LocationCallback locationCallback;
    /**
     * A single listener for the helper's lifetime, so stopLocation can detach it from the old
     * client before a new client registers it.
     */
    BDLocationListener locationListener = new LocationReceiver(this);

    private PoiSearch poiSearch = null;
    private PoiCitySearchOption cityOption;
    private PoiNearbySearchOption nearbyOption;
    /**
     * The page numbers last requested; each next-page call adds one before searching.
     */
    private int cityPage;
    private int nearbyPage;

    public interface LocationCallback {
        void onReceiveCurrentLocation(double latitude, double longitude, String province, String city,
            String adress);

        void onError();
    }

    public interface PoiCallback {
        void onReceiveSearchNearbyPoiInfo(int currentPageNum, int currentPageCapacity,
            List<PoiInfoEntitiy> list);
    }

    /**
     * 开始定位：
     * 
     * @param context
     * @param locationCallback 回调接口
     */
    public void startLocation(Context context, LocationCallback locationCallback) {
        // The callback is stored before the client starts because LocationReceiver reads it.
        // stopLocation first detaches the shared listener from any previous client.
        this.locationCallback = locationCallback;
        stopLocation();
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asking for the address supplies the province, city and address string that
        // LocationReceiver forwards.
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        // LocationReceiver stops this client after its first fix, so each start yields at most one
        // callback.
        locationClient.start();
    }

    /* 停止定位 */
    public void stopLocation() {
        // The reference is not cleared, so repeated calls unregister and stop the same client
        // again.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
    }

    /**
     * 反向地理编码
     * 
     * @param latitude 纬度
     * @param longitude 经度
     */
    public void reverseGeocode(double latitude, double longitude, PoiCallback poiCallback) {
        this.poiCallback = poiCallback; // 回调处理
        // A new GeoCoder per call; the previous one is destroyed first.
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        geoCoder = GeoCoder.newInstance(); // 1.新建GeoCoder
        // GeoCodeReceiver reports through the poiCallback field set above.
        geoCoder.setOnGetGeoCodeResultListener(new GeoCodeReceiver(this));// 2.设置查询结果监听者
        LatLng ptCenter = new LatLng(latitude, longitude);// 3.设置地理编码检索经纬度--地理坐标基本数据结构
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));// 4.发起反地理编码请求(经纬度->地址信息)

    }

    /**
     * 搜索附近地点信息
     * 
     * @param latitude 纬度
     * @param longitude 经度
     * @param keyword 关键字
     * @param pageCapacity 每页获取的POI点的数量
     * @param pageNum 分页编号
     * @param radius 检索半径，单位是米
     */
    public void searchNearby(double latitude, double longitude, String keyword, int pageCapacity, int pageNum,
        int radius, PoiCallback poiCallback) {

        // Only one PoiSearch exists at a time; a new search replaces the one from any earlier
        // nearby or city search.
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new NearbyPoiSearchReceiver(this));
        this.poiCallback = poiCallback;
        // The page and option are kept so nextNearbyPage can resend the same query.
        this.nearbyPage = pageNum;

        this.nearbyOption = new PoiNearbySearchOption();
        nearbyOption.keyword(keyword);
        nearbyOption.location(new LatLng(latitude, longitude));
        nearbyOption.pageCapacity(pageCapacity);
        nearbyOption.pageNum(pageNum);
        nearbyOption.radius(radius);
        nearbyOption.sortType(PoiSortType.distance_from_near_to_far);
        poiSearch.searchNearby(nearbyOption);

    }

    /**
     * 搜索附近的下一页POI信息
     */
    public void nextNearbyPage() {
        // Requires an earlier searchNearby and reuses poiSearch as it currently stands, so a
        // searchInCity or destroy in between changes which search object sends the query. For
        // example, an initial pageNum of 0 makes the first call request page 1.
        if (nearbyOption != null) {
            nearbyPage++;
            nearbyOption.pageNum(nearbyPage);
            poiSearch.searchNearby(nearbyOption);
        }
    }

    /**
     * 停止查询
     */
    public void destroy() {
        // References are not cleared here, and the location client is left alone; stop it with
        // stopLocation.
        if (poiSearch != null) {
            poiSearch.destroy();
        }

        if (geoCoder != null) {
            geoCoder.destroy();
        }
    }

    /**
     * 在city中查询地点
     * 
     * @param city 查询城市
     * @param keyword 查询关键字
     * @param pageCapacity 每页获取的POI点的数量
     * @param pageNum 分页编号
     */
    public void searchInCity(String city, String keyword, int pageCapacity, int pageNum, PoiCallback poiCallback) {

        if (poiSearch != null) {
            poiSearch.destroy();
        }
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new CityPoiSearchReceiver(this));
        this.poiCallback = poiCallback;
        this.cityPage = pageNum;

        this.cityOption = new PoiCitySearchOption();
        cityOption.city(city);
        cityOption.keyword(keyword);
        cityOption.pageCapacity(pageCapacity);
        cityOption.pageNum(pageNum);
        poiSearch.searchInCity(cityOption);
    }

    /**
     * 查询下一页
     * 
     */
    public void nextCityPage() {
        // Works like nextNearbyPage for the city query: it needs an earlier searchInCity and uses
        // whatever poiSearch currently holds.
        if (cityOption != null) {
            cityPage++;
            cityOption.pageNum(cityPage);
            poiSearch.searchInCity(cityOption);
        }
    }
}
