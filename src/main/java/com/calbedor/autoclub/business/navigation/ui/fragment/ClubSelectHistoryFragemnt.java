/*
 * Builds the common clubs page: a banner header over sectioned lists of favorite, recently visited
 * and hot clubs, or, for the other page type, of recent review forums only. loadData fills the
 * sections, then always posts LOAD_NET_DATA; loadNetData refreshes them, and fillUI copies them
 * into the map the adapter shows and shows the banner on its first two passes. onResume reloads
 * each time the page comes back. A tap opens the club page, after saving the club and logging an
 * event, or opens a review page in MainActivity.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.calbedor.autoclub.MainActivity;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.ClubEntity;
import com.calbedor.autoclub.business.club.ui.activity.ClubActivity;
import com.calbedor.autoclub.business.club.ui.view.CircleFlowIndicator;
import com.calbedor.autoclub.business.club.ui.view.RefreshFrameLayout;
import com.calbedor.autoclub.business.navigation.bean.ClubBannerEntitiy;
import com.calbedor.autoclub.business.navigation.bean.ClubFavoriteResultEntity;
import com.calbedor.autoclub.business.navigation.bean.HotClubEntitiy;
import com.calbedor.autoclub.business.navigation.request.NavigationDataManager;
import com.calbedor.autoclub.business.navigation.ui.adapter.ClubSectionAdapter;
import com.calbedor.autoclub.business.user.bean.FavoritesClubEntity;
import com.calbedor.autoclub.common.analytics.EventTracker;
import com.calbedor.autoclub.common.bean.FavoritesDBEntity.DbSaveTypeEnum;
import com.calbedor.autoclub.common.data.FavoritesManager;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.util.DensityUtil;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.focusView.AHFocusPager;
import com.calbedor.autoclub.common.view.pinnedHeaderListview.PinnedHeaderListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClubSelectHistoryFragemnt extends BaseFragment implements
		OnItemClickListener {

	/**
	 * The argument key holds TYPE_CLUB or TYPE_KOUBEI; onCreate reads it into pageType, and every
	 * branch only tests for TYPE_CLUB.
	 */
	static final String ARG_FLAG = "flag";
	static final int TYPE_CLUB = 1;
	static final int TYPE_KOUBEI = 2;
	/**
	 * Section keys; their order of first insertion into sections decides the order of sections in
	 * the list.
	 */
	static final String KEY_HOT = "热门推荐";
	static final String KEY_RECENT = "最近访问";
	static final String KEY_FAVORITE = "我的收藏";
	@ViewInject(R.id.navigation_club_select_history_fragment_list)
	private PinnedHeaderListView listView;
	@ViewInject(R.id.selecte_history_aherrorlayout)
	private AHErrorLayout errorLayout;
	private ClubSectionAdapter adapter;
	private List<ClubEntity> recentClubs;
	private List<HotClubEntitiy> hotClubs;
	private RelativeLayout bannerContainer;
	AHFocusPager bannerPager;
	CircleFlowIndicator indicator;
	List<ClubBannerEntitiy> banners;

	/** 区分： 俱乐部、口碑 */
	private int pageType;

	/**
	 * 收藏数据
	 */
	private ClubFavoriteResultEntity favoriteResult;

	/**
	 * A LinkedHashMap, so a key that is removed and put again moves to the end.
	 */
	private Map<String, List<ClubEntity>> sections;
	private final Map<String, List<ClubEntity>> shownSections = new LinkedHashMap<String, List<ClubEntity>>();
	private boolean dataEmpty = false;
	/**
	 * Counts fillUI passes that showed the banner; after two, neither fillUI nor loadNetData
	 * touches banners again.
	 */
	private int loadCount = 0;

	public static ClubSelectHistoryFragemnt newInstance(int flag) {
		ClubSelectHistoryFragemnt f = new ClubSelectHistoryFragemnt();
		Bundle b = new Bundle();
		b.putInt(ARG_FLAG, flag);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments pageType stays 0, which every check treats like TYPE_KOUBEI.
		if (getArguments() != null) {
			pageType = getArguments().getInt(ARG_FLAG, TYPE_CLUB);
		}
		openThread = true;
		isShowErrorLayout = true;
		sections = new LinkedHashMap<String, List<ClubEntity>>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(
				R.layout.navigation_club_select_history_fragment, container,
				false);
		ViewUtils.inject(this, contentView);
		return contentView;
	}

	@Override
	public void fillStaticUIData() {
		bannerContainer = new RelativeLayout(getActivity());
		RelativeLayout parent = new RelativeLayout(getActivity());
		bannerContainer.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		parent.addView(bannerContainer);
		// The banner container sits in a list header, so onItemClick must subtract the header
		// count from each position.
		listView.addHeaderView(parent);
		// The adapter shows a copy of sections that fillUI takes on the main thread, since the load
		// threads change sections while the list may be laid out.
		adapter = new ClubSectionAdapter(getActivity(), shownSections, pageType);
		adapter.setShowImages(false);
		listView.setAdapter(adapter);
		bindListeners();
	}

	private void bindListeners() {
		listView.setOnItemClickListener(this);
		errorLayout.setOnLayoutClickListener(new HistoryReloadListener(this));
	}

	@Override
	public void loadData() throws ApiException {
		// Club page: favorites become a section only when the return code is 0, recent clubs (at
		// most 5) follow, and hot clubs are added only if neither of these put anything.
		if (pageType == TYPE_CLUB) {
			banners = NavigationDataManager.getInstance().fetchBanners(
					getActivity(), null, true, false);
			recentClubs = FavoritesManager.getInstance().loadFavorites(
					"0,1,2,3", 5);
			favoriteResult = NavigationDataManager.getInstance().fetchFavorites(
					getActivity(), null, true, false);
			hotClubs = NavigationDataManager.getInstance().fetchHotClubs(
					getActivity(), null, true, false);
			if (favoriteResult != null && favoriteResult.getReturncode() == 0) {
				buildFavoriteSection(favoriteResult.getmFavoritesClubEntities());
			}
			putRecentSection(recentClubs);
			if (sections.size() == 0) {
				putHotSection(hotClubs);
			}
		} else {
			// Review page: only recent entries for the "4" filter are loaded, with a success
			// result made locally.
			recentClubs = FavoritesManager.getInstance().loadFavorites("4", 5);
			favoriteResult = new ClubFavoriteResultEntity();
			favoriteResult.setReturncode(0);
			if (recentClubs != null) {
				putRecentSection(recentClubs);
			}
		}
		_handler.sendEmptyMessage(LOAD_NET_DATA);
	}
	
	@Override
	public void loadNetData() throws ApiException {
		if (pageType == TYPE_CLUB) {
			// Banners are refetched only while loadCount is below 2, and a null fetch keeps the
			// earlier banners.
			if (loadCount < 2) {
				List<ClubBannerEntitiy> netBanners = NavigationDataManager
						.getInstance()
						.fetchBanners(getActivity(), null, false, true);
				if (netBanners != null) {
					banners = netBanners;
				}
			}
			recentClubs = FavoritesManager.getInstance().loadFavorites("0,1,2,3",
					10);
			favoriteResult = NavigationDataManager.getInstance().fetchFavorites(
					getActivity(), null, false, true);
			hotClubs = NavigationDataManager.getInstance().fetchHotClubs(
					getActivity(), null, false, true);
			// Removed first because putRecentSection skips empty lists, so an empty refresh would
			// otherwise leave the old recent section in place.
			sections.remove(KEY_RECENT);
			if (favoriteResult != null && favoriteResult.getReturncode() == 0) {
				buildFavoriteSection(favoriteResult.getmFavoritesClubEntities());
			}
			putRecentSection(recentClubs);
			// A hot section left by an earlier load is dropped once favorites or recent clubs
			// exist; e.g. a first load with only hot clubs followed by favorites arriving ends
			// with the favorites section alone.
			if (sections.size() == 0) {
				putHotSection(hotClubs);
			} else if (sections.containsKey(KEY_RECENT)
					|| sections.containsKey(KEY_FAVORITE)) {
				sections.remove(KEY_HOT);
			}

			dataEmpty = sections == null || sections.size() == 0;
		} else {
			recentClubs = FavoritesManager.getInstance().loadFavorites("4", 10);
			favoriteResult = new ClubFavoriteResultEntity();
			favoriteResult.setReturncode(0);
			// A non-null but empty list adds no section yet still sets dataEmpty to false.
			if (recentClubs != null) {
				putRecentSection(recentClubs);
				dataEmpty = false;
			} else {
				dataEmpty = true;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so visits made from this page show up in the recent section on
		// return.
		reLoadNetData();
	}

	private void showBanner() {
		// With no banners the header is hidden rather than removed.
		if (banners == null || banners.size() == 0) {
			bannerContainer.setVisibility(View.GONE);
			return;
		}
		List<String> bannerUrls = new ArrayList<String>();
		for (ClubBannerEntitiy banner : banners) {
			bannerUrls.add(banner.getOriginalpic());
		}
		// The pager and indicator are created once and reused; later calls only swap the URL list,
		// listener and count.
		if (bannerPager == null) {
			bannerPager = new AHFocusPager(getActivity());
			bannerPager.setAutoPlay(true);
			bannerPager.setPlayDelay(2000);
			// Height is half the screen width, e.g. 1080 px wide gives 1080 * 320 / 640 = 540.
			int height = DensityUtil.getScreenWidth(getActivity()) * 320 / 640;
			bannerContainer.addView(bannerPager, new ViewGroup.LayoutParams(
					LayoutParams.MATCH_PARENT, height));
		}
		bannerPager.setList(bannerUrls);
		bannerPager.setOnPageChangedListener(new HistoryBannerListener(this));
		if (indicator == null) {
			indicator = new CircleFlowIndicator(getActivity());
			indicator.setRadius(3);
			indicator.setFillColor(0xFFFFFFFF);
			indicator.setStrokeColor(0x88FFFFFF);
			LayoutParams indicatorParam = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			indicatorParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			indicatorParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
			indicator.setPadding(0, 0, 0, DensityUtil.dip2px(getActivity(), 10));
			bannerContainer.addView(indicator, indicatorParam);
		}
		indicator.count = bannerUrls.size();
		bannerContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void fillUI() {
		if (!isAdded()) {
			return;
		}

		// When dataEmpty is set the list keeps its last sections, and the error layout is still
		// hidden below.
		if (!dataEmpty) {
			if (loadCount < 2) {
				showBanner();
				loadCount++;
			}
			shownSections.clear();
			shownSections.putAll(sections);
			adapter.notifyDataSetChanged();
		}
		isShowErrorLayout = false;
		showContent();
	}

	/**
	 * 隐藏错误页，显示内容
	 */
	private void showContent() {
		errorLayout.hide();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// With the one banner header, list position 1 maps to adapter item 0; a null item opens
		// nothing.
		ClubEntity item = (ClubEntity) adapter.getItem(position
				- listView.getHeaderViewsCount());
		Intent intent = new Intent();
		if (getActivity() != null && item != null) {
			if (pageType == TYPE_CLUB) {
				// Resets the stored ClubStatus value to 0, as the area list also does.
				AppPrefs2.putInt("ClubStatus", 0);
				intent.putExtra("PageTo", "ClubFragment");
				intent.setClass(getActivity(), ClubActivity.class);
				intent.putExtra("clubentity", item);
				FavoritesManager.getInstance().saveFavorite(item,
						DbSaveTypeEnum.eSeriesClub);
				// Items built by buildFavoriteSection carry true here, so they log the favorites
				// event; other items log the history event.
				if (item.getFavorite()) {
					// 统计-导航-常用-选择收藏项
					EventTracker.trackEvent("v120_club_navi", "论坛-导航-常用-选择收藏项");
				} else {
					// 统计-导航-常用-选择历史项
					EventTracker.trackEvent("v120_club_navi", "论坛-导航-常用-选择历史项");
				}
				mStartActivity(intent);
			} else {
				// Review page: the page URL is formatted from the item's bbs id and the title is
				// its bbs name.
				intent.putExtra("PAGE_URL",
						String.format("http://app.reviews.example/m/%s", item.getBbsId()));
				intent.putExtra("TITLE", item.getBbsName());
				intent.putExtra("PageTo", "KouBeiFragment");
				intent.setClass(getActivity(), MainActivity.class);
				mStartActivity(intent);
			}
		}
	}

	@Override
	protected AHErrorLayout getErrorLayout() {
		return errorLayout;
	}

	private class PullRefreshListener implements RefreshFrameLayout.OnRefreshListener {

		@Override
		public void onRefresh() {
			reLoadNetData();
		}

		@Override
		public void onRefreshComplete() {
		}
	}

	/**
	 * 
	 * Description 初始化收藏夹子栏目
	 * 
	 * @param entities
	 */
	private void buildFavoriteSection(List<FavoritesClubEntity> entities) {
		// A null list leaves any earlier favorites section untouched, while an empty list removes
		// it; each entry is copied into a new ClubEntity with its name, type and id, marked
		// favorite.
		if (entities != null) {
			List<ClubEntity> clubEntities = new ArrayList<ClubEntity>();
			for (int i = 0; i < entities.size(); i++) {
				ClubEntity item = new ClubEntity();
				item.setBbsName(entities.get(i).getName());
				item.setBbsType(entities.get(i).getType());
				item.setBbsId(entities.get(i).getId());
				item.setFavorite(true);
				clubEntities.add(item);
			}
			if (clubEntities.size() > 0) {
				sections.put(KEY_FAVORITE, clubEntities);
			} else {
				sections.remove(KEY_FAVORITE);
			}
		}
	}

	private void putRecentSection(List<ClubEntity> entities) {
		// Never removes an existing recent section; loadNetData does that beforehand.
		if (entities == null || entities.size() == 0) {
			return;
		}
		sections.put(KEY_RECENT, entities);
	}

	private void putHotSection(List<HotClubEntitiy> clubs) {
		// Hot clubs are copied into new ClubEntity objects without the favorite mark, and null or
		// empty input adds nothing.
		if (clubs == null || clubs.size() == 0) {
			return;
		}
		List<ClubEntity> clubEntities = new ArrayList<ClubEntity>();
		for (int i = 0; i < clubs.size(); i++) {
			ClubEntity item = new ClubEntity();
			item.setBbsName(clubs.get(i).getBbsname());
			item.setBbsType(clubs.get(i).getBbs());
			item.setBbsId(clubs.get(i).getBbsid());
			clubEntities.add(item);
		}
		sections.put(KEY_HOT, clubEntities);
	}

	@Override
	public void release() {
		// Drops sections, recent clubs, the favorite result and the adapter's data.
		if (sections != null) {
			sections.clear();
			sections = null;
		}
		if (recentClubs != null) {
			recentClubs.clear();
			recentClubs = null;
		}
		favoriteResult = null;
		if (adapter != null) {
			adapter.clearData();
			adapter = null;
		}
	}
}
