/*
 * Shows topic search results for a keyword, with a count header and an empty or error layout, and
 * opens a tapped topic in ClubActivity. Unlike the club search, paging is by item offset:
 * pageIndex holds how many topics have been rendered. loadNetData, TopicLoadMoreListener and
 * TopicRefreshListener pass it, or 0, as the start, and showResult adds each batch's size to it.
 * Responses travel through the package-visible result field, which showResult consumes, replacing
 * the list while pageIndex is 0 and appending after that. setupView wires the views and searches
 * at once if a keyword was set beforehand.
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
import com.calbedor.autoclub.business.club.bean.TopicEntity;
import com.calbedor.autoclub.business.club.ui.activity.ClubActivity;
import com.calbedor.autoclub.business.club.ui.view.RefreshFrameLayout;
import com.calbedor.autoclub.business.search.bean.SearchTopicEntity;
import com.calbedor.autoclub.business.search.request.SearchTopicRequest;
import com.calbedor.autoclub.business.search.ui.adapter.TopicListAdapter;
import com.calbedor.autoclub.common.analytics.UmengTracker;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.AutoLoadMoreListView;
import com.calbedor.autoclub.common.view.BaseFragment;

import java.util.ArrayList;

/**
 * 搜索 帖子 Fragment
 */
public class SearchTopicFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {
    public static final String TAG = "SearchClubFragment";
    private View rootView;
    protected RefreshFrameLayout refreshLayout;
    protected AutoLoadMoreListView listView;
    private TextView headerView;
    protected AHErrorLayout errorLayout;

    private TopicListAdapter adapter;

    /**
     * Holds the latest unconsumed response; showResult clears it once it carried a hit list, so a
     * batch is not appended twice.
     */
    SearchTopicEntity result;
    private final int pageSize = 20;
    /**
     * Count of topics rendered so far, used as the request offset; 0 means the next response
     * replaces the list.
     */
    int pageIndex = 0;

    String keyword = "";

    public static SearchTopicFragment newInstance() {
        SearchTopicFragment fragment = new SearchTopicFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public SearchTopicFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent, and the layout root must be a LinearLayout for this cast to
        // succeed.
        rootView = (LinearLayout) inflater.inflate(
                R.layout.search_topic_fragment, null);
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
                .findViewById(R.id.search_topic_fragment_refreshview);
        listView = (AutoLoadMoreListView) rootView
                .findViewById(R.id.search_topic_fragment_listview);
        errorLayout = (AHErrorLayout) rootView.findViewById(R.id.aherrorlayout);
        headerView = (TextView) LayoutInflater.from(getActivity()).inflate(
                R.layout.search_listview_header_rowcount, null);
        // The header takes list position 0, and onItemClick compensates by subtracting one.
        listView.addHeaderView(headerView, null, false);
    }

    /**
     * 配置view
     */
    private void setupView() {
        // 错误信息
        errorLayout.setErrorType(3);
        errorLayout.setOnLayoutClickListener(new TopicErrorClickListener(this));
        // Unlike the club list, setAutoLoadMore is not called here, so the list view's own default
        // applies.
        listView.setIsOpenThread(true);
        listView.setOnItemClickListener(this);
        adapter = new TopicListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setLoadMoreListener(new TopicLoadMoreListener(this));
        refreshLayout.setRefreshEnable(false);
        refreshLayout.setRefreshListener(listView, new TopicRefreshListener(this));
        // A keyword stored by setKeyword before the views existed is searched here, once wiring is
        // done.
        if(!TextUtils.isEmpty(keyword)) search(keyword);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ClubActivity.class);
        intent.putExtra("PageTo", "TopicFragment");
        // Position 0 is the header, so list position n is topic n - 1.
        SearchTopicEntity.Topic topic = adapter.getTopics().get(position - 1);
        TopicEntity entity = new TopicEntity();
        entity.setTopicid(topic.getData().getId());
        entity.setLongTitle(topic.getData().getTitle());
        entity.setTopicTitle(topic.getData().getTitle());
        entity.setBbs(topic.getData().getBbsName());
        // The topic's numeric bbs id is stored as a string on TopicEntity.
        entity.setBbsId(String.valueOf(topic.getData().getBbsId()));
        intent.putExtra("topicentity", entity);
        startActivity(intent);
        UmengTracker.trackEventWithParam("v130_club_search","论坛-搜索-搜索帖子结果");
    }

    @Override
    public void loadData() throws ApiException {
        _handler.sendEmptyMessage(LOAD_NET_DATA);
    }

    @Override
    public void loadNetData() throws ApiException {
        // Requests offset 0 whatever pageIndex holds; showResult replaces the list only when
        // search or the refresh listener has already reset pageIndex to 0.
        result = new SearchTopicRequest(MyApplication.getAppContext(), keyword, 0, pageSize).execute();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
    
    /**
     * Resets the offset, the adapter and any pending result before reloading, so the response is
     * rendered as a fresh first batch with a new header count.
     */
    public void search(String keyword) {
        pageIndex = 0;
        this.keyword = keyword;
        errorLayout.setErrorType(2);
        if(adapter != null) adapter.clearTopics();
        result = null;
        reLoadNetData();
    }

    @Override
    public void fillUI() {
        super.fillUI();
        // Skipped when the fragment is detached, because showResult updates views and the adapter.
        if(isAdded()){
            showResult();
        }
    }

    protected void showResult() {
        // data stays null when the request failed or returned no hit list, and the end-of-list
        // check below relies on that.
        ArrayList<SearchTopicEntity.Topic> data = null;
        if (result != null && result.getReturncode() == 0) {
            if (result.getResult() != null
                    && result.getResult().getHitlist() != null) {
                data = result.getResult().getHitlist();
                if (data != null) {
                    if(pageIndex == 0){
                        adapter.replaceTopics(data, keyword);
                        // The header count is the adapter size under 20, otherwise the server
                        // rowcount; with 150 rows the text is 找到 150 个相关帖子 and the colour span
                        // covers indexes 3 to 6, only the number.
                        String text = "找到 " + (adapter.getCount() < 20?adapter.getCount():result.getResult().getRowcount()) + " 个相关帖子";
                        int start = "找到 ".length();
                        int end = text.indexOf(" 个相关帖子");
                        SpannableStringBuilder style = new SpannableStringBuilder(text);
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#ffb200")), start, end,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        headerView.setText(style);
                    } else {
                        adapter.appendTopics(data, keyword);
                    }
                    // 帖子搜索按已加载条数翻页
                    pageIndex += data.size();
                }
                result = null;
            }
        }
        // A batch shorter than 20 ends paging, while a full batch, or no batch at all, leaves the
        // list open.
        if(data != null){
            if(data.size() < 20){
                listView.setIsEnd(true);
            } else {
                listView.setIsEnd(false);
            }
        } else {
            listView.setIsEnd(false);
        }
        
        // This runs after every response, so an empty first batch shows the no-results message
        // with error type 3.
        if(adapter.getCount() == 0){
            errorLayout.setNoDataContent("没有找到相关帖子");
            errorLayout.setErrorType(3);
        } else {
            errorLayout.hide();
        }
    }


}
