/*
 * Shows the user's favorited clubs as a paged swipe-menu list and opens a club screen when a row
 * is tapped. loadData or loadNetData store the request result in the shared collectionEntity
 * field. fillUI then passes that field through fillData, which fills the adapter and sets the
 * list's paging and end state, and through updateErrorLayout, which picks the error view from the
 * same response. Views are bound by injection in onCreateView and configured later in
 * fillStaticUIData, so initViews and initListeners run only after the view exists. A return from
 * the club screen with result 16 triggers a reload.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.callback.AccountCallback;
import com.calbedor.autoclub.business.club.bean.ClubEntity;
import com.calbedor.autoclub.business.club.ui.activity.ClubActivity;
import com.calbedor.autoclub.business.user.bean.FavoritesClubEntity;
import com.calbedor.autoclub.business.user.bean.FavoritesCollectionEntity;
import com.calbedor.autoclub.business.user.request.FavoriteClubRequest;
import com.calbedor.autoclub.business.user.ui.adapter.FavoritesClubAdapter;
import com.calbedor.autoclub.common.analytics.StatsHelper;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.bean.CommonPageEntity;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.bean.FavoritesDBEntity;
import com.calbedor.autoclub.common.data.FavoritesManager;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.AHPullView;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.SwipeMenuListView.SwipeMenuCreator;
import com.calbedor.autoclub.common.view.SwipeMenuListView.SwipeMenuListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

public class FavoriteClubFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Besides its role as a tag, this string is the label of the page-view stats event sent in
     * onActivityCreated.
     */
    public static final String TAG = "FavoriteBbsFragement";
    protected @ViewInject(R.id.favorite_bbs_fragment_ahpullview)
    AHPullView pullView;
    protected @ViewInject(R.id.favorites_bbs_fragment_listview)
    SwipeMenuListView listView;
    protected @ViewInject(R.id.favorite_bbs_fragment_aherrorlayout)
    AHErrorLayout errorLayout;

    FavoritesClubAdapter adapter;
    private View rootView;

    FavoritesCollectionEntity collectionEntity;
    private CommonPageEntity<FavoritesClubEntity> pageEntity;
    private final int pageType = 2;// 收藏页面类型 1-话题 2-论坛

    public static FavoriteClubFragment newInstance() {
        FavoriteClubFragment fragment = new FavoriteClubFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both inherited flags are set here, before any view exists; FavoriteTopicFragment sets
        // only openThread, so only this list turns on isShowErrorLayout.
        openThread = true;
        isShowErrorLayout = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent attaches nothing here, and the cast requires the layout's
        // root to be a LinearLayout or it throws ClassCastException.
        rootView = (LinearLayout) inflater.inflate(R.layout.favorite_bbs_fragment, null);
        // Injection must come before any use of pullView, listView or errorLayout, which stay null
        // until it binds them; it also wires the @OnItemClick handler to the list.
        ViewUtils.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getActivity returns null once the fragment is detached, so the stats event is skipped in
        // that case.
        if (getActivity() != null) {
            StatsHelper.recordEvent(getActivity(), "chezhu_my_collection_page_pv", TAG);
        }

    }

    @Override
    public void fillStaticUIData() {

        super.fillStaticUIData();

        initViews();
        initListeners();

    }

    private void initViews() {
        // The layout starts in type 2 and keeps it until updateErrorLayout switches it to 1 or 3
        // or hides it after a load.
        errorLayout.setErrorType(2);
        errorLayout.setOnLayoutClickListener(new FavoriteClubReloadListener(this));
        adapter = new FavoritesClubAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setShowFooter(true);
        listView.setIsOpenThread(true);
        // menuCreator is a field initialized when the fragment is constructed, so it is already
        // set by the time this runs.
        listView.setMenuCreator(menuCreator);

    }

    @Override
    @OnItemClick(R.id.favorites_bbs_fragment_listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ClubActivity.class);
        intent.putExtra("PageTo", "ClubFragment");
        // position indexes the adapter's current items directly, and the row's id, name and type
        // are copied into a new ClubEntity passed under the clubentity extra.
        FavoritesClubEntity tempEntity = (FavoritesClubEntity) adapter.getItems().get(position);
        ClubEntity entity = new ClubEntity();
        entity.setBbsId(tempEntity.getId());
        entity.setBbsName(tempEntity.getName());
        entity.setBbsType(tempEntity.getType());
        // The tapped club is also saved through FavoritesManager with the eSeriesClub type before
        // the club screen opens.
        FavoritesManager
                .getInstance()
                .saveFavorite(entity, FavoritesDBEntity.DbSaveTypeEnum.eSeriesClub);
        // ClubStatus is reset to 0 in AppPrefs2 each time a club is opened from this list.
        AppPrefs2.putInt("ClubStatus", 0);
        intent.putExtra("clubentity", entity);
        // Request code 18 equals FavoriteFragment.REQUEST_CODE and is tested again in
        // onActivityResult.
        startActivityForResult(intent, 18);
        UmengEventTracker.trackEvent("v101_userCenter_collected",
                "\u4e2a\u4eba\u4e2d\u5fc3-\u6211\u7684\u6536\u85cf-\u8bba\u575b_\u8fdb\u5165\u8bba\u575b\u5217\u8868\u9875");
    }

    @Override
    public void loadData() throws ApiException {
        // This differs from loadNetData only in the first load flag and in posting LOAD_NET_DATA to
        // _handler. An ApiException leaves collectionEntity unchanged.
        collectionEntity = new FavoriteClubRequest(MyApplication.getAppContext(), 1, 20, 2, null)
                .load(true, true);
        _handler.sendEmptyMessage(LOAD_NET_DATA);
    }

    @Override
    public void loadNetData() throws ApiException {
        // Uses the same 1, 20, 2 arguments as loadData but passes false as the first load flag,
        // and posts nothing to _handler.
        collectionEntity = new FavoriteClubRequest(MyApplication.getAppContext(), 1, 20, 2, null)
                .load(false, true);
    }

    @Override
    public void fillUI() {
        super.fillUI();

        // Skips the update when the fragment is no longer attached to an activity, since the views
        // and getActivity would then be unusable.
        if (isAdded()) {

            fillData();

            updateErrorLayout();

        }

    }

    /**
     * 数据显示
     */
    protected void fillData() {
        // Only a response with return code 0 and a non-null result and list reaches the adapter;
        // otherwise pageNo and currentPage keep their previous values and the end check below runs
        // on those.
        if (collectionEntity != null && collectionEntity.getReturnCode() == 0
                && collectionEntity.getResult() != null
                && collectionEntity.getResult().getList() != null) {
            pageEntity = collectionEntity.getResult().getList().getClubEntity();
            if (pageEntity != null) {
                listView.pageNo = pageEntity.getPageIndex();
                // currentPage receives the total page count, not the current index, and the end
                // check compares pageNo against it.
                listView.currentPage = pageEntity.getPageCount();
                listView.dataList = pageEntity.getList();

                // Page 1 replaces the adapter contents and turns the footer on; any other page is
                // appended, so pageIndex 2 of pageCount 3 adds its rows after those of page 1.
                if (listView.pageNo == 1) {
                    listView.setFooterState(true);
                    adapter.setData(listView.dataList);
                } else {
                    adapter.appendData(listView.dataList);
                }
            }

        }
        // Example: pageIndex 3 with pageCount 3 hides the footer and marks the end; pageIndex 1
        // with pageCount 3 leaves loading open when rows exist, but still marks the end if the
        // adapter is empty.
        if (listView.pageNo >= listView.currentPage) {
            listView.setFooterState(false);
            listView.setIsEnd(true);
        } else {
            if (adapter.getCount() == 0) {
                listView.setFooterState(false);
                listView.setIsEnd(true);
            } else {
                listView.setIsEnd(false);
            }
        }
    }

    /**
     * 页面状态判断
     */
    final void updateErrorLayout() {
        // Only page 1 can show an error state: a null response or a nonzero return code gives type
        // 1, a successful empty list gives type 3, and any rows hide it. From page 2 on the layout
        // is always hidden, so rows already loaded stay visible.
        if (listView.pageNo == 1) {
            if (collectionEntity != null) {
                if (collectionEntity.getReturnCode() == 0) {
                    if (adapter.getCount() == 0) {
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
        } else {
            errorLayout.hide();
        }
    }

    private void initListeners() {
        listView.setRefeshListListener(new FavoriteClubRefreshListener(this), 0, pullView);

        listView.setOnMenuItemClickListener(new FavoriteClubMenuListener(this));
    }

    /**
     * 创建列表的MENU
     */
    SwipeMenuCreator menuCreator = new FavoriteClubMenuCreator(this);
    AccountCallback<CommonResultEntity> callback = new FavoriteClubCallback(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 16 from the request 18 launch reloads; super still runs for every result.
        if (18 == requestCode && 16 == resultCode) {
            reLoadNetData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
