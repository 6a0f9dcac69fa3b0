/*
 * Shows one forum's topic list, with a header holding a focus image pager and three sort tabs,
 * plus favorite and new-post controls. The club entity comes from saved state or the launching
 * intent and sets bbsId, bbsType, typeId and bbsName. loadData checks whether the forum is
 * collected and fetches page one, and fillUI applies both results to the views. Tab changes set
 * orderBy and refineType, show that order's cached first page and refresh. Pull-to-refresh and
 * load-more all write the shared topicResult field, which updateListUi and updateErrorState ignore
 * when its order no longer matches orderBy. Publishing registers the fragment as an upload
 * listener, so the progress bar follows the upload and the list reloads on success.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.callback.AccountIntRequestTask;
import com.calbedor.autoclub.business.account.callback.UpdateUserInfoTask;
import com.calbedor.autoclub.business.account.request.AccountRequestManager;
import com.calbedor.autoclub.business.account.ui.activity.AccountActivity;
import com.calbedor.autoclub.business.club.bean.ClubEntity;
import com.calbedor.autoclub.business.club.bean.ClubFocusImageEntity;
import com.calbedor.autoclub.business.club.bean.TopicEntity;
import com.calbedor.autoclub.business.club.bean.TopicResultEntity;
import com.calbedor.autoclub.business.club.request.ClubRequests;
import com.calbedor.autoclub.business.club.upload.UploadJobManager;
import com.calbedor.autoclub.business.club.ui.activity.ClubActivity;
import com.calbedor.autoclub.business.club.ui.activity.PublishTopicActivity;
import com.calbedor.autoclub.business.club.ui.adapter.TopicListAdapter;
import com.calbedor.autoclub.business.club.ui.view.CircleFlowIndicator;
import com.calbedor.autoclub.business.club.ui.view.ClubListDrawer;
import com.calbedor.autoclub.business.club.ui.view.RefreshFrameLayout;
import com.calbedor.autoclub.common.analytics.StatsHelper;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.bean.ChooseEntity;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.AHFocusPager;
import com.calbedor.autoclub.common.view.AHListView;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.NumberProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 车友会
 */
