/*
 * Shows paged club search results for a keyword, with a count header and an empty or error layout,
 * and opens a tapped club in ClubActivity. search resets state and triggers a network reload.
 * loadNetData, ClubLoadMoreListener and ClubRefreshListener each store a response in result, and
 * showResult consumes it, replacing the list when pageIndex becomes 1 and appending otherwise.
 * pageIndex, keyword and result are package-visible so those listener classes can read and set
 * them. setupView wires the views and searches at once if setKeyword ran earlier.
 */
package com.calbedor.autoclub.business.search.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.ClubEntity;
import com.calbedor.autoclub.business.club.ui.activity.ClubActivity;
import com.calbedor.autoclub.business.club.ui.view.RefreshFrameLayout;
import com.calbedor.autoclub.business.search.bean.SearchClubEntity;
import com.calbedor.autoclub.business.search.request.SearchClubRequest;
import com.calbedor.autoclub.business.search.ui.adapter.ClubListAdapter;
import com.calbedor.autoclub.common.analytics.UmengTracker;
import com.calbedor.autoclub.common.bean.FavoritesDBEntity;
import com.calbedor.autoclub.common.database.AppPreferences;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.data.FavoritesManager;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.AutoLoadMoreListView;
import com.calbedor.autoclub.common.view.BaseFragment;

import java.util.ArrayList;

/**
 * 搜索 论坛 Fragment
 */
public class SearchClubFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {
    public static final String TAG = "SearchClubFragment";
    private View rootView;
    protected RefreshFrameLayout refreshLayout;
    protected AutoLoadMoreListView listView;
    private TextView headerView;
    protected AHErrorLayout errorLayout;

    private ClubListAdapter adapter;

    /**
     * Holds the latest unconsumed response; showResult sets it back to null once it carried a
     * list, so the same page is not appended twice.
     */
    SearchClubEntity result;
    private final int pageSize = 20;
    /**
     * Number of pages rendered: 0 before the first response and 1 after it, so requests ask for
     * page pageIndex + 1.
     */
    int pageIndex = 0;

    String keyword = "";

    public static SearchClubFragment newInstance() {
        SearchClubFragment fragment = new SearchClubFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public SearchClubFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent, and the layout's root must be a LinearLayout for this cast to
        // succeed.
        rootView = (LinearLayout) inflater.inflate(
                R.layout.search_club_fragment, null);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void fillStaticUIData() {
        super.fillStaticUIData();
        setupView();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        refreshLayout = (RefreshFrameLayout) rootView
                .findViewById(R.id.search_club_fragment_refreshview);
        listView = (AutoLoadMoreListView) rootView
                .findViewById(R.id.search_club_fragment_listview);
        errorLayout = (AHErrorLayout) rootView.findViewById(R.id.aherrorlayout);
        headerView = (TextView) LayoutInflater.from(getActivity()).inflate(
                R.layout.search_listview_header_rowcount, null);
        // The header occupies list position 0, which is why onItemClick subtracts one from the
        // position.
        listView.addHeaderView(headerView, null, false);
    }

    /**
     * 配置view
     */
    private void setupView() {
        // 错误信息
        errorLayout.setErrorType(3);
        errorLayout.setOnLayoutClickListener(new ClubErrorClickListener(this));
        listView.setAutoLoadMore(false);
        listView.setIsOpenThread(true);
        listView.setOnItemClickListener(this);
        adapter = new ClubListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setLoadMoreListener(new ClubLoadMoreListener(this));
        refreshLayout.setRefreshEnable(false);
        refreshLayout.setRefreshListener(listView, new ClubRefreshListener(this));
        // A keyword set through setKeyword before the views existed is searched here, once they
        // are wired.
        if(!TextUtils.isEmpty(keyword)) search(keyword);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ClubActivity.class);
        intent.putExtra("PageTo", "ClubFragment");
        // Position 0 is the count header, so list position n maps to adapter index n - 1.
        SearchClubEntity.Club club = adapter.getClubs().get(position - 1);
        ClubEntity entity = new ClubEntity();
        entity.setBbsId(club.getBbsid());
        entity.setBbsName(club.getBbsname());
        entity.setBbsType(club.getBbs());
        // Every tap also saves the club as a favorite of type eSeriesClub and sets the ClubStatus
        // preference to 0 before ClubActivity starts.
        FavoritesManager.getInstance().saveFavorite(entity, FavoritesDBEntity.DbSaveTypeEnum.eSeriesClub);
        AppPreferences.setPrefInt("ClubStatus", 0);
        intent.putExtra("clubentity", entity);
        startActivity(intent);
        UmengTracker.trackEventWithParam("v130_club_search","论坛-搜索-搜索论坛结果");
    }

    @Override
    public void loadData() throws ApiException {
        _handler.sendEmptyMessage(LOAD_NET_DATA);
    }

    @Override
    public void loadNetData() throws ApiException {
        // Always starts over at page 1; showResult then raises pageIndex to 1 and replaces the
        // list.
        pageIndex = 0;
        result = new SearchClubRequest(MyApplication.getAppContext(), keyword, 1, pageSize).execute();
    }
    
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Resets pageIndex, the adapter and any pending result before reloading, so the next
     * showResult treats the response as a fresh first page.
     */
    public void search(String keyword) {
        pageIndex = 0;
        this.keyword = keyword;
        errorLayout.setErrorType(2);
        if(adapter != null) adapter.clearClubs();
        result = null;
        reLoadNetData();
    }

    @Override
    public void fillUI() {
        super.fillUI();
        // showResult touches views and the adapter, so it is skipped when the fragment is no
        // longer attached.
        if(isAdded()){
            showResult();
        }
    }

    protected void showResult() {
        // Stays true unless a successful response carries a list, so a failed response or one
        // without a list ends paging.
        boolean isEnd = true;
        if (result != null && result.getReturncode() == 0) {
            pageIndex++;
            if (result.getResult() != null
                    && result.getResult().getList() != null) {
                ArrayList<SearchClubEntity.Club> data = result.getResult()
                        .getList();
                if (data != null) {
                    // Example: with a pageSize of 20, a page of 20 items leaves the list open for
                    // another page, while 13 items end it.
                    isEnd = data.size() < pageSize;
                    if(pageIndex == 1){
                        adapter.replaceClubs(data, keyword);
                        // The header shows the adapter count when it is under 20, else the
                        // server's rowcount; with 7 clubs the text is 找到 7 个相关论坛 and the span
                        // below runs from index 3 to 4, colouring only the 7.
                        String text = "找到 " + (adapter.getCount() < 20?adapter.getCount():result.getResult().getRowcount()) + " 个相关论坛";
                        int start = "找到 ".length();
                        int end = text.indexOf(" 个相关论坛");
                        SpannableStringBuilder style = new SpannableStringBuilder(text);
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#ffb200")), start, end,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        headerView.setText(style);
                    } else {
                        adapter.appendClubs(data, keyword);
                    }
                }
                result = null;
            }
        }
        // A full page may have more behind it; a short page or a failed request ends the list.
        listView.setIsEnd(isEnd);
        
        // This check runs after every response, so a first page with no clubs shows the no-results
        // message with error type 3.
        if(adapter.getCount() == 0){
            errorLayout.setNoDataContent("没有找到相关论坛");
            errorLayout.setErrorType(3);
        } else {
            errorLayout.hide();
        }
    }


}
