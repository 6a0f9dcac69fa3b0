/*
 * Shows one category's featured topic list in a paged list view, with an error or empty overlay on
 * top and a pull-to-refresh frame around it. The category id comes from newInstance's arguments
 * and is kept across state saves. The base fragment drives loadData, loadNetData and fillUI. Each
 * fetch stores a TopicResultEntity in topicResult, and updatePagination copies its first page and
 * row count into the list view's public fields. Refresh and load-more run through two callbacks
 * that fetch in one method and then, in the matching Complete method, copy listView.dataList into
 * the adapter and work out whether the list has ended.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.TopicEntity;
import com.calbedor.autoclub.business.club.bean.TopicResultEntity;
import com.calbedor.autoclub.business.club.request.ClubRequests;
import com.calbedor.autoclub.business.club.ui.activity.ClubActivity;
import com.calbedor.autoclub.business.club.ui.adapter.JingxuanTopicAdapter;
import com.calbedor.autoclub.business.club.ui.view.RefreshFrameLayout;
import com.calbedor.autoclub.common.analytics.StatsHelper;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.util.ClubLoadStatus;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.AHListView;
import com.calbedor.autoclub.common.view.AHListView.DataListener;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选内容列表
 */
@SuppressLint("SetJavaScriptEnabled")
public class JingXuanContentFragment extends BaseFragment implements
        OnClickListener, OnItemClickListener {

    private static final String TAG = "JingXuanContentFragment";
    /**
     * Bundle key used both for the creation arguments and for saved state, so onCreate can read
     * the category id from either bundle.
     */
    static final String categoryIdKey = "KEY_CATEGORY_ID";

    private RefreshFrameLayout refreshLayout;
    private AHListView listView;
    private AHErrorLayout errorLayout;
    /**
     * Category whose topics are fetched; stays 0 when neither bundle supplies one.
     */
    private int categoryId = 0;
    /**
     * Last accepted fetch result. ListDataCallback keeps the previous one when the server answers
     * 304.
     */
    private TopicResultEntity topicResult;
    private List<TopicEntity> topics;
    private JingxuanTopicAdapter adapter;

    /**
     * Page requested by loadData and loadNetData; nothing in this class changes it from 1.
     */
    private int pageIndex = 1;

    /**
     * Puts categoryId in the argument bundle, which onCreate reads back when there is no saved
     * state.
     */
    public static JingXuanContentFragment newInstance(int categoryId) {
        JingXuanContentFragment fragment = new JingXuanContentFragment();
        Bundle data = new Bundle();
        data.putInt(categoryIdKey, categoryId);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openThread = true;

        // Saved state wins over the arguments; with neither key present the id falls back to 0.
        if (savedInstanceState != null) {
            this.categoryId = savedInstanceState.getInt(categoryIdKey, 0);
        } else {
            this.categoryId = this.getArguments().getInt(categoryIdKey, 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(categoryIdKey, categoryId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Only the view tree is built here. Listeners and the adapter wait for onActivityCreated,
        // and the adapter needs getActivity().
        View view = inflater.inflate(R.layout.club_jingxuan_fragment, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindListeners();
        initAdapter();
    }

    private void initViews(View view) {
        refreshLayout = (RefreshFrameLayout) view.findViewById(R.id.activities_list_fragment_refreshlayout);
        listView = (AHListView) view.findViewById(R.id.club_jingxuan_topic_list_ahlistview);
        errorLayout = (AHErrorLayout) view.findViewById(R.id.club_jingxuan_topic_list_aherrorlayout);
        // Starts on the loading overlay until fillUI or a refresh picks empty, error or hidden.
        errorLayout.setErrorType(AHErrorLayout.TYPE_LOADING);
        listView.setShowFooter(true);
        listView.setIsOpenThread(true);
    }

    private void bindListeners() {
        // 列表刷新的监听
        listView.setRefeshListListener(new ListDataCallback(), 0, null);
        listView.setOnItemClickListener(this);
        // 错误时候的点击事件
        errorLayout.setOnLayoutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 错误点击刷新事件
                errorLayout.setErrorType(AHErrorLayout.TYPE_LOADING);
                listView.refreshList();
            }
        });
        // 刷新数据
        refreshLayout.setRefreshListener(listView, new RefreshCallback());

    }

    private void initAdapter() {
        this.adapter = new JingxuanTopicAdapter(getActivity());
        // Gives the adapter an empty list before any data arrives; fillUI still handles a null
        // items list.
        this.topics = new ArrayList();
        this.adapter.setItems(this.topics);
        listView.setAdapter(this.adapter);
    }

    @Override
    public void loadData() throws ApiException {
        if (getActivity() != null) {
            // Fetches the first page with the flags true, false, then posts LOAD_NET_DATA to the
            // base handler. updatePagination runs even with no activity, and then it only sees the
            // previous topicResult.
            topicResult = ClubRequests.getInstance().fetchJingXuanTopics(
                    getActivity(), null, this.pageIndex, listView.pageSize,
                    categoryId, true, false);
            _handler.sendEmptyMessage(LOAD_NET_DATA);
        }
        updatePagination();
    }

    @Override
    public void loadNetData() throws ApiException {
        if (getActivity() != null) {
            // Refetches page one with the flags reversed, and also refreshes the category list.
            // The third argument of that call is true only when ClubLoadStatus reports no network.
            // The category result is not kept here.
            topicResult = ClubRequests.getInstance().fetchJingXuanTopics(
                    getActivity(), null, this.pageIndex, listView.pageSize,
                    categoryId, false, true);
            ClubRequests
                    .getInstance()
                    .fetchJingXuanCategories(getActivity(), null,
                            !ClubLoadStatus.isNetworkAvailable(), true);
        }
        updatePagination();
    }

    protected void updatePagination() {
        if (topicResult != null) {
            // Only a return code of 0 is applied; any other code leaves the list fields at their
            // earlier values.
            if (topicResult.getReturnCode() == 0) {
                // The result holds page pageIndex, which stays 1, so the list restarts at its
                // first page.
                listView.pageNo = 1;
                listView.dataList = topicResult.getTopicListEntity().getTopicList();
                int rowCount = topicResult.getTopicListEntity().getRowCount();
                // currentPage is the page count: rowCount divided by pageSize, rounded up. 45 rows
                // at 20 per page gives 2 with a remainder, so 3. 40 rows gives exactly 2, and 0
                // rows gives 0.
                listView.currentPage = rowCount % listView.pageSize == 0 ? rowCount / listView.pageSize
                        : rowCount / listView.pageSize + 1;
                listView.itemCount = rowCount;
            }
        }
    }

    @Override
    public void fillUI() {
        // Skipped once the fragment is detached.
        if (isAdded()) {
            // 填充数据
            if (topicResult != null
                    && listView.dataList.size() > 0) {
                // This local is the list's own adapter. The updateEmptyState call below sits
                // outside this block and uses the adapter field.
                BaseListAdapter adapter = (BaseListAdapter) listView.baseAdapter;
                if (adapter.items == null) {
                    adapter.setItems(listView.dataList);
                } else {
                    adapter.items.clear();
                    adapter.items.addAll(listView.dataList);
                    listView.baseAdapter.notifyDataSetChanged();
                }
                // The list has ended once the current page reaches the page count. pageNo 1 with
                // currentPage 3 keeps load-more on; with currentPage 0 or 1 it turns off.
                listView.setIsEnd(listView.pageNo >= listView.currentPage ? true
                        : false);
                UmengEventTracker.trackEvent("v100_club", "论坛-精选展示");
            } else {
                // No result or an empty first page: load-more is turned off.
                listView.setIsEnd(true);
            }
            updateEmptyState(listView, adapter);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (getActivity() != null) {
            UmengEventTracker.trackEvent("v100_club", "论坛-精选-打开最终页");
            
            // The clicked topic goes in the topicentity extra, with PageTo set to TopicFragment
            // for ClubActivity.
            TopicEntity topic = adapter.getItem(position);
            
            Intent intent = new Intent();
            intent.setClass(getActivity(), ClubActivity.class);
            intent.putExtra("PageTo", "TopicFragment");
            intent.putExtra("topicentity", topic);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        
    }

    /**
     * The fetch methods here only fill listView.dataList, itemCount and currentPage. The matching
     * Complete methods move that data into the adapter and set the end flag, and only once
     * isAdded() is true.
     */
    private class ListDataCallback implements DataListener {
        @Override
        public void beginListData(AHListView p) {
        };

        @Override
        public void onRefreshListData(AHListView listView) {
            try {
                // Always refetches page 1, whatever listView.pageNo is.
                TopicResultEntity topicResult = ClubRequests.getInstance().fetchJingXuanTopics(
                        getActivity(), null, 1,
                        listView.pageSize, categoryId, false, true);
                // A null result is reported to the user. A 304 keeps the stored topicResult, and
                // then the list fields below are rebuilt from that earlier result.
                if (topicResult == null) {
                    showException("网络请求失败, 请重试");
                } else if (topicResult.getReturnCode() != 304) {
                    JingXuanContentFragment.this.topicResult = topicResult;
                }
                int rowCount = JingXuanContentFragment.this.topicResult.getTopicListEntity().getRowCount();
                listView.dataList = JingXuanContentFragment.this.topicResult.getTopicListEntity().getTopicList();
                listView.itemCount = rowCount;
                listView.currentPage = rowCount % listView.pageSize == 0 ? rowCount / listView.pageSize
                        : rowCount / listView.pageSize + 1;
            } catch (Exception e) {
                // A null dataList marks the failure. The Complete method then leaves the adapter
                // items alone, and updateEmptyState shows the error overlay only if nothing is
                // listed.
                listView.dataList = null;
                e.printStackTrace();
                showException(e);
            }

        }

        @Override
        public void onRefreshListDataComplete(AHListView listView) {
            if (isAdded()) {
                JingxuanTopicAdapter adapter = (JingxuanTopicAdapter) listView.baseAdapter;
                // 填充数据
                if (listView.dataList != null) {
                    // Replaces the items instead of appending, since a refresh starts again at
                    // page one. pageNo is reset to 1 so the next load-more asks for page 2.
                    adapter.items.clear();
                    adapter.items.addAll(listView.dataList);
                    listView.baseAdapter.notifyDataSetChanged();
                    listView.pageNo = 1;
                    listView.setIsEnd(listView.pageNo >= listView.currentPage ? true : false);
                    UmengEventTracker.trackEvent("v100_club", "论坛-精选-刷新");
                } else {
                    // On failure the end flag is recomputed from the unchanged pageNo and
                    // currentPage.
                    listView.setIsEnd(listView.pageNo >= listView.currentPage ? true : false);
                }
                updateEmptyState(JingXuanContentFragment.this.listView, JingXuanContentFragment.this.adapter);
                if (getActivity() != null) {
                    StatsHelper.recordEvent(getActivity(), "chezhu_selection_list_page_pv", JingXuanContentFragment.TAG);
                }
            }
        }

        @Override
        public void onLoadMoreListData(AHListView listView) {
            try {
                // Requests the page after listView.pageNo. This method changes neither pageNo nor
                // currentPage, so the end check in the Complete method uses them as they stand.
                JingXuanContentFragment.this.topicResult = ClubRequests
                        .getInstance().fetchJingXuanTopics(getActivity(),
                                null, listView.pageNo + 1,
                                listView.pageSize, categoryId, false, false);
                listView.dataList = JingXuanContentFragment.this.topicResult
                        .getTopicListEntity().getTopicList();
            } catch (Exception e) {
                listView.dataList = null;
                e.printStackTrace();
                showException(e);
            }

        }

        @Override
        public void onLoadMoreListDataComplete(AHListView listView) {
            if (isAdded()) {
                // A failed or empty page changes nothing in the adapter and skips
                // updateEmptyState, so the items already shown stay visible.
                if (listView.dataList != null
                        && listView.dataList.size() > 0) {
                    JingxuanTopicAdapter adapter = (JingxuanTopicAdapter) listView.baseAdapter;
                    // Appends the new page after the items already shown.
                    adapter.items.addAll(listView.dataList);
                    listView.baseAdapter.notifyDataSetChanged();
                    listView.setIsEnd(listView.pageNo >= listView.currentPage ? true
                            : false);
                    UmengEventTracker.trackEvent("v100_club", "论坛-精选-加载更多");
                }
                if (getActivity() != null) {
                    StatsHelper.recordEvent(getActivity(), "chezhu_selection_list_page_pv", JingXuanContentFragment.TAG);
                }
            }
        }
    }
    
    private class RefreshCallback implements
            RefreshFrameLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // This callback gets no list parameter, so it works on the fragment's listView field.
            AHListView list = listView;
            try {
                TopicResultEntity topicResult = ClubRequests.getInstance().fetchJingXuanTopics(
                        getActivity(), null, 1,
                        list.pageSize, categoryId, false, true);
                if (topicResult == null) {
                    showException("网络请求失败, 请重试");
                } else if (topicResult.getReturnCode() == 304) {
                    return;
                }
                JingXuanContentFragment.this.topicResult = topicResult;
                int rowCount = JingXuanContentFragment.this.topicResult.getTopicListEntity().getRowCount();
                list.dataList = JingXuanContentFragment.this.topicResult.getTopicListEntity().getTopicList();
                list.itemCount = rowCount;
                list.currentPage = rowCount % list.pageSize == 0 ? rowCount / list.pageSize
                        : rowCount / list.pageSize + 1;
            } catch (Exception e) {
                list.dataList = null;
                e.printStackTrace();
                showException(e);
            }
        }

        @Override
        public void onRefreshComplete() {
            AHListView listView = JingXuanContentFragment.this.listView;
            if (isAdded()) {
                JingxuanTopicAdapter adapter = (JingxuanTopicAdapter) listView.baseAdapter;
                // 填充数据
                if (listView.dataList != null) {
                    adapter.items.clear();
                    adapter.items.addAll(listView.dataList);
                    listView.baseAdapter.notifyDataSetChanged();
                    // Resets to the first page after the items are replaced, so a later load-more
                    // asks for page 2.
                    listView.pageNo = 1;
                    // Same end check as the other callbacks: pageNo 1 against a currentPage of 2
                    // or more leaves load-more on.
                    if (listView.pageNo >= listView.currentPage) {
                        listView.setIsEnd(true);
                    } else {
                        listView.setIsEnd(false);
                    }
                    UmengEventTracker.trackEvent("v100_club", "论坛-精选-刷新");
                } else {
                    if (listView.pageNo >= listView.currentPage) {
                        listView.setIsEnd(true);
                    } else {
                        listView.setIsEnd(false);
                    }
                }
                updateEmptyState(JingXuanContentFragment.this.listView, JingXuanContentFragment.this.adapter);
                if (getActivity() != null) {
                    StatsHelper.recordEvent(getActivity(), "chezhu_selection_list_page_pv", JingXuanContentFragment.TAG);
                }
            }
        }
        
    }
    
    /**
     * The checks run in order. Any non-null dataList first hides the error. An empty dataList then
     * sets TYPE_EMPTY. A failed load with no items shown sets TYPE_ERROR. A failed load that still
     * has items keeps the error hidden.
     */
    private void updateEmptyState(AHListView listView, JingxuanTopicAdapter adapter) {
        if (listView.dataList != null) {
            errorLayout.hide();
        }
        if (listView.dataList != null
                && listView.dataList.size() == 0) {
            errorLayout.setErrorType(AHErrorLayout.TYPE_EMPTY);
        } else if (listView.dataList == null
                && adapter.items.size() == 0) {
            errorLayout.setErrorType(AHErrorLayout.TYPE_ERROR);
        } else if (adapter.items.size() != 0) {
            errorLayout.hide();
        }
    }
}