public class ClubFragment extends BaseFragment implements  View.OnClickListener,
        AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener,
        UploadJobManager.UploadListener {
    public static final String TAG = "ClubFragment";

    // 游标滚图延时
    static final int PAGE_LOAD_DELAY = 3000;

    View rootView;

    View headerView;

    RefreshFrameLayout refreshLayout;

    AHListView listView;

    AHErrorLayout errorLayout;

    View newPostLayout;

    RadioGroup tabGroup;

    RadioButton lastPostTab;

    RadioButton lastReplyTab;

    RadioButton lastRefineTab;

    TextView favoriteButton;

    AHFocusPager focusPager;

    CircleFlowIndicator indicator;
    
    /**
     * Set true by loadData when the server reports the forum as collected; fillUI then swaps the
     * favorite icon, and toggleFavorite uses it to choose collect or cancel. Nothing in this class
     * sets it back to false.
     */
    boolean collected;

    NumberProgressBar progressBar;

    /**
     * Zero for the first two tabs and 1 for the third; sent with orderBy on every fetchTopicList
     * call.
     */
    private int refineType;

    /**
     * Taken from the club entity, with 0 replaced by 3 in applyClubEntity; sent with the
     * collect-check, collect and cancel requests.
     */
    private int typeId;

    private ClubEntity clubEntity;

    /**
     * Latest topic-list response, shared by loadData, both loaders and the UI updaters. It is set
     * to null by a failed request or a tab switch, and the updaters treat null on page 1 as an
     * error.
     */
    private TopicResultEntity topicResult;

    private List<TopicEntity> topics;

    private TopicListAdapter adapter;

    private ClubListDrawer listDrawer;

    private String bbsType;

    /**
     * The three prefixes serve both as orderBy values sent to the server and as keys for the
     * per-tab caches. updateListUi compares them with the response's getOrderby() to drop results
     * from an earlier tab.
     */
    private final String topicIdPrefix = "topicid-";

    private final String lastPostPrefix = "lastpostdata-";

    private final String refineTimePrefix = "refinetime-";

    private List<ChooseEntity> chooseList = new ArrayList<ChooseEntity>();

    /**
     * Kept as a string for the requests. loadData and toggleFavorite parse it with
     * Integer.parseInt, so it stays at -1 when no club entity is supplied.
     */
    private String bbsId = "-1";

    private int pageIndex = 1;

    /**
     * Used only by loadData; refreshes and load-more use listView.pageSize instead.
     */
    private int pageSize = 20;// 默认分页

    private String orderBy = topicIdPrefix;

    private String bbsName = "";

    private List<ClubFocusImageEntity> focusImages = new ArrayList<ClubFocusImageEntity>();

    /**
     * Message 0 is posted with PAGE_LOAD_DELAY while focus images exist and is cleared in onPause;
     * ClubFragmentHandler receives it and is built with this fragment.
     */
    private Handler handler = new ClubFragmentHandler(this);
    
    /**
     * First-page caches, one per sort order. cacheTopics fills them, and onCheckedChanged shows
     * them at once before the refresh finishes.
     */
    List<TopicEntity> topicsById = new ArrayList<TopicEntity>();
    List<TopicEntity> topicsByLastPost = new ArrayList<TopicEntity>();
    List<TopicEntity> topicsByRefine = new ArrayList<TopicEntity>();

    @Override
    public void onResume() {
        // Removing before re-sending keeps at most one delayed message 0 pending, so repeated
        // resumes do not stack timers.
        if (focusImages.size() > 0) {
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, PAGE_LOAD_DELAY);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops the delayed message while paused; onResume posts it again.
        handler.removeMessages(0);
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openThread = true;
        // Saved state takes priority over the intent extra, so a recreated fragment keeps the club
        // that onSaveInstanceState wrote under the same key.
        if(savedInstanceState != null) {
            clubEntity = (ClubEntity)savedInstanceState.getSerializable("clubentity");
        }else {
            clubEntity = (ClubEntity)getActivity().getIntent().getSerializableExtra("clubentity");
        }
        // applyClubEntity accepts null and then leaves the defaults: bbsId -1, an empty bbsName,
        // and typeId 0.
        applyClubEntity(clubEntity);
        StatsHelper.recordPageEnter(getActivity(), "chezhu_club_list_page_pv", "ClubFragment");
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(getActivity() != null) {
            StatsHelper.recordPageLeave(getActivity(), "chezhu_club_list_page_pv", "ClubFragment");
        }
    }

    @Override
    public void onDestroy() {
        // Removes the upload listener in case a publish started here has not finished by the time
        // the fragment is destroyed.
        UploadJobManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup container,
            Bundle savedInstanceState) {
        // The fixed forum suffix is appended unless bbsName already ends with it, so an empty name
        // gives a title of just the suffix.
        if (getActivity() instanceof ClubActivity) {
            ((ClubActivity) getActivity())
                    .setTitle((bbsName.endsWith("论坛")) ? bbsName
                            : bbsName + "论坛");
        }
        rootView = inflate.inflate(R.layout.club_fragment, null);
        bindViews();
        adapter = new TopicListAdapter(getActivity());
        topics = new ArrayList<TopicEntity>();
        // The list starts in the loading state until the first result arrives; tapping the error
        // layout reloads through ReloadClickListener.
        errorLayout.setOnLayoutClickListener(new ReloadClickListener(this));
        errorLayout.setErrorType(AHErrorLayout.TYPE_LOADING);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.club_topic_list_header_item, null);
        tabGroup = (RadioGroup) headerView
                .findViewById(R.id.club_topic_list_header_item_tab_bar);
        // bindTabs registers onCheckedChanged. setupList must run before the tab is checked below,
        // because onCheckedChanged uses the adapter, listView, errorLayout and refreshLayout.
        bindTabs();
        setupList();
        RadioButton lastPost = (RadioButton) headerView
                .findViewById(R.id.club_topic_list_header_item_tab_lastpost);
        // When this changes the checked state, it fires onCheckedChanged, which sets orderBy to
        // topicIdPrefix, shows that cache and starts the first refresh.
        lastPost.setChecked(true);
        ((ClubActivity) getActivity()).mTitleBar
                .setOnClickListener(new ScrollToTopClickListener(this));
        return rootView;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("clubentity", clubEntity);
    }
    
    private void bindViews() {
        refreshLayout = (RefreshFrameLayout) rootView
                .findViewById(R.id.club_topic_list_refreshview);
        listView = (AHListView) rootView
                .findViewById(R.id.club_topic_list_ahlistview);
        errorLayout = (AHErrorLayout) rootView
                .findViewById(R.id.club_topic_list_aherrorlayout);
        newPostLayout = rootView.findViewById(R.id.club_topic_new_post_layout);
        favoriteButton = (TextView) rootView
                .findViewById(R.id.club_topic_list_favorite_btn);
        progressBar = (NumberProgressBar) rootView
                .findViewById(R.id.club_topic_progressbar);
        favoriteButton.setOnClickListener(this);
        newPostLayout.setOnClickListener(this);
    }

    private void bindTabs() {
        tabGroup = (RadioGroup) headerView
                .findViewById(R.id.club_topic_list_header_item_tab_bar);
        lastPostTab = (RadioButton) headerView
                .findViewById(R.id.club_topic_list_header_item_tab_lastpost);
        lastReplyTab = (RadioButton) headerView
                .findViewById(R.id.club_topic_list_header_item_tab_lastreply);
        lastRefineTab = (RadioButton) headerView
                .findViewById(R.id.club_topic_list_header_item_tab_lastrefine);
        focusPager = (AHFocusPager) headerView
                .findViewById(R.id.club_topic_list_header_item_focusPager);
        indicator = (CircleFlowIndicator) headerView
                .findViewById(R.id.club_topic_list_header_item_indicator);
        tabGroup.setOnCheckedChangeListener(this);
        lastPostTab.setOnClickListener(this);
        lastReplyTab.setOnClickListener(this);
        lastRefineTab.setOnClickListener(this);
    }

    /**
     * Copies the club's identifiers into fields, turning a typeId of 0 into 3 and a null name into
     * an empty string. For example, a bbs id of 123 becomes bbsId "123".
     */
    private void applyClubEntity(ClubEntity clubEntity) {
        if (clubEntity != null) {
            bbsId = String.valueOf(clubEntity.getBbsId());
            bbsName = (clubEntity.getBbsName() == null) ? "" : clubEntity
                    .getBbsName();
            typeId = clubEntity.getTypeId() == 0 ? 3 : clubEntity.getTypeId();
            bbsType = clubEntity.getBbsType();// 论坛类型
        }
    }

    /**
     * Wires RefreshListener for pull-to-refresh and ListLoader for list refresh and load-more. It
     * also adds the header, which shifts every list position by one, and starts the adapter on the
     * empty topics list.
     */
    private void setupList() {
        refreshLayout
                .setRefreshListener(listView, new RefreshListener());
        listView.addHeaderView(headerView);
        listView.setIsOpenThread(true);
        listView.setRefeshListListener(new ListLoader(), 0, null);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        adapter.setData(topics);
        listDrawer = new ClubListDrawer(getActivity());
        listDrawer.setList(chooseList);
    }

    /**
     * Makes two blocking requests: the collect check, then the first page using pageIndex,
     * pageSize, orderBy and refineType. A null or empty bbsId is reset to -1 first so parseInt
     * gets a number. An ApiException goes to the caller.
     */
    @Override
    public void loadData() throws ApiException {
        if(bbsId == null || bbsId.length() == 0) {
            bbsId = "-1";
        }
        CommonResultEntity mResult = AccountRequestManager.getInstance().checkCollectExist(MyApplication.getAppContext(), null, typeId, MyApplication.getInstance2().getOwnerInfo().getMemberId(), Integer.parseInt(bbsId));
        // Only a non-null result with return code 0 and a simple result of exactly "true" marks
        // the forum collected; any other reply leaves collected unchanged.
        if(mResult != null) {
            if (mResult.getReturnCode() == 0) {
                if ("true".equals(mResult.getSimpleResult())) {
                    collected = true;
                }
            }
        }

        topicResult = ClubRequests.getInstance().fetchTopicList(
                getActivity(), null, bbsType, bbsId, pageIndex, pageSize,
                orderBy, refineType, 0, 0, false, false);
    }

    @Override
    public void fillUI() {
        // Views and getResources() are touched only while the fragment is added.
        if (isAdded()) {
            if (collected) {// 已经收藏则改变按钮的ui
                Drawable drawable = getResources().getDrawable(
                        R.drawable.club_topic_activity_collected);
                // setCompoundDrawables draws nothing unless bounds are set; here they are the
                // drawable's minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                favoriteButton.setCompoundDrawables(null, null, drawable, null);
            }
            // Keeps the indicator's dot count equal to the number of items given to the pager.
            indicator.count = focusImages.size();
            focusPager.setList(focusImages);
            // Restarts the single delayed message 0 once the pager has its list.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, PAGE_LOAD_DELAY);
            updateListUi();
            updateErrorState();
        }
    }

    protected void updateListUi() {
        // Drops a result whose order differs from the current tab. For example, a lastPostPrefix
        // response that arrives after the user has switched to refineTimePrefix is ignored.
        if ((topicResult != null)
                && (!topicResult.getOrderby().equals(this.orderBy))) {
            return;
        }
        if (topicResult != null) {
            if (topicResult.getReturnCode() == 0) {
                // pageNo receives the page just loaded, and currentPage receives the server's
                // total page count, not the current page.
                listView.pageNo = topicResult.getTopicListEntity()
                        .getPageIndex();
                listView.currentPage = topicResult.getTopicListEntity()
                        .getPageCount();
                listView.dataList = topicResult.getTopicListEntity()
                        .getTopicList();

                // Page 1 replaces the adapter data and refreshes the current order's cache; later
                // pages are appended to adapter.items.
                if (listView.pageNo == 1) {
                    cacheTopics(topicResult.getTopicListEntity()
                            .getTopicList());
                    listView.setFooterState(true);
                    adapter.setData(listView.dataList);
                } else {
                    adapter.items.addAll(listView.dataList);
                    adapter.notifyDataSetChanged();
                }
            }
        }

        // This runs even when topicResult is null, using whatever pageNo and currentPage the list
        // already holds. For example, page 2 of 2 ends the list, and page 1 of 3 with rows keeps
        // load-more on. An empty adapter also ends the list.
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

    private void updateErrorState() {
        // Uses the same stale-order check as updateListUi before choosing what errorLayout shows.
        if ((topicResult != null)
                && (!topicResult.getOrderby().equals(this.orderBy))) {
            return;
        }

        // Error states apply only to the first page. A success with no rows uses TYPE_EMPTY, while
        // a failed request or a missing result uses TYPE_ERROR. A failure while loading later
        // pages leaves the error layout hidden.
        if (listView.pageNo == 1) {
            if (topicResult != null) {
                if (topicResult.getReturnCode() == 0) {
                    if (adapter.getCount() == 0) {
                        errorLayout.setErrorType(AHErrorLayout.TYPE_EMPTY);
                    } else {
                        errorLayout.hide();
                    }
                } else {
                    errorLayout.setErrorType(AHErrorLayout.TYPE_ERROR);
                }
            } else {
                errorLayout.setErrorType(AHErrorLayout.TYPE_ERROR);
            }
        } else {
            errorLayout.hide();
        }
    }

    /**
     * onRefresh fetches page 1, and onRefreshComplete applies it through the same updaters as the
     * initial load.
     */
    private class RefreshListener implements RefreshFrameLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            try {
                // Always asks for page 1 with listView.pageSize, whatever page the list had
                // reached.
                topicResult = ClubRequests.getInstance().fetchTopicList(
                        getActivity(), null, bbsType, bbsId, 1,
                        listView.pageSize, orderBy, refineType, 0, 0, true,
                        true);
                int rowCount = topicResult.getTopicListEntity().getRowCount();
                listView.dataList = topicResult.getTopicListEntity()
                        .getTopicList();
                listView.itemCount = rowCount;
                // Rounds up: 45 rows at 20 per page gives 45 % 20 = 5, so 2 + 1 = 3 pages, while
                // 40 rows gives exactly 2. On success, updateListUi then replaces this with the
                // server's page count.
                listView.currentPage = (rowCount % listView.pageSize == 0) ? rowCount
                        / listView.pageSize
                        : rowCount / listView.pageSize + 1;
            } catch (Exception e) {
                // Any failure, including a null response reaching getTopicListEntity, clears
                // dataList and topicResult, so the complete callback shows TYPE_ERROR when the
                // list is on page 1.
                listView.dataList = null;
                topicResult = null;
                e.printStackTrace();
                showException(e);
            }
        }

        @Override
        public void onRefreshComplete() {
            updateListUi();
            updateErrorState();
        }
    }

    /**
     * Refresh reloads page 1 just as RefreshListener does, and load-more fetches the page after
     * list.pageNo. Both completion callbacks update the list and record the page stats event.
     */
    private class ListLoader implements AHListView.DataListener {
        @Override
        public void beginListData(AHListView list) {
        }

        @Override
        public void onRefreshListData(AHListView list) {
            try {
                // Same page-1 request and page-count arithmetic as RefreshListener.onRefresh.
                topicResult = ClubRequests.getInstance().fetchTopicList(
                        getActivity(), null, bbsType, bbsId, 1,
                        listView.pageSize, orderBy, refineType, 0, 0, true,
                        true);
                int rowCount = topicResult.getTopicListEntity().getRowCount();
                listView.dataList = topicResult.getTopicListEntity()
                        .getTopicList();
                listView.itemCount = rowCount;
                listView.currentPage = (rowCount % listView.pageSize == 0) ? rowCount
                        / listView.pageSize
                        : rowCount / listView.pageSize + 1;
            } catch (Exception e) {
                listView.dataList = null;
                topicResult = null;
                e.printStackTrace();
                showException(e);
            }
        }

        @Override
        public void onRefreshListDataComplete(AHListView list) {
            updateListUi();
            updateErrorState();
            reportPageExit();
        }

        @Override
        public void onLoadMoreListData(AHListView list) {
            try {
                // Asks for list.pageNo + 1 without advancing pageNo; updateListUi sets pageNo from
                // the response's page index. A failed load therefore leaves pageNo unchanged, and
                // the next attempt asks for the same page.
                topicResult = ClubRequests.getInstance().fetchTopicList(
                        getActivity(), null, bbsType, bbsId, list.pageNo + 1,
                        list.pageSize, orderBy, refineType, 0, 0, true, true);
                list.dataList = topicResult.getTopicListEntity()
                        .getTopicList();
            } catch (Exception e) {
                list.dataList = null;
                topicResult = null;
                e.printStackTrace();
                showException(e);
            }
        }

        @Override
        public void onLoadMoreListDataComplete(AHListView list) {
            // updateErrorState is not called here, so a load-more result never changes the error
            // layout.
            updateListUi();
            reportPageExit();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        if (getActivity() != null) {
            // The header added in setupList takes position 0, so each adapter index is the list
            // position minus one.
            TopicEntity entity = adapter.getItem(position - 1);
            Intent intent = new Intent();
            intent.setClass(getActivity(), ClubActivity.class);
            intent.putExtra("PageTo", "TopicFragment");
            intent.putExtra("topicentity", entity);
            trackEvent("论坛-帖子列表页-内容点击");
            getActivity().startActivity(intent);
        }
    }
    
    /**
     * Stores a page-1 list under the current orderBy. An orderBy matching none of the three
     * prefixes is not cached.
     */
    private void cacheTopics(List<TopicEntity> list) {
        if (orderBy.equals(topicIdPrefix)) {
            topicsById.clear();
            topicsById.addAll(list);
        } else if (orderBy.equals(lastPostPrefix)) {
            topicsByLastPost.clear();
            topicsByLastPost.addAll(list);
        } else if (orderBy.equals(refineTimePrefix)) {
            topicsByRefine.clear();
            topicsByRefine.addAll(list);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.club_topic_list_favorite_btn:
            // Result code 16 is set on the host activity as soon as the toggle is requested,
            // before its outcome is known.
            toggleFavorite();
            mActivity.setResult(16);
            break;
        case R.id.club_topic_new_post_layout:
            // 车友会发表话题入口
            if (!MyApplication.getInstance2().isLoggedIn()) {
                intent.putExtra("PageTo", "AccountLoginFragment");
                intent.setClass(getActivity(), AccountActivity.class);
                startActivityForResult(intent, 0);
            } else {
                if (MyApplication.getInstance2().isAuthenticated()) {
                    intent.putExtra("club", clubEntity);
                    intent.putExtra("type", PublishTopicActivity.NEW_TOPIC);
                    intent.putExtra("from", PublishTopicActivity.FROM_TOPIC_LIST);
                    if (getActivity() != null) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.setClass(getActivity(), PublishTopicActivity.class);
                        startActivityForResult(intent, 0);
                        // Registered on each publish launch; onUploadFinish and onDestroy remove
                        // it.
                        UploadJobManager.getInstance().registerListener(this);
                        trackEvent("论坛-帖子列表页-发帖");
                    }
                } else {
                    Intent intentBindingPhoneNum = new Intent();
                    if (getActivity() != null) {
                        intentBindingPhoneNum.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intentBindingPhoneNum.setClass(getActivity(), AccountActivity.class);
                        intentBindingPhoneNum.putExtra("PageTo", "AccountBindingPhoneNumFragment");
                        getActivity().startActivity(intentBindingPhoneNum);
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Resets paging so the next result counts as page 1, and clears the previous tab's result.
        listView.setFooterState(false);
        listView.setIsEnd(false);
        listView.pageNo = 1;
        listView.currentPage = 0;
        listView.dataList = null;
        topicResult = null;
        errorLayout.hide();
        switch (checkedId) {
        case R.id.club_topic_list_header_item_tab_lastpost:
            if (topicsById.size() == 0) {
                errorLayout.setErrorType(AHErrorLayout.TYPE_LOADING);
            }
            // Each tab first shows its cached first page, then refreshes. The loading state
            // (TYPE_LOADING) is set only when that cache is empty.
            adapter.setDisplayMode(TopicListAdapter.MODE_POST_DATE);
            adapter.setData(topicsById);
            orderBy = topicIdPrefix;
            // The first two tabs differ only in orderBy and display mode; the third tab also sets
            // refineType to 1.
            refineType = 0;
            // Starts a refresh through refreshLayout, whose listener was set in setupList, for the
            // newly chosen orderBy.
            refreshLayout.refresh();
            trackEvent("论坛-帖子列表页-最新发布");
            break;
        case R.id.club_topic_list_header_item_tab_lastreply:
            if (topicsByLastPost.size() == 0) {
                errorLayout.setErrorType(AHErrorLayout.TYPE_LOADING);
            }
            adapter.setDisplayMode(TopicListAdapter.MODE_LAST_REPLY);
            adapter.setData(topicsByLastPost);
            orderBy = lastPostPrefix;
            refineType = 0;
            refreshLayout.refresh();
            trackEvent("论坛-帖子列表页-最后回复");
            break;
        case R.id.club_topic_list_header_item_tab_lastrefine:
            if (topicsByRefine.size() == 0) {
                errorLayout.setErrorType(AHErrorLayout.TYPE_LOADING);
            }
            adapter.setDisplayMode(TopicListAdapter.MODE_REFINE_TIME);
            adapter.setData(topicsByRefine);
            orderBy = refineTimePrefix;
            refineType = 1;
            refreshLayout.refresh();
            trackEvent("论坛-帖子列表页-精华帖");
            break;
        default:
            break;
        }
    }

    /**
     * Chooses the request from collected. Collect sends typeId, the parsed bbsId, bbsName and a
     * forum page address built from bbsType and bbsId. Cancel sends typeId, the owner's user id
     * and bbsId. The button is disabled first so a second tap cannot start another request, and
     * each callback gets this fragment.
     */
    private void toggleFavorite() {
        int bbsid = Integer.parseInt(bbsId);
        favoriteButton.setEnabled(false);
        if (!collected) {// 未收藏 则收藏
            trackEvent("论坛-帖子列表页-收藏");
            new UpdateUserInfoTask(typeId, bbsid, bbsName, String.format(
                    "http://club.forum-site.example/bbs/forum-%s-%s-1.html",
                    bbsType, bbsId), "",
                    "", "",
                    new CollectCallback(this)).execute("");
        } else {// 已收藏则取消收藏
            trackEvent("论坛-帖子列表页-取消收藏");
            new AccountIntRequestTask(typeId, MyApplication.getInstance2()
                    .getOwnerInfo().getUserId(), bbsid,
                    new CancelCollectCallback(this)).execute("");
        }
    }

    @Override
    public void onUploadStart(String task) {
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUploading(String task, int progress) {
        // Progress updates are dropped while the fragment is detached.
        if (isAdded()) {
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void onUploadFinish(String task, boolean success) {
        // When the fragment is not added, nothing here runs, including removeListener; onDestroy
        // removes the listener instead.
        if (isAdded()) {
            if (success) {
                // refreshList reloads the list so the new topic can appear; a failed upload only
                // hides the bar.
                listView.refreshList();
                trackEvent("论坛-帖子列表页-发帖完成");
            }
            progressBar.setProgress(100);
            progressBar.setVisibility(View.INVISIBLE);
            UploadJobManager.getInstance().removeListener(this);
        }
    }
    
    /**
     * This override and onBackReplyJson below take no action in this fragment.
     */
    @Override
    public void onNotifyList() {
        
    }
    
    @Override
    public void onBackReplyJson(String arg0) {
        
    }

    /**
     * Every list-page event shares one category key, with the event name as the label.
     */
    private void trackEvent(String event) {
        UmengEventTracker.trackEvent("v101_club_topicList", event);
    }
    
    /**
     * Records the same page key used by recordPageEnter and recordPageLeave. Despite its name, it
     * is called after each list refresh and each load-more.
     */
    private void reportPageExit() {
        StatsHelper.recordEvent(mActivity, "chezhu_club_list_page_pv", "ClubFragment");
    }
}
