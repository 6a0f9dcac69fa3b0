/*
 * Shows the club or koubei brand list and, after a brand tap, that brand's series list, then opens
 * the chosen series. loadData stores a first brand result and, when the matching ClubLoadStatus
 * flag is set, posts LOAD_NET_DATA. loadNetData replaces that result only when the request returns
 * non-null. fillUI pushes brandEntities into the brand adapter and letter strip, then picks an
 * error state. A brand tap measures the tapped row, hands that offset to SplitImageAnimator and
 * hides the brand layout behind a split animation. A series tap saves a favorite and starts
 * ClubActivity or MainActivity, depending on entryType.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calbedor.autoclub.MainActivity;
import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.ClubEntity;
import com.calbedor.autoclub.business.club.request.ClubRequests;
import com.calbedor.autoclub.business.club.ui.activity.ClubActivity;
import com.calbedor.autoclub.business.navigation.animation.SplitImageAnimator;
import com.calbedor.autoclub.business.navigation.bean.ClubBrandResultEntity;
import com.calbedor.autoclub.business.navigation.bean.ClubFactorySeriesResultEntity;
import com.calbedor.autoclub.business.navigation.request.NavigationDataManager;
import com.calbedor.autoclub.business.navigation.ui.adapter.BrandAdapter;
import com.calbedor.autoclub.business.navigation.ui.adapter.FactorySeriesAdapter;
import com.calbedor.autoclub.business.navigation.ui.view.BladeView;
import com.calbedor.autoclub.business.navigation.ui.view.SplitImageView;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.bean.FavoritesDBEntity;
import com.calbedor.autoclub.common.data.FavoritesManager;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.util.ClubLoadStatus;
import com.calbedor.autoclub.common.util.DensityUtil;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.PinnedHeaderListView;
import com.calbedor.autoclub.common.view.RemoteImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.LinkedHashMap;
import java.util.List;

/*
 * 口碑/论坛导航 车系
 */
