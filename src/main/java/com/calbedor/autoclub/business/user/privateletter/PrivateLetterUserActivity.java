package com.calbedor.autoclub.business.user.privateletter;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.user.bean.NewMessageEntity;
import com.calbedor.autoclub.common.analytics.StatsReporter;
import com.calbedor.autoclub.common.analytics.UmengTracker;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.database.AppPreferences;
import com.calbedor.autoclub.common.database.AppPrefs;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.image.DialogUtil;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.AHListView;
import com.calbedor.autoclub.common.view.AHPullView;
import com.calbedor.autoclub.common.view.BaseFragmentActivity;
import com.calbedor.autoclub.common.view.SwipeMenuListView.SwipeMenuListView;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**私信好友列表界面Activity.
 * 
 */
public class PrivateLetterUserActivity extends BaseFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
	/** 对应类名. */
    public static final String TAG = "PrivateLetterUserActivity";
    
    /**
     * 返回按钮.
     */
    private ImageView backButton;
    
    /**
     *PullToRefresh与Listview.
     */
    private AHPullView refreshLayout;
    private SwipeMenuListView listView;

    /**
    *列表.
    */
    PrivateLetterUserAdapter adapter;
    
    /**
     *带有“重试”提示的错误界面.
     */
    AHErrorLayout errorLayout;
    
    private boolean hasLoaded = false;
    
    boolean canLoadMore = true;
    
    /** 当前分页加载的页码 */
    private int currentPage = 0;
    private int pageSize = 20;
    
    /**
    * 列表数据实体.
    */
    PrivateLetterUserListEntity listEntity = new PrivateLetterUserListEntity();
    
    int selectedPosition = -1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openThreadInActivity = true;
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        
        super.setContentView(R.layout.user_private_letter_user);
        
        initViews();
        initListeners();
        
        EventBus.getDefault().register(this);
        
        StatsReporter.recordPageStart(this, "chezhu_message_list_page_pv", "PrivateLetterUserActivity");
        UmengTracker.trackEventWithParam("v101_userCenter_letter", "个人中心-私信列表");
    }
    
    /**
     * 初始化界面元素.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.btn_back);
        refreshLayout = (AHPullView) findViewById(R.id.refreshlayout);
        listView = (SwipeMenuListView) findViewById(R.id.user_private_letter_list_fragment_listview);
        errorLayout = (AHErrorLayout) findViewById(R.id.user_private_letter_list_fragment_errorlayout);
    }
    
    /**
     * 初始化监听器、adapter.
     */
    private void initListeners() {
        backButton.setOnClickListener(this);
        errorLayout.setOnLayoutClickListener(new PrivateLetterUserReloadListener(this));
        adapter = new PrivateLetterUserAdapter(this);
        listView.setAdapter(adapter);
        listView.setFooterText("正在加载..");
        
        listView.setFootEnable(false);
        listView.setShowFooter(true);
        
        listView.setIsOpenThread(true);
        listView.setAutoLoadData(true);
        listView.setAutoLoadMore(true);
        
        listView.setRefeshListListener(new ListRefreshHandler(), 0, refreshLayout);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(new PrivateLetterUserItemLongClickListener(this));
        PrivateLetterUserMenuCreator menuCreator = new PrivateLetterUserMenuCreator(this);
        listView.setMenuCreator(menuCreator);
        listView.setOnMenuItemClickListener(new PrivateLetterUserMenuItemListener(this));
    }
    
    /**
     * 恢复界面显示.
     */
    @Override
    public void onResume() {
        AppPrefs.errorCount = 0;
        super.onResume();
    }
    
    /**
     * 显示删除的确认对话框.
     * @param entity 用于获取id
     */
    void showDeleteConfirm(PrivateLetterUserEntity entity) {
        DialogUtil.showDialog(this, "", "删除私信信息吗？", new PrivateLetterUserDeleteConfirm(this, entity));
    }
    
    /**
     * 删除私信.
     * @param entity 私信实体.
     */
    final void deleteLetter(PrivateLetterUserEntity entity) {
        UmengTracker.trackEventWithParam("v101_userCenter_letter", "个人中心-私信列表_删除");
        DeleteFriendTask deleteTask = new DeleteFriendTask(this, entity);
        deleteTask.execute();
    }
    
    /**
     * 从网络获取私信数据列表.
     */
    @Override
    public void loadData() throws ApiException {
        loadPage(1);
    }
    
    private void loadPage(int page) {
    	UmengTracker.trackEventWithParam("v101_userCenter_letter", "个人中心-私信列表_下拉刷新");
    	StatsReporter.recordPageStart(this, "chezhu_message_list_page_pv", "PrivateLetterUserActivity");
        try {
            PrivateLetterUserListRequest request = new PrivateLetterUserListRequest(MyApplication.getAppContext(), page, pageSize);
            listEntity = (PrivateLetterUserListEntity) request.executeCached(false, false);
            if (listEntity != null && listEntity.getReturncode() == 0) {
                listEntity.setPrivateletterList(truncateNames(listEntity.getPrivateletterList()));
                currentPage = page;
            }
        } catch (Exception e) {
        	showException(e);
        }
    }
    
    /**
     * 更新数据列表界面.
     */
    @Override
    public void fillUI() {
        updateList();
        
        updateErrorState();
        
        updateUnreadCount();
    }
    
    /**
     * 更新列表数据.
     */
    private void updateList() {
        if (listEntity != null && listEntity.getReturncode() == 0) {
            listView.dataList = listEntity.getPrivateletterList();
            if (currentPage == 1) {
                listView.setAutoLoadMore(true);
                adapter.setItems(new ArrayList<PrivateLetterUserEntity>(listEntity.getPrivateletterList()));
            } else {
                adapter.getList().addAll(listEntity.getPrivateletterList());
            }
            adapter.notifyDataSetChanged();
            
        }
        if (listEntity.getPrivateletterList().size() < pageSize) {
            listView.setAutoLoadMore(false);
            listView.setIsEnd(true);
        } else {
            if (adapter.getCount() == 0) {
                listView.setAutoLoadMore(false);
                listView.setIsEnd(true);
            } else {
                listView.setAutoLoadMore(true);
                listView.setIsEnd(false);
            }
        }
    }
    
    /**
     * 更新错误提示界面.
     */
    private void updateErrorState() {
        if (currentPage == 1) {
            if (listEntity != null) {
                if (listEntity.getReturncode() == 0) {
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
        } else if (adapter.getCount() == 0) {
            errorLayout.setErrorType(3);
        } else {
            errorLayout.hide();
        }
    }
    
    /**
     * 对所有好友昵称进行截断.
     * @param list 好友信息数据列表.
     * @return 修改后的好友信息数据列表，即昵称做了截断处理.
     */
    private ArrayList<PrivateLetterUserEntity> truncateNames(ArrayList<PrivateLetterUserEntity> list) {
        for (int i = 0; i < list.size(); i++) {
            PrivateLetterUserEntity entity = list.get(i);
            entity.setFriendName(truncateName(entity.getFriendName()));
            list.set(i, entity);
        }
        return list;
    }
    
    /**
     * 对要显示的好友昵称进行截断处理.
     * @param name 要处理的好友昵称.
     * @return String 处理后的好友昵称.
     */
    private String truncateName(String name) {
        if (name == null) {
            return "";
        }
        
        try {
            if (name.getBytes("gbk").length <= 20) {
                return name;
            }
            
            int length = name.length();
            if (length < 10) {
                return "";
            }
            
            String result = "";
            try {
                for (int i = 10; i < name.length(); i++) {
                    result = name.substring(0, i);
                    if (result.getBytes("gbk").length >= 20) {
                        result = name.substring(0, i - 1);
                        break;
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return result;
            }
            
            return result + "...";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        return "";
    }
    
    
    /********************************Listener*************************************/
    /**
     * ListView中条目被点击的回调.
     * @param parent ListView.
     * @param view 条目View.
     * @param position 条目的位置.
     * @param id 条目id.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
        UmengTracker.trackEventWithParam("v101_userCenter_letter", "个人中心-私信列表_进入私信会话");
        if (position < adapter.getCount()) {
            selectedPosition = position;
            PrivateLetterUserEntity entity = adapter.getItem(position);
            entity.setUnRead(0);
            adapter.getList().set(position, entity);
            adapter.notifyDataSetChanged();
            Intent intent = new Intent(this, PrivateLetterMessageActivity.class);
            intent.putExtra("letterinfo", entity);
            startActivityForResult(intent, 100);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && data != null) {
            PrivateLetterUserEntity entity = (PrivateLetterUserEntity)data.getSerializableExtra("letterinfo");
            if (entity != null) {
                adapter.getList().set(selectedPosition, entity);
                adapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    private void updateUnreadCount() {
        if (AppPrefs.getLetterMsgCount() > 0) {
            int unreadCount = AppPrefs.getAllMsgCount() - AppPrefs.getLetterMsgCount();
            AppPrefs.setAllMsgCount(unreadCount < 0 ? 0 : unreadCount);
            AppPrefs.setLetterMsgCount(0);
            Intent msgCountIntent = new Intent("com.calbedor.autoclub.msgcount.action");
    		msgCountIntent.putExtra("type", "letter");
    		sendBroadcast(msgCountIntent);
        }
    }
    
    public void onEventMainThread(CommonEntity<List<NewMessageEntity>> event) {
        if (AppPreferences.getPrivateLetterCount() > 0) {
            reLoadData();
        }
    }
    
    /**
    * 私信用户列表下拉刷新处理句柄.
    */
    class ListRefreshHandler implements AHListView.DataListener {

        @Override
        public void beginListData(AHListView listView) {
        }

        @Override
        public void onRefreshListData(AHListView listView) {
        	loadPage(1);
        }

        @Override
        public void onRefreshListDataComplete(AHListView listView) {
            fillUI();
            StatsReporter.recordPageStart(PrivateLetterUserActivity.this, "chezhu_message_list_page_pv", "PrivateLetterUserActivity");
        }

        @Override
        public void onLoadMoreListData(AHListView listView) {
        	loadPage(currentPage + 1);
        	UmengTracker.trackEventWithParam("v101_userCenter_letter", "个人中心-私信列表_上拉加载");
        }

        @Override
        public void onLoadMoreListDataComplete(AHListView listView) {
            fillUI();
            StatsReporter.recordPageStart(PrivateLetterUserActivity.this, "chezhu_message_list_page_pv", "PrivateLetterUserActivity");
        }
    }
    
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                UmengTracker.trackEventWithParam("v101_userCenter_letter", "个人中心-私信列表_返回");
                //执行关闭操作.
                finish();
                break;
            default:
                break;
        }
    }
}
