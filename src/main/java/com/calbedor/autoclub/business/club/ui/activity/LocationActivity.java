/*
 * Shows a Baidu map at zoom 15 centred on one point of interest, passed as the serializable
 * "vicinity_info_entity" extra. When that extra is missing, a built-in sample place is used
 * instead. initOverlay places a draggable marker at the point, centres the map there and opens an
 * info window with the place name and address; tapping the window hides it. The MapView is told of
 * pause, resume and destroy, and the marker bitmap is recycled in onDestroy.
 */
package com.calbedor.autoclub.business.club.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.PoiInfoEntitiy;
import com.calbedor.autoclub.common.util.DensityUtil;
import com.calbedor.autoclub.common.view.BaseFragmentActivity;
import com.calbedor.autoclub.common.view.TitleBarLayout;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

public class LocationActivity extends BaseFragmentActivity implements View.OnClickListener{
    public static final String TAG = LocationActivity.class.getSimpleName();
	private MapView         mMapView;
	private BaiduMap        mBaiduMap;
    private TitleBarLayout  mTitleBar;
    private PoiInfoEntitiy  mPoiInfoEntitiy;
    private Marker mMarker;
    private InfoWindow mInfoWindow;
	/**
	 * Created when the activity object is built and reused by every overlay reset until onDestroy
	 * recycles it.
	 */
	BitmapDescriptor markerIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        this.mTitleBar = (TitleBarLayout)findViewById(R.id.titlebar_layout);
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15);
		mBaiduMap.setMapStatus(msu);
        initData();
    }
    private void initData() {
        mTitleBar.bindClicks(this,"onClick");
    	mPoiInfoEntitiy = (PoiInfoEntitiy) getIntent().getSerializableExtra("vicinity_info_entity");
    	if(mPoiInfoEntitiy==null){
    		mPoiInfoEntitiy = new PoiInfoEntitiy("示例大楼A座","示例市示例区示例路1号",116.318648,39.985248);
    	}
    	initOverlay();
	}
	public void initOverlay() {
		LatLng ll = new LatLng(mPoiInfoEntitiy.getLatitude(),mPoiInfoEntitiy.getLongitude());
		MarkerOptions option = new MarkerOptions().position(ll).icon(markerIcon).zIndex(90).draggable(true);
		mMarker = (Marker) (mBaiduMap.addOverlay(option));

		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.setMapStatus(u);
		
		//创建InfoWindow展示的view
		View location = LayoutInflater.from(this).inflate(R.layout.layout_location_overlay, null);
		TextView name = (TextView) location.findViewById(R.id.name);
		TextView address = (TextView) location.findViewById(R.id.address);
		// Caps both lines at 80% of the screen width, so long names wrap inside the window instead
		// of widening it.
		name.setMaxWidth(DensityUtil.getScreenWidth(this)*8/10);
		address.setMaxWidth(DensityUtil.getScreenWidth(this)*8/10);
		name.setText(mPoiInfoEntitiy.getName());
		address.setText(mPoiInfoEntitiy.getAddr());
		InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick() {
		        mBaiduMap.hideInfoWindow();
			}
		};

		// The -60 y offset lifts the window above the point so it clears the marker icon.
		mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(location), ll, -60, listener);
	
		mBaiduMap.showInfoWindow(mInfoWindow);
	}
	/**
	 * Clears the map's overlays; resetOverlay then draws the marker and window again.
	 */
	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}
	public void resetOverlay(View view) {
		// Passing null is fine because clearOverlay ignores its view argument.
		clearOverlay(null);
		initOverlay();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		// Frees the marker bitmap, so initOverlay must not run after this.
		markerIcon.recycle();
	}
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_left:
            	finish();
            	break;
            default:
                break;
        }
    }
    
}
