/*
 * Lists places of interest around the device so the user can pick one, which is returned to the
 * caller as the activity result. On creation, and again when the error layout is tapped,
 * getCurrentLocation asks LocationHelper for a location fix, stops locating once it arrives, and
 * requests nearby places by reverse geocoding. search follows the same steps but runs a
 * keyword-based nearby search instead. Both callbacks fill the shared PoiAdapter page by page and
 * mark the load-more list as ended on the last page. mCurrenttype picks which next-page call
 * load-more makes and decides which results are applied.
 */
package com.calbedor.autoclub.business.club.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.PoiInfoEntitiy;
import com.calbedor.autoclub.business.club.ui.adapter.PoiAdapter;
import com.calbedor.autoclub.business.club.ui.view.RefreshFrameLayout;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.util.LocationHelper;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.AHToastTips;
import com.calbedor.autoclub.common.view.AutoLoadMoreListView;
import com.calbedor.autoclub.common.view.BaseFragmentActivity;
import com.calbedor.autoclub.common.view.TitleBarLayout;

import java.util.List;

/**
 * [搜索界面|附近列表界面]
 */
public class LocationListActivity extends BaseFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	public static final String TAG = "LocationListActivity";

	public static final int TYPE_NEARBY = 1;
	public static final int TYPE_INCITY = 2;

	/**
	 * Read by the load-more listener to choose nearby or city paging, and by both result
	 * callbacks, which apply results only while it equals TYPE_NEARBY.
	 */
	int mCurrenttype = TYPE_NEARBY;

	private TitleBarLayout mTitleBar;
	private EditText mKeyword;
	AutoLoadMoreListView mAHListView;
	RelativeLayout mNoDataLayout;

	AHErrorLayout mErrorLayout;
	private RefreshFrameLayout mRefreshFrameLayout;

	PoiAdapter mLocationAdapter;
	ImageView mSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_list);
		initView();
		initData();
		// 获取当前位置各种地点信息列表
		getCurrentLocation();
	}

	private void initView() {
		mTitleBar = (TitleBarLayout) findViewById(R.id.titlebar_layout);
		mNoDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
		mErrorLayout = (AHErrorLayout) findViewById(R.id.aherrorlayout);

		mRefreshFrameLayout = (RefreshFrameLayout) findViewById(R.id.location_list_fragment_refreshlayout);
		// Pull-to-refresh is switched off, so the list grows only through load-more.
		mRefreshFrameLayout.setRefreshEnable(false);

		mKeyword = (EditText) findViewById(R.id.keyword);
		mKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 执行搜索
					search();
					return true;
				}
				return false;
			}
		});
		mKeyword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The search button is clickable only while the field holds text, so an empty
				// field cannot start a search from the button; the same check runs again after
				// each change.
				if (s != null && s.length() == 0) {
					mSearch.setClickable(false);
				} else {
					mSearch.setClickable(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null && s.length() == 0) {
					mSearch.setClickable(false);
				} else {
					mSearch.setClickable(true);
				}
				// This only warns: at 30 or more characters a toast appears on each further
				// change, but the text is not cut here.
				if (s.length() >= 30) {
					ToastUtils.showToastWithStatus(LocationListActivity.this,
							"最多可输入30个字", AHToastTips.ToastStatus.ERROR);
				}
			}
		});
		mSearch = (ImageView) findViewById(R.id.search_btn);
		mSearch.setOnClickListener(this);
		// Starts unclickable because the field begins empty and no text-change callback has fired
		// yet.
		mSearch.setClickable(false);

		mAHListView = (AutoLoadMoreListView) findViewById(R.id.location_list_ahlistview);
		mAHListView.setOnItemClickListener(this);
		mAHListView
				.setLoadMoreListener(new AutoLoadMoreListView.OnLoadMoreListener() {

					@Override
					public void onLoadMoreData() {
						// Paging goes through the LocationHelper singleton, and its results come
						// back through the callback passed in the last search; any other type
						// value does nothing.
						if (mCurrenttype == TYPE_NEARBY) {
							LocationHelper.getInstance().loadNextNearbyPage();
						} else if (mCurrenttype == TYPE_INCITY) {
							LocationHelper.getInstance().loadNextCityPage();
						}
					}
				});
	}

	private void initData() {
		mTitleBar.bindClicks(this, "onClick");

		// Shows the loading state before the first fix; the callbacks hide it once results arrive.
		mErrorLayout.setErrorType(AHErrorLayout.TYPE_LOADING);
		mNoDataLayout.setVisibility(View.GONE);

		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the error layout retries the whole locate-and-fetch sequence.
				getCurrentLocation();
			}
		});

		mLocationAdapter = new PoiAdapter(this);
		mAHListView.setAdapter(mLocationAdapter);

	}

	/**
	 * 搜索当前位置周围poi
	 */
	final void getCurrentLocation() {
		// Reset so that results from this request pass the type check in the callback.
		mCurrenttype = TYPE_NEARBY;
		LocationHelper.getInstance().startLocation(this,
				new LocationHelper.LocationCallback() {

					@Override
					public void onReceiveCurrentLocation(double bd09Latitude,
							double bd09Longitude, String cityName,
							String streetName) {
						// 终止定位
						LocationHelper.getInstance().stopLocation();

						// 搜索poi
						LocationHelper.getInstance().reverseGeocode(
								bd09Latitude,
								bd09Longitude,
								new LocationHelper.PoiSearchCallback() {

									@Override
									public void onReceiveSearchNearbyPoiInfo(
											int pageType, int pageSize,
											List<PoiInfoEntitiy> infoEntitiys) {
										if (mCurrenttype == TYPE_NEARBY) {
											if (infoEntitiys != null
													&& infoEntitiys.size() > 0) {
												// pageType is the page index: page 0 replaces the
												// list, while later pages append and put the
												// load-more footer back.
												if (pageType == 0) {
													mLocationAdapter
															.replaceItems(infoEntitiys);
												} else {
													mLocationAdapter
															.appendItems(infoEntitiys);
													mAHListView.restoreFooter();
												}
											}
											// The end is reached when there are no pages or this
											// is the last index; e.g. with pageSize 3, pages 0 and
											// 1 keep loading on and page 2 ends it.
											if (pageSize == 0) {
												mAHListView.setIsEnd(true);
											} else {
												if (pageType != (pageSize - 1)) {
													mAHListView.setIsEnd(false);
												} else {
													mAHListView.setIsEnd(true);
												}
											}
											// An empty page leaves the adapter untouched, so the
											// no-data view appears only when the adapter holds
											// nothing at all.
											if (mLocationAdapter.getCount() == 0) {
												mErrorLayout.hide();
												mNoDataLayout
														.setVisibility(View.VISIBLE);
											} else {
												mErrorLayout.hide();
											}
										}
									}
								});
					}
				});
	}

	/**
	 * 关键字搜索
	 */
	private void search() {
		final String keyword = mKeyword.getText().toString();
		// Blank or whitespace-only input is rejected with a toast, and no search is started.
		if (keyword == null || TextUtils.isEmpty(keyword.trim())) {
			ToastUtils.showToast(this, "请输入正确的位置信息");
			return;
		}
		// Clearing first keeps earlier results from showing while the new search runs.
		mLocationAdapter.clear();
		mCurrenttype = TYPE_NEARBY;
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard using the window token of the view that currently has focus.
		imm.hideSoftInputFromWindow(LocationListActivity.this.getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		mErrorLayout.setErrorType(AHErrorLayout.TYPE_LOADING);
		mNoDataLayout.setVisibility(View.GONE);
		LocationHelper.getInstance().startLocation(this,
				new LocationHelper.LocationCallback() {

					@Override
					public void onReceiveCurrentLocation(double bd09Latitude,
							double bd09Longitude, String cityName,
							String streetName) {

						LocationHelper.getInstance().stopLocation();

						// Uses the same single-fix pattern as getCurrentLocation, then searches
						// near that fix for the keyword with the fixed arguments 20, 0 and 1000;
						// the result handling below matches getCurrentLocation's.
						LocationHelper.getInstance().searchNearby(
								bd09Latitude,
								bd09Longitude,
								keyword,
								20,
								0,
								1000,
								new LocationHelper.PoiSearchCallback() {

									@Override
									public void onReceiveSearchNearbyPoiInfo(
											int pageType, int pageSize,
											List<PoiInfoEntitiy> infoEntitiys) {
										if (mCurrenttype == TYPE_NEARBY) {
											if (infoEntitiys != null
													&& infoEntitiys.size() > 0) {
												if (pageType == 0) {
													mLocationAdapter
															.replaceItems(infoEntitiys);
												} else {
													mLocationAdapter
															.appendItems(infoEntitiys);
													mAHListView.restoreFooter();
												}
											}
											if (pageSize == 0) {
												mAHListView.setIsEnd(true);
											} else {
												if (pageType != (pageSize - 1)) {
													mAHListView.setIsEnd(false);
												} else {
													mAHListView.setIsEnd(true);
												}
											}
											if (mLocationAdapter.getCount() == 0) {
												mErrorLayout.hide();
												mNoDataLayout
														.setVisibility(View.VISIBLE);
											} else {
												mErrorLayout.hide();
											}
										}
									}
								});
					}
				});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.title_btn_left:
			this.finish();
			break;
		case R.id.search_btn:
			// Records an analytics event before searching.
			UmengEventTracker.trackEvent("v110_post_reply",
					"\u8bba\u575b-\u53d1\u5e16/\u56de\u590d-\u70b9\u51fb\u5730\u7406\u4f4d\u7f6e-\u641c\u7d22\u6309\u94ae");
			search();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		UmengEventTracker.trackEvent("v110_post_reply",
				"\u8bba\u575b-\u53d1\u5e16/\u56de\u590d-\u70b9\u51fb\u5730\u7406\u4f4d\u7f6e-\u9009\u62e9\u641c\u7d22\u5185\u5bb9");
		// The chosen place is put into the launching intent under "vicinity_info_entity" with
		// RESULT_OK; if the adapter has nothing at that position, the activity still closes but
		// sets no result, so the caller sees the default cancelled result.
		PoiInfoEntitiy entitiy = mLocationAdapter.getPoi(position);
		if (entitiy != null) {
			Intent data = getIntent();
			data.putExtra("vicinity_info_entity", entitiy);
			setResult(RESULT_OK, data);
		}
		this.finish();
	}

	@Override
	protected void onDestroy() {
		// Stops locating and releases the helper singleton before the activity goes, since its
		// callbacks refer to this activity's views.
		LocationHelper.getInstance().stopLocation();
		LocationHelper.getInstance().destroy();
		super.onDestroy();
	}
}
