/*
 * Lists private-letter conversations in a swipe-menu list with pull-to-refresh, load-more,
 * long-press and swipe delete, and opens a conversation on tap. fillStaticUIData finds the views
 * and keeps them hidden. fillUI shows them, binds mListEntity and starts a refresh, while loadData
 * does nothing. The inner LetterRefreshListener fetches pages from PrivateLetterManager, and its
 * Complete callbacks fill the adapter and set the footer and end state. Friend names are shortened
 * by their GBK byte length before display. After each bind, any stored unread-letter count is
 * subtracted from the total message count, reset to zero, and announced by broadcast and EventBus
 * post.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.user.bean.PrivateLetterEntity;
import com.calbedor.autoclub.business.user.bean.PrivateLetterListEntity;
import com.calbedor.autoclub.business.user.request.PrivateLetterManager;
import com.calbedor.autoclub.business.user.ui.activity.UserPrivateLetterActivity;
import com.calbedor.autoclub.business.user.ui.adapter.PrivateLetterAdapter;
import com.calbedor.autoclub.common.analytics.StatsHelper;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.database.AppPrefs;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.business.user.bean.NewMessageEntity;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.util.DialogUtil;
import com.calbedor.autoclub.common.util.NetworkUtil;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.AHListView;
import com.calbedor.autoclub.common.view.AHPullView;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.SwipeMenuListView.SwipeMenuCreator;
import com.calbedor.autoclub.common.view.SwipeMenuListView.SwipeMenuListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class PrivateLetterListFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {

    public static final String TAG = "PrivateLetterListFragment";
    private View mRootView;

    private AHPullView mPullView;

    private SwipeMenuListView mListView;
    PrivateLetterAdapter mAdapter;
    /**
     * Never reassigned here, so updateListUI binds whatever list a fresh entity holds. Refreshed
     * pages go straight into the adapter instead.
     */
    private PrivateLetterListEntity mListEntity = new PrivateLetterListEntity();

    private boolean mHasLoaded = false;
    boolean mIsFirstLoad = false;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.user_private_letter_list_fragment, null);
        // Set in onCreateView rather than in onCreate, as it is before the base class runs its
        // load thread.
        openThread = true;
        mIsFirstLoad = true;
        isShowErrorLayout = true;
        // The host activity must contain this view id; otherwise findViewById returns null and
        // setVisibility throws.
        this.getActivity().findViewById(R.id.user_private_letter_activity_bottom).setVisibility(View.GONE);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            StatsHelper.recordEvent(getActivity(), "chezhu_message_list_page_pv", TAG);
        }
        UmengEventTracker.trackEvent("v101_userCenter_letter", "个人中心-私信列表");
    }

    @Override
    public void onResume() {
        AppPrefs.errorCount = 0;
        // mListView exists only once fillStaticUIData has run. While mIsFirstLoad is true or there
        // is no network, resuming does not refresh.
        if (!mIsFirstLoad && NetworkUtil.isNetworkAvailable()) {
            mListView.refreshList();
        }
        super.onResume();
    }

    @Override
    protected AHErrorLayout getErrorLayout() {
        return this.mErrorLayout;
    }

    @Override
    public void fillStaticUIData() {
        this.mErrorLayout = (AHErrorLayout) mRootView
                .findViewById(R.id.user_private_letter_list_fragment_errorlayout);
        this.mErrorLayout.setOnLayoutClickListener(new PrivateLetterRetryListener(this));

        this.mPullView = (AHPullView) mRootView
                .findViewById(R.id.user_private_letter_list_fragment_pullview);
        this.mListView = (SwipeMenuListView) mRootView
                .findViewById(R.id.user_private_letter_list_fragment_listview);
        // Both views stay hidden until fillUI makes them visible.
        this.mPullView.setVisibility(View.GONE);
        this.mListView.setVisibility(View.GONE);
        mAdapter = new PrivateLetterAdapter(this.getActivity());
        mListView.setAdapter(mAdapter);

        this.mListView.setFooterText("正在加载..");
        this.mListView.setFootEnable(false);
        this.mListView.setShowFooter(true);
        this.mListView.setIsOpenThread(true);
        this.mListView.setAutoLoadData(true);
        this.mListView.setAutoLoadMore(true);
        // A separate inner listener receives the list callbacks, since this fragment only
        // implements item clicks.
        this.mListView.setRefeshListListener(new LetterRefreshListener(), 0,
                mPullView);

        this.mListView.setOnItemClickListener(this);

        this.mListView.setOnItemLongClickListener(new PrivateLetterLongClickListener(this));

        SwipeMenuCreator creator = new PrivateLetterMenuCreator(this);
        this.mListView.setMenuCreator(creator);
        this.mListView.setOnMenuItemClickListener(new PrivateLetterMenuListener(this));

    }

    /**
     * 显示删除框
     * 
     * @param entity
     */
    void showDeleteDialog(final PrivateLetterEntity entity) {
        // The dialog has an empty title. PrivateLetterDeleteConfirm receives the entity to delete.
        DialogUtil.showConfirmDialog(getActivity(), "", "删除私信信息吗？",
                new PrivateLetterDeleteConfirm(this, entity));
    }

    /**
     * 删除一个私信会话
     * 
     * @param entity
     */
    final void deleteLetter(final PrivateLetterEntity entity) {
        UmengEventTracker.trackEvent("v101_userCenter_letter", "个人中心-私信列表_删除");

        // Shows the "正在删除" progress text while PrivateLetterDeleteTask2 runs, then passes the
        // result to PrivateLetterDeleteCallback2 with the same entity.
        doAsyncTask(getActivity(), "正在删除", new PrivateLetterDeleteTask2(this,
                entity), null, new PrivateLetterDeleteCallback2(this, entity));
    }

    /**
     * Left empty: data arrives through the refreshList call in fillUI, which runs
     * LetterRefreshListener.onRefreshListData.
     */
    public void loadData() throws ApiException {
       
    }

    public void fillUI() {
        if (isAdded()) {
            mPullView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.VISIBLE);
            // Binds the stored entity first, then refreshList fetches page 1 and replaces the
            // adapter contents.
            updateListUI();
            mHasLoaded = true;
            mListView.refreshList();
        }
    }

    
    private void updateListUI() {

        // Shortens the names in place before the list reaches the adapter.
        mListEntity.setPrivateletterList(truncateFriendNames(mListEntity.getPrivateletterList()));
        mAdapter.setData(mListEntity.getPrivateletterList());
        // currentPage holds the page count derived from the row count. A count of 0 means no
        // letters, 1 means a single page that is already ended, and anything else leaves more to
        // load.
        if (mListView.currentPage == 0) {
            mListView.setFooterText("您还没有收到私信");
            mListView.setFootEnable(false);
            mListView.setFooterState(false);
        } else if (mListView.currentPage == 1) {
            mListView.setIsEnd(true);
            mListView.setFooterState(false);
        } else {
            mListView.setIsEnd(false);
        }
        // Runs after each bind, but only acts while a stored letter count is above zero.
        sendMsgCountBroadcast();
    }

    /**
     * 修改friendName,使friendName小于10个汉字长度
     * 
     * @param list
     * @return
     */
    private ArrayList<PrivateLetterEntity> truncateFriendNames(ArrayList<PrivateLetterEntity> list) {
        // Each entity is changed in place and set back at the same index. A null list would throw
        // here.
        for (int i = 0; i < list.size(); i++) {
            PrivateLetterEntity entity = list.get(i);
            entity.setFriendName(truncateByGbkBytes(entity.getFriendName()));
            list.set(i, entity);
        }
        return list;
    }

    /**
     * Keeps names of at most 20 GBK bytes; otherwise cuts one character before the first prefix,
     * of 10 or more characters, that reaches 20 bytes, and appends "...". For 12 hanzi (2 bytes
     * each, 24 in all), the 10-character prefix is already 20 bytes, so 9 hanzi plus "..." are
     * kept. For 25 ASCII letters, the break comes at 20 characters, leaving 19 letters plus "...".
     */
    private String truncateByGbkBytes(String origin) {

        if (origin == null) {
            return "";
        }
        String ret = "";

        try {
            // For example, 10 hanzi make exactly 20 bytes and are returned unchanged.
            if (origin.getBytes("gbk").length <= 20) {
                return origin;
            }
            // Less than 10 chars, must haven't 10 hanzi
            if (origin.length() < 10) {
                // A name over 20 bytes but shorter than 10 characters returns an empty string.
                return "";
            }
            // Operate at least 10 chars
            int newLength = 10;
            for (int i = newLength; i < origin.length(); i++) {
                ret = origin.substring(0, i);
                int len = ret.getBytes("gbk").length;
                if (len >= 20) {
                    // Steps back one character from the prefix that reached 20 bytes.
                    newLength = i - 1;
                    ret = origin.substring(0, newLength);
                    break;
                }
            }
            // Appended whether the loop broke or ran to the last character. If it never broke, ret
            // is the name minus its final character.
            ret += "...";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // If the GBK charset is unavailable, the exception is printed and the value held so far is
        // returned.
        return ret;
    }

    class LetterRefreshListener implements AHListView.DataListener {

        @Override
        public void beginListData(AHListView listView) {

        }

        @Override
        public void onRefreshListData(AHListView baseAdapter) {
            UmengEventTracker.trackEvent("v101_userCenter_letter", "个人中心-私信列表_下拉刷新");
            // Without a list or adapter there is nowhere to put the result, so the refresh does
            // nothing.
            if (baseAdapter == null || baseAdapter.baseAdapter == null) {
                return;
            }
            @SuppressWarnings("unused")
            PrivateLetterListEntity entity = new PrivateLetterListEntity();
            // Resets to page 1 so the next load-more asks for page 2.
            baseAdapter.pageNo = 1;
            try {
                entity = PrivateLetterManager.getInstance().fetchLetterList(1,
                        mListView.pageSize, false, true);
                int itemCount = entity.getRowCount();
                baseAdapter.itemCount = itemCount;
                // Total page count, rounded up: 45 rows at pageSize 20 give 3, 15 rows give 1, 0
                // rows give 0.
                baseAdapter.currentPage = (itemCount % baseAdapter.pageSize == 0) ? (itemCount / baseAdapter.pageSize)
                        : (itemCount / baseAdapter.pageSize + 1);
                entity.setPrivateletterList(truncateFriendNames(entity.getPrivateletterList()));
                baseAdapter.dataList = entity.getPrivateletterList();
                _handler.sendEmptyMessage(4);
            } catch (ApiException ae) {
                // A -1 item count makes onRefreshListDataComplete skip its body and stops
                // loadMoreData until a later refresh succeeds.
                baseAdapter.itemCount = -1;
                _handler.sendEmptyMessage(1);
                baseAdapter.dataList = null;
            } catch (Exception e) {
                showException(e);
            }
        }

        @Override
        public void onRefreshListDataComplete(AHListView listView) {

            if (listView.itemCount != -1) {
                // Any non-null list takes this branch, including an empty one.
                if ((listView.dataList != null) && (listView.dataList.size() >= 0)) {
                    mListView.setFooterState(true);
                    // Replaces the adapter's rows with the refreshed page instead of appending.
                    mAdapter.getList().clear();
                    mAdapter.getList().addAll(listView.dataList);
                    mAdapter.notifyDataSetChanged();
                    listView.setIsEnd(false);
                    // pageNo is 1 after a refresh, so 15 rows (1 page) or 0 rows (0 pages) end the
                    // list at once.
                    if (listView.pageNo >= listView.currentPage) {
                        listView.setIsEnd(true);
                        listView.setFooterState(false);
                    }
                    listView.setSelectionFromTop(0, 0);
                    if (listView.dataList.size() == 0) {
                        listView.setFooterText("您还没有收到私信");
                        listView.setDivider(null);
                        listView.setFootEnable(false);
                        _handler.sendEmptyMessage(3);
                    }
                    sendMsgCountBroadcast();
                } else if (listView.dataList == null) {
                    if (mListEntity.getPrivateletterList().size() == 0) {
                        listView.setFooterText("您还没有收到私信");
                        listView.setDivider(null);
                        listView.setFootEnable(false);
                        _handler.sendEmptyMessage(3);
                    } else {
                        if (listView.pageNo >= listView.currentPage) {
                            listView.setIsEnd(true);
                            listView.setFooterState(false);
                        }
                    }
                }
                // Clears the base class flag once a refresh has finished.
                if (isAutoRefreshPv) {
                    isAutoRefreshPv = false;
                }
                if (getActivity() != null) {
                    StatsHelper.recordEvent(getActivity(), "chezhu_message_list_page_pv", TAG);
                }

            }

        }

        @Override
        public void onLoadMoreListData(AHListView listView) {
            UmengEventTracker.trackEvent("v101_userCenter_letter", "个人中心-私信列表_上拉加载");
            loadMoreData(listView);
        }

        @Override
        public void onLoadMoreListDataComplete(AHListView listView) {

            try {
                // addAll has already copied the references, so clearing dataList afterwards leaves
                // the adapter's rows intact.
                if ((listView.dataList != null) && (listView.dataList.size() > 0)
                        ) {
                    mAdapter.getList().addAll(listView.dataList);
                    mAdapter.notifyDataSetChanged();
                    listView.dataList.clear();
                    listView.setIsEnd(false);
                    if (listView.pageNo >= listView.currentPage) {
                        listView.setIsEnd(true);
                        listView.setFooterState(false);
                    }
                } else {
                    // An empty or missing page is treated as the end of the list.
                    listView.setIsEnd(true);
                    listView.setFooterState(false);
                }

            } catch (Exception e) {
                showException(e);
                e.printStackTrace();
            }

            if (getActivity() != null) {
                StatsHelper.recordEvent(getActivity(), "chezhu_message_list_page_pv", TAG);
            }

        }

        /**
         * 加载下一页数据
         * 
         * @param listView
         */
        private void loadMoreData(AHListView listView) {
            if (listView == null || listView.baseAdapter == null) {
                return;
            }
            // Load-more stays blocked after an API failure until a refresh succeeds.
            if (listView.itemCount == -1) {
                return;
            }
            PrivateLetterListEntity tempEntity = new PrivateLetterListEntity();
            try {
                // Requests the page after listView.pageNo, which this method does not advance.
                tempEntity = PrivateLetterManager.getInstance().fetchLetterList(
                        listView.pageNo + 1, listView.pageSize, false, false);
                listView.dataList = tempEntity.getPrivateletterList();
                int itemCount = tempEntity.getRowCount();
                listView.itemCount = itemCount;
                // Recomputes the page count from the new response's row count, e.g. 41 rows at
                // pageSize 20 give 3.
                listView.currentPage = (itemCount % listView.pageSize == 0) ? (itemCount / listView.pageSize)
                        : (itemCount / listView.pageSize + 1);
                _handler.sendEmptyMessage(4);
            } catch (ApiException ae) {
                listView.dataList = null;
                listView.itemCount = -1;
                _handler.sendEmptyMessage(1);
            } catch (Exception e) {
                showException(e);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        UmengEventTracker.trackEvent("v101_userCenter_letter", "个人中心-私信列表_进入私信会话");
        // Positions at or beyond the adapter's count are ignored.
        if (position < mAdapter.getCount()) {
            PrivateLetterEntity entity = mAdapter.getItem(position);
            // Marks the conversation as read in the list before opening it, and the adapter is
            // redrawn first.
            entity.setUnRead(0);
            mAdapter.getList().set(position, entity);
            mAdapter.notifyDataSetChanged();
            Intent intent = new Intent(getActivity(), UserPrivateLetterActivity.class);
            intent.putExtra("PageTo", "PrivateLetterSessionFragment");
            // The entity itself is passed as the "letterinfo" extra, so it must be Parcelable or
            // Serializable.
            intent.putExtra("letterinfo", entity);        
            getActivity().startActivity(intent);
        }
    }
    
    private void sendMsgCountBroadcast() {
        if (AppPrefs2.getPrivateLetterCount() > 0) {
            // With a total of 7 and 3 letters, 4 remain. With 3 total and 9 letters, the result is
            // -6, which is clamped to 0.
            int allMsgCount = AppPrefs.getAllMsgCount() - AppPrefs2.getPrivateLetterCount();
            allMsgCount = allMsgCount < 0 ? 0 : allMsgCount;
            AppPrefs.setAllMsgCount(allMsgCount);
            // Resetting the letter count makes repeat calls do nothing until a new count is
            // stored.
            AppPrefs2.setPrivateLetterCount(0);
            Intent intent = new Intent("com.calbedor.autoclub.msgcount.action");
            intent.putExtra("type", "letter");
            getActivity().sendBroadcast(intent);
            // The tabs and the me page redraw their red points from the cleared count.
            EventBus.getDefault().post(new CommonEntity<List<NewMessageEntity>>());
        }
    }
}
