/*
 * Shows the signed-in member's activities as a paged list, fetched with UserActivityRequest for
 * the member id read from the application's owner info. BaseFragment drives the first load through
 * fillStaticUIData, loadData or loadNetData, and fillUI. The list's own pull refresh, the frame's
 * pull refresh and load-more each run their own fetch and then call the same updateListData and
 * updateErrorLayout pair. All paths share listEntity as the latest response and keep paging state
 * in listView's pageNo, currentPage and dataList fields. Tapping a row opens the linked topic in
 * ClubActivity.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.TopicEntity;
import com.calbedor.autoclub.business.club.ui.activity.ClubActivity;
import com.calbedor.autoclub.business.club.ui.view.RefreshFrameLayout;
import com.calbedor.autoclub.business.discovery.bean.ActivityEntity;
import com.calbedor.autoclub.business.discovery.bean.ActivityListEntity;
import com.calbedor.autoclub.business.discovery.ui.adapter.ActivityListAdapter;
import com.calbedor.autoclub.business.user.request.UserActivityRequest;
import com.calbedor.autoclub.common.analytics.StatsHelper;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.AHListView;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class UserActivityListFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * TAG is also sent as the PageFrom extra and as the label of every page-view stats event.
     */
    public static final String TAG = "UserActivityListFragment";

    @ViewInject(R.id.activities_list_fragment_refreshlayout)
    private RefreshFrameLayout refreshLayout;

    @ViewInject(R.id.activities_list_fragment_aherrorlayout)
    private AHErrorLayout errorLayout;

    @ViewInject(R.id.activities_list_fragment_ahlistview)
    private AHListView listView;

    private View rootView;

    private ActivityListAdapter adapter;

    /**
     * Every request in this class uses this id, which is read once in fillStaticUIData.
     */
    private int memberId;

    /**
     * Holds the latest response from whichever fetch ran last. It is set to null when a fetch
     * throws ApiException, so the following update shows an error state.
     */
    private ActivityListEntity listEntity;

    /**
     * This class never changes pageIndex, so the initial fetch and both pull refreshes always ask
     * for this page. Load-more derives its page from listView.pageNo instead.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openThread = true;
        isShowErrorLayout = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.user_activity_list_fragment, null);

        // Binds the @ViewInject fields from rootView; they stay null until this runs, so anything
        // that touches them must run after onCreateView.
        ViewUtils.inject(this,rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getActivity() != null) {
            StatsHelper.recordEvent(getActivity(), "chezhu_my_activity_page_pv", TAG);
        }
    }

    @Override
    public void fillStaticUIData() {
        memberId = MyApplication.getInstance2().getOwnerInfo().getMemberId();

        adapter = new ActivityListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setIsOpenThread(true);

        initListeners();
    }

    private void initListeners(){
        // The list calls ListDataListener for its own pull refresh and for load-more; each fetch
        // step is followed by its matching complete step.
        listView.setRefeshListListener(new ListDataListener(),0,null);
        listView.setOnItemClickListener(this);
        listView.setNotifyShowReturnTop(new ReturnTopCallback());

        errorLayout.setErrorType(2);
        errorLayout.setOnLayoutClickListener(new UserActivityListReloadListener(this));

        // Pull refresh on the surrounding frame goes through FrameRefreshListener, which repeats
        // the same first-page fetch as the list's refresh.
        refreshLayout.setRefreshListener(listView,new FrameRefreshListener());
    }

    @Override
    public void loadData() throws ApiException {
        if(getActivity()!=null){
            // Passes true for both flags, unlike loadNetData and the refresh paths. LOAD_NET_DATA
            // is then posted to the base handler whether or not an activity was present.
            UserActivityRequest request = new UserActivityRequest(getActivity(),memberId,pageIndex,pageSize,true,true);
            listEntity = request.loadActivityList(true,true);
        }
        _handler.sendEmptyMessage(LOAD_NET_DATA);
    }

    @Override
    public void loadNetData() throws ApiException {
        if(getActivity()!=null){
            UserActivityRequest request = new UserActivityRequest(getActivity(),memberId,pageIndex,pageSize,false,true);
            listEntity = request.loadActivityList(false,true);
        }
    }

    @Override
    public void fillUI() {
        super.fillUI();
        // Skips view updates if the fragment was detached while the fetch ran.
        if(isAdded()){
            updateListData();
            updateErrorLayout();
        }
    }

    private void updateListData(){
        // Only a response with returncode 0 updates the paging fields and the adapter. Otherwise
        // the previous pageNo and currentPage stay, and only the end check below runs on them.
        if(listEntity!=null && listEntity.getReturncode()==0){
            listView.pageNo = listEntity.getResult().getPageindex();
            listView.currentPage = listEntity.getResult().getPagecount();
            listView.dataList = listEntity.getResult().getList();

            // Page 1 replaces the adapter contents and turns the footer back on; any later page is
            // appended.
            if(listView.pageNo==1){
                listView.setFooterState(true);
                adapter.replaceActivities(listView.dataList);
            }else {
                adapter.addActivities(listView.dataList);
            }
        }
        // currentPage holds the page count here. For example, pageindex 2 with pagecount 3 leaves
        // the list open. Pageindex 3 of 3, or an empty adapter, hides the footer and marks the
        // list ended.
        if(listView.pageNo>=listView.currentPage){
            listView.setFooterState(false);
            listView.setIsEnd(true);
        }else if(adapter.getCount()==0){
            listView.setFooterState(false);
            listView.setIsEnd(true);
        } else {
            listView.setIsEnd(false);
        }
    }

    private void updateErrorLayout(){
        // Error types are shown only on page 1: a null response or a non-zero returncode sets one
        // type, a successful empty result sets another, and rows hide the layout. Past page 1 the
        // layout is always hidden.
        if(listView.pageNo==1){
            if(listEntity!=null){
                if(listEntity.getReturncode()==0) {
                    if(adapter.getCount()==0){
                        errorLayout.setErrorType(3);
                    }else {
                        errorLayout.hide();
                    }
                }else {
                    errorLayout.setErrorType(1);
                }
            }else {
                errorLayout.setErrorType(1);
            }
        }else {
            errorLayout.hide();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Copies the topic id, title, forum and forum id (converted to String) of the tapped
        // activity into a TopicEntity. ClubActivity receives it under topicentity, with PageTo
        // naming the fragment to show.
        ActivityEntity item = adapter.getActivity(position);
        TopicEntity topicEntity = new TopicEntity();
        topicEntity.setTopicid(item.getTopicid());
        topicEntity.setTopicTitle(item.getTitle());
        topicEntity.setBbs(item.getBbs());
        topicEntity.setBbsId(String.valueOf(item.getBbsid()));

        Intent intent = new Intent();
        intent.setClass(getActivity(), ClubActivity.class);
        intent.putExtra("PageFrom",TAG);
        intent.putExtra("PageTo", "TopicFragment");
        intent.putExtra("topicentity",topicEntity);
        getActivity().startActivity(intent);
    }

    private String buildDetailUrl(int topicId,int memberId) {
        StringBuilder sb = new StringBuilder();
        sb.append("http://app.club.example/app/detail/").append(String.format("%s-%s-%s-%s.html", topicId, 300, 0, 1))
                .append(String.format("?night=0&fontsize=2&c=android&v=301&memberid=%s&f=0&debug=0", memberId));

        return sb.toString();
    }

    /**
     * 下拉刷新监听
     */
    private class FrameRefreshListener implements RefreshFrameLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Runs the same first-page request as loadNetData. On ApiException, listEntity and
            // listView.dataList are both cleared, so onRefreshComplete takes the error branch of
            // updateErrorLayout.
            try {
                if(getActivity() != null) {
                    UserActivityRequest request = new UserActivityRequest(getActivity(),memberId,pageIndex,pageSize,false,true);
                    listEntity = request.loadActivityList(false,true);
                }
            } catch (ApiException e) {
                listEntity = null;
                listView.dataList = null;
                e.printStackTrace();
                showException(e);
            }
        }

        @Override
        public void onRefreshComplete() {
            // Applies whatever onRefresh left in listEntity, then records a page view again.
            updateListData();
            updateErrorLayout();

            if(getActivity() != null) {
                StatsHelper.recordEvent(getActivity(),"chezhu_my_activity_page_pv",TAG);
            }
        }
    }

    private class ReturnTopCallback implements AHListView.ReturnTopListener {
        @Override
        public void onScrollTopStateChanged(boolean returnTopState) {
        }
    }

    /**
     * 数据功能监听类
     */
    private class ListDataListener implements AHListView.DataListener {

        @Override
        public void beginListData(AHListView refreshView) {
        }

        @Override
        public void onRefreshListData(AHListView refreshView) {
            try {
                if(getActivity() != null) {
                    UserActivityRequest request = new UserActivityRequest(getActivity(),memberId,pageIndex,pageSize,false,true);
                    listEntity = request.loadActivityList(false,true);
                }
            } catch (ApiException e) {
                listEntity = null;
                listView.dataList = null;
                e.printStackTrace();
                showException(e);
            }
        }

        @Override
        public void onRefreshListDataComplete(AHListView refreshView) {
            // Same update pair as the frame refresh, followed by another page-view event.
            updateListData();
            updateErrorLayout();
            if(getActivity() != null) {
                StatsHelper.recordEvent(getActivity(),"chezhu_my_activity_page_pv",TAG);
            }
        }

        @Override
        public void onLoadMoreListData(AHListView refreshView) {
            if(getActivity() != null) {
                try {
                    // Requests the page after the last one shown, listView.pageNo+1, so after page
                    // 2 it asks for page 3. Both flags are false here, unlike the refresh fetches.
                    UserActivityRequest request = new UserActivityRequest(getActivity(),memberId,listView.pageNo+1,pageSize,false,false);
                    listEntity = request.loadActivityList(false,false);
                } catch (ApiException e) {
                    listView.dataList = null;
                    listEntity = null;
                    e.printStackTrace();
                    showException(e);
                }
            }
        }

        @Override
        public void onLoadMoreListDataComplete(AHListView refreshView) {
            // updateErrorLayout is not called here. A failed load-more (listEntity null) therefore
            // leaves the existing rows and the error layout as they were.
            updateListData();
            if(getActivity() != null) {
                StatsHelper.recordEvent(getActivity(),"chezhu_my_activity_page_pv",TAG);
            }
        }

    }

}