public class ClubSelectSeriesFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Argument key read back in onCreate; the two TYPE_ values choose the request, the analytics
     * labels and the activity that is launched.
     */
    static final String FLAG_KEY = "flag";
    public static final int TYPE_CLUB = 1;
    public static final int TYPE_KOUBEI = 2;
    static final int ANIMATION_DURATION = 200;

    /**
     * 车系-品牌项Y偏移量
     */
    private volatile int itemBottomOffset = -1;

    @ViewInject(R.id.navigation_club_select_fragment_Brand_list)
    PinnedHeaderListView brandList;
    @ViewInject(R.id.navigation_club_select_fragment_series_list)
    private PinnedHeaderListView seriesList;
    @ViewInject(R.id.navigation_club_select_fragment_letterlistview)
    private BladeView letterView;
    @ViewInject(R.id.navigation_club_select_fragment_Brand_list_layout)
    View brandListLayout;
    @ViewInject(R.id.selecte_series_aherrorlayout)
    private AHErrorLayout errorLayout;

    /**
     * Host and two halves of the split effect; splitTop and splitBottom are handed to
     * SplitImageAnimator in fillStaticUIData.
     */
    @ViewInject(R.id.split_layout)
    View splitLayout;
    @ViewInject(R.id.split_layout_top)
    private SplitImageView splitTop;
    @ViewInject(R.id.split_layout_bottom)
    private SplitImageView splitBottom;
    @ViewInject(R.id.close_series_view)
    private View closeSeriesView;
    @ViewInject(R.id.series_brand_img)
    private RemoteImageView brandImage;
    @ViewInject(R.id.series_brand_name)
    private TextView brandName;


    /**
     * Both adapters are built in fillStaticUIData and set to null in release, so any use after
     * release sees null.
     */
    BrandAdapter brandAdapter;
    private FactorySeriesAdapter seriesAdapter;

    private int screenWidth;
    private int itemHeight;

    /**
     * Built with the screen width and list item height; release recycles it, and
     * showSplitAnimation re-prepares it when isRecycled reports true.
     */
    private SplitImageAnimator splitController;
    /**
     * Holds TYPE_CLUB or TYPE_KOUBEI; if the fragment has no arguments at all it stays 0, and
     * every TYPE_CLUB check then takes the koubei branch.
     */
    private int entryType;
    private ClubBrandResultEntity brandResult;
    private List<ClubBrandResultEntity.ClubBrandEntity> brandEntities;
    /**
     * Set by loadNetData when the request returns null and cleared by the next non-null return;
     * while true, fillUI skips filling the adapter.
     */
    private boolean loadFailed = false;

    /**
     * Keeps the flag in the arguments Bundle so the fragment can read it again in onCreate.
     */
    public static ClubSelectSeriesFragment newInstance(int flag) {
        final ClubSelectSeriesFragment frag = new ClubSelectSeriesFragment();
        final Bundle args = new Bundle();
        args.putInt(FLAG_KEY, flag);
        frag.setArguments(args);
        return frag;
    }

    /*
     * *******************************************************************************************
     *
     * Lifecycle methods
     *
     * *******************************************************************************************
     */
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        final Bundle args = getArguments();
        if (args != null) {
            // A Bundle without the flag key falls back to TYPE_CLUB.
            entryType = args.getInt(FLAG_KEY, TYPE_CLUB);
        }
        // Inherited flags from BaseFragment; this fragment turns both on before any loading
        // happens.
        openThread = true;
        isShowErrorLayout = true;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View ll = inflater.inflate(R.layout.navigation_club_select_series_fragment, container, false);
        ViewUtils.inject(this, ll);
        return ll;
    }

    @Override
    public void fillStaticUIData() {
        // Screen width and row height give the animator the size of the area it splits.
        screenWidth = DensityUtil.getScreenWidth(getActivity());
        itemHeight = getResources().getDimensionPixelSize(R.dimen.navigation_list_item_height);
        splitController = new SplitImageAnimator(splitTop, splitBottom, screenWidth, itemHeight);
        brandAdapter = new BrandAdapter(getActivity());
        seriesAdapter = new FactorySeriesAdapter(getActivity(), 1);

        // Each list gets its own inflated header view, so the two pinned headers never share a
        // view.
        brandList.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.pinned_header_list_view, brandList, false));
        seriesList.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.pinned_header_list_view, seriesList, false));

        brandList.setAdapter(brandAdapter);
        seriesList.setAdapter(seriesAdapter);

        bindListeners();
    }

    private void bindListeners() {
        // The adapters also serve as scroll listeners, presumably to move the pinned header while
        // scrolling, and the fragment handles item clicks for both lists.
        brandList.setOnScrollListener(brandAdapter);
        brandList.setOnItemClickListener(this);
        seriesList.setOnItemClickListener(this);
        seriesList.setOnScrollListener(seriesAdapter);
        // Each listener gets this fragment, so the reload, close and letter actions can act on its
        // views.
        errorLayout.setOnLayoutClickListener(new SeriesReloadListener(this));
        closeSeriesView.setOnClickListener(new SeriesRefreshListener(this));
        letterView.setOnItemClickListener(new SeriesLetterListener(this));
    }

    @Override
    public void loadData() throws ApiException {
        // First pass, with true as the third argument; the result is kept even if its return code
        // is not 0, and updateErrorState checks the code later.
        brandResult = TYPE_CLUB == entryType ? ClubRequests.getInstance().fetchClubBrands(MyApplication.getAppContext(), null, true, true)
                : NavigationDataManager.getInstance().fetchBrandSeries(MyApplication.getAppContext(), null, true, true);
        if (brandResult != null) {
            brandEntities = brandResult.getBrandEntities();
        }
        // Asks the inherited handler for the second load only when the club or koubei brand flag
        // says the brands have been loaded.
        boolean clubBrandLoaded = TYPE_CLUB == entryType ? ClubLoadStatus.isClubBrandLoaded() : ClubLoadStatus.isKouBeiBrandLoaded();
        if (clubBrandLoaded) {
            _handler.sendEmptyMessage(LOAD_NET_DATA);
        }
    }

    @Override
    public void loadNetData() throws ApiException {
        // Same request as loadData but with false as the third argument; a null reply leaves
        // brandResult and brandEntities unchanged.
        ClubBrandResultEntity brandEntity = TYPE_CLUB == entryType ? ClubRequests.getInstance().fetchClubBrands(MyApplication.getAppContext(), null,
                false, true)
                : NavigationDataManager.getInstance().fetchBrandSeries(MyApplication.getAppContext(), null, false, true);
        if (brandEntity != null) {
            brandResult = brandEntity;
            brandEntities = brandResult.getBrandEntities();
            loadFailed = false;
        } else {
            loadFailed = true;
        }
    }

    @Override
    public void fillUI() {
        // Skips all view work once the fragment is detached, because getActivity-based views and
        // resources may be gone.
        if (isAdded()) {
            // loadFailed is cleared by the next successful net load.
            if (brandEntities != null && !loadFailed) {
                isShowErrorLayout = false;
                brandAdapter.setData(brandEntities);
                // The letter strip takes its letters from the adapter's section titles, so it only
                // matches the list after setData has run.
                letterView.setList(brandAdapter.getSectionTitles().toArray(new String[0]));
            }
            updateErrorState();
        }
    }

    /**
     * Return code 0 with 0 rows gives error type 3, code 0 with rows hides the layout, and any
     * other code or a null result gives type 1. For example, code 0 with 12 brands hides the
     * layout.
     */
    private void updateErrorState() {
        if (brandResult != null) {
            if (brandResult.getReturncode() == 0) {
                if (brandAdapter.getCount() == 0) {
                    errorLayout.setErrorType(3);
                } else {
                    errorLayout.hide();
                }
            } else {
                errorLayout.setErrorType(1);
            }
        } else {
            errorLayout.setErrorType(1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tells the lists apart by whether the brand layout is showing, not by parent. After a
        // brand tap that layout is GONE, so the next tap is handled as a series tap.
        if (brandListLayout.getVisibility() == View.VISIBLE) {
            //点击品牌
            final ClubBrandResultEntity.ClubBrandEntity selectedEntity = brandEntities.get(position);
            brandImage.setImageUrl(selectedEntity.getLogo());
            brandName.setText(selectedEntity.getName());
            //设置品牌下的车系
            seriesAdapter.setData(new LinkedHashMap(selectedEntity.getSeriesEntitis()));
            if (TYPE_CLUB == entryType) {
                UmengEventTracker.trackEvent("v120_club_navi", "\u8bba\u575b-\u5bfc\u822a-\u54c1\u724c");
            } else {
                UmengEventTracker.trackEvent("v101_koubei", "\u53e3\u7891-\u5bfc\u822a-\u54c1\u724c");
            }
            // 算出Item的view在Root中的坐标
            computeOffset(view);
            splitController.prepare(brandListLayout, itemBottomOffset);
            splitLayout.setVisibility(View.VISIBLE);
            brandListLayout.setVisibility(View.GONE);
            // Runs the split animation that uncovers the series list; animationListener is
            // notified when it finishes.
            splitController.hide(ANIMATION_DURATION, animationListener);
        } else if (position < seriesAdapter.getCount()) {
            //点击车系
            final ClubFactorySeriesResultEntity.SeriesEntity selectedEntity = (ClubFactorySeriesResultEntity.SeriesEntity) seriesAdapter.getItem(position);
            // The position < getCount check in the branch above keeps out positions past the
            // adapter's rows; each type logs its own series-tap event before the series opens.
            if (TYPE_CLUB == entryType) {
                UmengEventTracker.trackEvent("v120_club_navi",
                        "\u8bba\u575b-\u5bfc\u822a-\u54c1\u724c-\u8f66\u7cfb");
            } else {
                UmengEventTracker.trackEvent("v101_koubei", "\u53e3\u7891-\u5bfc\u822a-\u54c1\u724c-\u8f66\u7cfb");
            }
            openSeries(selectedEntity);
        }
    }

    /**
     * Does nothing when the fragment has no activity. Both paths build a ClubEntity from the
     * series id and name and save it as a favorite, using a different save type for each path.
     */
    private void openSeries(final ClubFactorySeriesResultEntity.SeriesEntity seriesEntity) {
        if (getActivity() != null) {
            final Intent intent = new Intent();
            final ClubEntity club = new ClubEntity();
            club.setBbsId(seriesEntity.getId());
            club.setBbsName(seriesEntity.getName());
            // Club path: marks the entity as a series club (type "c", typeId 2), resets the
            // ClubStatus preference to 0 and sends the entity to ClubActivity.
            if (TYPE_CLUB == entryType) {
                intent.setClass(getActivity(), ClubActivity.class);
                //车系
                club.setBbsType("c");
                club.setTypeId(2);
                FavoritesManager.getInstance().saveFavorite(club, FavoritesDBEntity.DbSaveTypeEnum.eSeriesClub);
                AppPrefs2.putInt("ClubStatus", 0);
                intent.putExtra("PageTo", "ClubFragment");
                intent.putExtra("clubentity", club);
                mStartActivity(intent);
            } else {
                // Koubei path: MainActivity opens KouBeiFragment with a page address formed from
                // the bbs id and the series name as the title.
                intent.setClass(getActivity(), MainActivity.class);
                FavoritesManager.getInstance().saveFavorite(club, FavoritesDBEntity.DbSaveTypeEnum.eKoubeiSeriesClub);
                final String url = String.format("http://app.reviews.example/m/%s", club.getBbsId());
                intent.putExtra("PageTo", "KouBeiFragment");
                intent.putExtra("PAGE_URL", url);
                intent.putExtra("TITLE", club.getBbsName());
                mStartActivity(intent);
            }
        }
    }

    /**
     * 显示SPLITTER的对合动画
     */
    final void showSplitAnimation() {
        // Makes the split layout visible before show runs, and uses the last measured
        // itemBottomOffset, which is still -1 if no brand has been tapped.
        splitLayout.setVisibility(View.VISIBLE);
        // After release has recycled the animator, it has to be prepared again before it can show.
        if (splitController.isRecycled()) {
            splitController.prepare(brandListLayout, itemBottomOffset);
        }
        splitController.show(ANIMATION_DURATION, animationListener);
    }

    /**
     * Gives the bottom of the tapped row relative to the brand layout. For example, a row at
     * screen y 500 inside a layout at y 200, with 60 px visible, gives 500 − 200 + 60 = 360.
     */
    private void computeOffset(View view) {
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        final int[] rootLocation = new int[2];
        brandListLayout.getLocationOnScreen(rootLocation);
        final Rect rect = new Rect();
        view.getLocalVisibleRect(rect);
        // 算出Item的view在Root中的坐标
        itemBottomOffset = location[1] - rootLocation[1] + rect.bottom;
    }

    /**
     * Field initializers run when the fragment is constructed, so this listener exists before any
     * click or show call uses it.
     */
    private SplitImageAnimator.AnimationListenerAdapter animationListener = new SeriesAnimatorAdapter(this);

    @Override
    protected AHErrorLayout getErrorLayout() {
        return errorLayout;
    }

    /**
     * Null-checked because NavigationClubFragment can call this before this fragment's view has
     * been injected.
     */
    public void resetLetters() {
        if (letterView != null) {
            letterView.reset();
        }
    }

    /**
     * Clears and drops the adapters and the brand list, and recycles the animator's images; a
     * later showSplitAnimation re-prepares the animator after isRecycled.
     */
    @Override
    public void release() {
        if (brandAdapter != null) {
            brandAdapter.clear();
            brandAdapter = null;
        }
        if (seriesAdapter != null) {
            seriesAdapter.release();
            seriesAdapter = null;
        }
        if (brandEntities != null) {
            brandEntities.clear();
            brandEntities = null;
        }
        brandResult = null;
        if (splitController != null) {
            splitController.recycle();
        }
    }
}
