/*
 * Lists theme clubs grouped by key and opens the chosen club in ClubActivity. loadData stores a
 * first fetchThemeClubs result and, when ClubLoadStatus says themes are loaded, posts
 * LOAD_NET_DATA. loadNetData accepts a reply only when it is non-null and has return code 0.
 * fillUI then fills the adapter and chooses an error state from the stored result.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.ClubEntity;
import com.calbedor.autoclub.business.club.ui.activity.ClubActivity;
import com.calbedor.autoclub.business.navigation.bean.ClubThemeResultEntity;
import com.calbedor.autoclub.business.navigation.request.NavigationDataManager;
import com.calbedor.autoclub.business.navigation.ui.adapter.ClubAdapter;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.bean.FavoritesDBEntity;
import com.calbedor.autoclub.common.data.FavoritesManager;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.util.ClubLoadStatus;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.PinnedHeaderListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;
import java.util.Map;

public class ClubSelectThemeFragemnt extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Filled by ViewUtils.inject in onCreateView.
     */
    @ViewInject(R.id.navigation_select_club_theme_fragment_list)
    private PinnedHeaderListView themeList;

    @ViewInject(R.id.selecte_theme_aherrorlayout)
    private AHErrorLayout errorLayout;

    /**
     * carMap always comes from themeResult, and release clears both along with the adapter.
     */
    private ClubAdapter themeAdapter;
    private ClubThemeResultEntity themeResult;
    private Map<String, List<ClubEntity>> carMap;
    /**
     * True after a net reply that is null or has a non-zero code; it blocks setData in fillUI
     * until a later good reply.
     */
    private boolean loadFailed = false;

    /*
     * ******************************************************************************************* Lifecycle
     * methods
     * ******************************************************************************************
     */
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Turns on the inherited loading and error-layout flags before any load runs.
        openThread = true;
        isShowErrorLayout = true;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View ll = inflater.inflate(R.layout.navigation_club_select_theme_fragment, container, false);
        ViewUtils.inject(this, ll);
        return ll;
    }

    @Override
    public void fillStaticUIData() {
        // The adapter also serves as the scroll listener, and the list gets its own pinned header
        // view.
        themeAdapter = new ClubAdapter(getActivity());
        themeList.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.pinned_header_list_view, themeList, false));
        themeList.setAdapter(themeAdapter);
        bindListeners();
    }

    private void bindListeners() {
        themeList.setOnScrollListener(themeAdapter);
        themeList.setOnItemClickListener(this);
        errorLayout.setOnLayoutClickListener(new ThemeReloadListener(this));
    }

    @Override
    public void loadData() throws ApiException {
        // First pass, with true as the third argument; unlike loadNetData it keeps a result
        // whatever its return code.
        themeResult = NavigationDataManager.getInstance().fetchThemeClubs(MyApplication.getAppContext(), null, true, true);
        if (themeResult != null) {
            carMap = themeResult.getCarMap();
        }
        // The second load is requested only when the theme-loaded flag is set.
        if (ClubLoadStatus.isThemeLoaded()) {
            _handler.sendEmptyMessage(LOAD_NET_DATA);
        }
    }

    @Override
    public void loadNetData() throws ApiException {
        final ClubThemeResultEntity result = NavigationDataManager.getInstance().fetchThemeClubs(MyApplication.getAppContext(), null, false, true);
        // Accepts only a non-null reply with code 0, so an error reply never replaces good stored
        // data.
        if (result != null && result.getReturncode() == 0) {
            themeResult = result;
            carMap = themeResult.getCarMap();
            loadFailed = false;
        } else {
            loadFailed = true;
        }
    }

    @Override
    public void fillUI() {
        if (isAdded()) {
            // Data is shown only when the stored result has code 0 and the net load has not
            // failed. A later successful net load clears loadFailed.
            if (themeResult != null && themeResult.getReturncode() == 0) {
                if (!loadFailed) {
                    themeAdapter.setData(carMap);
                    isShowErrorLayout = false;
                }
            }
            updateErrorState();
        }
    }

    /**
     * Code 0 with no rows gives type 3, code 0 with rows hides the layout, and a non-zero code or
     * a null result gives type 1.
     */
    private void updateErrorState() {
        if (themeResult != null) {
            if (themeResult.getReturncode() == 0) {
                if (themeAdapter.getCount() == 0) {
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
        // Resets the ClubStatus preference to 0, then saves the club as a favorite with the
        // area-club save type before opening it.
        AppPrefs2.putInt("ClubStatus", 0);
        // The adapter's item at the tapped position is cast straight to ClubEntity.
        final ClubEntity club = (ClubEntity) themeAdapter.getItem(position);
        FavoritesManager.getInstance().saveFavorite(club, FavoritesDBEntity.DbSaveTypeEnum.eAreaClub);
        UmengEventTracker.trackEvent("v120_club_navi",
                "\u8bba\u575b-\u5bfc\u822a-\u4e3b\u9898-\u9009\u62e9\u4e3b\u9898\u9879");
        openClub(club);
    }

    /**
     * The Intent is built first but only sent when the fragment still has an activity.
     */
    private void openClub(final ClubEntity club) {
        final Intent intent = new Intent();
        if (getActivity() != null) {
            intent.putExtra("PageTo", "ClubFragment");
            intent.setClass(getActivity(), ClubActivity.class);
            intent.putExtra("clubentity", club);
            mStartActivity(intent);
        }
    }

    @Override
    protected AHErrorLayout getErrorLayout() {
        return errorLayout;
    }

    /**
     * Clears and drops the adapter and the map; fillUI needs them again only after a new load.
     */
    @Override
    public void release() {
        if (themeAdapter != null) {
            themeAdapter.clear();
            themeAdapter = null;
        }
        if (carMap != null) {
            carMap.clear();
            carMap = null;
        }
        themeResult = null;
    }
}
