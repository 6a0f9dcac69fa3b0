/*
 * Shows the user's favorited topics as a paged swipe-menu list and opens the chosen topic in
 * ClubActivity when a row is tapped. It follows the same flow as FavoriteClubFragment: loadData or
 * loadNetData store the response in collectionEntity, and fillUI passes it through fillData and
 * updateErrorLayout. Unlike the club list, its views and listeners are set up directly in
 * onCreateView, right after injection, and the swipe menu creator is a local object, not a field.
 * Returning from the opened screen with result 16 reloads the list.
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
import com.calbedor.autoclub.business.club.bean.TopicEntity;
import com.calbedor.autoclub.business.club.ui.activity.ClubActivity;
import com.calbedor.autoclub.business.user.bean.FavoritesCollectionEntity;
import com.calbedor.autoclub.business.user.bean.FavoritesTopicEntity;
import com.calbedor.autoclub.business.user.request.FavoriteTopicRequest;
import com.calbedor.autoclub.business.user.ui.adapter.FavoritesTopicAdapter;
import com.calbedor.autoclub.common.analytics.StatsHelper;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.bean.CommonPageEntity;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.AHPullView;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.SwipeMenuListView.SwipeMenuListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

public class FavoriteTopicFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public static final String TAG = "FavoriteTopicFragement";
    protected @ViewInject(R.id.favorite_topic_fragment_ahpullview)
    AHPullView pullView;
    protected @ViewInject(R.id.favorite_topic_fragment_listview)
    SwipeMenuListView listView;
    protected @ViewInject(R.id.favorite_topic_fragment_aherrorlayout)
    AHErrorLayout errorLayout;

    FavoritesTopicAdapter adapter;
    private View rootView;

    FavoritesCollectionEntity collectionEntity;
    private CommonPageEntity<FavoritesTopicEntity> pageEntity;
    private final int pageType = 1;// 收藏页面类型 1-话题 2-论坛

    public static FavoriteTopicFragment newInstance() {
        FavoriteTopicFragment fragment = new FavoriteTopicFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only openThread is set, and isShowErrorLayout keeps its inherited value, whereas the
        // club list sets it to true.
        openThread = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cast requires the layout's root to be a LinearLayout, or it throws
        // ClassCastException.
        rootView = (LinearLayout) inflater.inflate(R.layout.favorite_topic_fragment, null);
        ViewUtils.inject(this, rootView);
        // initViews and initListeners must stay after inject because they dereference the injected
        // views, which are null before it runs.
        initViews();
        initListeners();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() != null) {
            StatsHelper.recordEvent(getActivity(), "chezhu_my_collection_page_pv", TAG);
        }

    }

    private void initViews() {
        // The layout starts in type 2 and keeps it until updateErrorLayout switches it to 1 or 3
        // or hides it.
        errorLayout.setErrorType(2);
        errorLayout.setOnLayoutClickListener(new FavoriteTopicRetryListener(this));
        adapter = new FavoritesTopicAdapter(getActivity());
        listView.setIsOpenThread(true);
        listView.setAdapter(adapter);
        // The creator receives this fragment and is held only by the list, since no field keeps
        // it.
        FavoriteTopicMenuCreator menuCreator = new FavoriteTopicMenuCreator(this);
        listView.setMenuCreator(menuCreator);
        // The swipe-menu click listener is set here; the club list sets its own in initListeners
        // instead.
        listView.setOnMenuItemClickListener(new FavoriteTopicMenuListener(this));
    }

    @Override
    @OnItemClick(R.id.favorite_topic_fragment_listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ClubActivity.class);
        intent.putExtra("PageTo", "TopicFragment");
        // The favorite's name fills both the long title and the topic title, and its bbs type and
        // bbs id are copied onto the new TopicEntity. Unlike a club row, nothing is saved through
        // FavoritesManager before the screen opens.
        FavoritesTopicEntity tempEntity = (FavoritesTopicEntity) adapter.getItems().get(position);
        TopicEntity entity = new TopicEntity();
        entity.setTopicid(tempEntity.getId());
        entity.setLongTitle(tempEntity.getName());
        entity.setTopicTitle(tempEntity.getName());
        entity.setBbs(tempEntity.getBbsType());
        entity.setBbsId(tempEntity.getBbsid());
        intent.putExtra("topicentity", entity);
        // Request code 18 equals FavoriteFragment.REQUEST_CODE and is tested again in
        // onActivityResult.
        startActivityForResult(intent, 18);

        UmengEventTracker.trackEvent("v101_userCenter_collected",
                "\u4e2a\u4eba\u4e2d\u5fc3-\u6211\u7684\u6536\u85cf-\u5e16\u5b50_\u8fdb\u5165\u8bba\u575b\u5217\u8868\u9875");
    }

    @Override
    public void loadData() throws ApiException {
        // This differs from loadNetData only in the first load flag and in posting LOAD_NET_DATA to
        // _handler.
        collectionEntity = new FavoriteTopicRequest(MyApplication.getAppContext(), 1, 20, 1, null)
                .load(true, true);
        _handler.sendEmptyMessage(LOAD_NET_DATA);
    }

    @Override
    public void loadNetData() throws ApiException {
        // Uses the same arguments as loadData, which differ from the club request only in the
        // fourth value, 1 instead of 2, and passes false as the first load flag.
        collectionEntity = new FavoriteTopicRequest(MyApplication.getAppContext(), 1, 20, 1, null)
                .load(false, true);
    }

    @Override
    public void fillUI() {
        super.fillUI();

        // Skips the update when the fragment is no longer attached to an activity.
        if (isAdded()) {
            fillData();
            updateErrorLayout();
        }

    }

    /**
     * 数据显示
     */
    protected void fillData() {
        // Only a response with return code 0 and a non-null result and list changes the list;
        // otherwise pageNo and currentPage keep their previous values for the end check below.
        if (collectionEntity != null && collectionEntity.getReturnCode() == 0
                && collectionEntity.getResult() != null
                && collectionEntity.getResult().getList() != null) {
            pageEntity = collectionEntity.getResult().getList().getTopicEntity();
            if (pageEntity != null) {
                listView.pageNo = pageEntity.getPageIndex();
                // currentPage receives the total page count, not the current index.
                listView.currentPage = pageEntity.getPageCount();
                listView.dataList = pageEntity.getList();

                // Page 1 replaces the rows and turns the footer on; later pages append, so
                // pageIndex 2 of pageCount 2 adds rows and then, because 2 >= 2, marks the end.
                if (listView.pageNo == 1) {
                    listView.setFooterState(true);
                    adapter.setData(listView.dataList);
                } else {
                    adapter.appendData(listView.dataList);
                }
            }

        }
        // Example: pageIndex 1 with pageCount 4 keeps loading open when rows exist, but an empty
        // adapter still hides the footer and marks the end.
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
        // On page 1, a null response or nonzero return code gives type 1, success with no rows
        // gives type 3, and rows hide the layout; beyond page 1 it is always hidden.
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
        listView.setRefeshListListener(new FavoriteTopicRefreshListener(this), 0, pullView);
    }

    AccountCallback<CommonResultEntity> callback = new FavoriteTopicCancelCallback(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 16 from the request 18 launch reloads; super still runs for every result.
        if (18 == requestCode && 16 == resultCode) {
            reLoadNetData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
