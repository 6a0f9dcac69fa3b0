/*
 * Shows the signed-in owner's cars in a swipe-menu list with pull-to-refresh and load-more, and
 * removes a row when a delete callback reports success. loadData fetches page 1 with
 * fetchCarList(true, false) and then always posts LOAD_NET_DATA, so loadNetData fetches page 1
 * again with (false, true). Both pass through afterLoadData, which copies the paging figures into
 * the list view and into mCurrentPage/mTotlePage, and fillUI then binds mCarEntities and sets the
 * error layout state. Load-more appends to mCarEntities. onSuccess removes the row at
 * mNowDeletePosition, so that position must be set before the delete result arrives. While the
 * fragment is attached, a FollowSuccessEvent on the default EventBus triggers reLoadData.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.callback.AccountCallback;
import com.calbedor.autoclub.business.user.bean.CarEntity;
import com.calbedor.autoclub.business.user.request.OwnerCarListRequest;
import com.calbedor.autoclub.business.user.ui.adapter.MyCarAdapter;
import com.calbedor.autoclub.common.analytics.StatsHelper;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.bean.CommonPageEntity;
import com.calbedor.autoclub.common.bean.FocusCarResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.event.FollowSuccessEvent;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.AHListView;
import com.calbedor.autoclub.common.view.AHPullView;
import com.calbedor.autoclub.common.view.AHToastTips;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.SwipeMenuListView.SwipeMenuCreator;
import com.calbedor.autoclub.common.view.SwipeMenuListView.SwipeMenuListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 个人中心-我的车
 */
public class OwnnerCarFragment extends BaseFragment implements AccountCallback<FocusCarResultEntity> ,AHListView.DataListener {
    
    public static final String TAG = "OwnnerCarFragment";
    
    @ViewInject(R.id.mycar_fragment_aherrorlayout)
    private AHErrorLayout mErrorLayout;
    
    @ViewInject(R.id.mycar_fragment_ahpullview)
    private AHPullView mPullView;
    
    @ViewInject(R.id.mycar_fragment_ahlistview)
    private SwipeMenuListView mListView;
    
    private MyCarAdapter myCarAdapter;
        
    private CommonPageEntity<CarEntity> mCommonPageEntity;
    
    private View mRoot;
    
    private int userId;
    
    List<CarEntity> mCarEntities;
    
    /**
     * Holds the row waiting for a delete result. While it is -1, onSuccess removes nothing, and
     * onSuccess and onFailure both return it to -1.
     */
    int mNowDeletePosition = INVALID_POSITION;
    
    private static final int INVALID_POSITION = -1;
    
    /**
     * 当前pageIndex
     */
    private int mCurrentPage = 1;
    
    /**
     * 总页数
     */
    private int mTotlePage = 1;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.openThread = true;
    }

   
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Read each time the view is built, and used as the member id in every car-list request
        // below.
        userId = MyApplication.getInstance2().getOwnerInfo().getMemberId();
        mRoot = inflater.inflate(R.layout.my_car_fragment, container, false);
        isShowErrorLayout = true;
        // Injection must come before initView, because initView uses the injected list view.
        ViewUtils.inject(this, mRoot);
        initView();
        return mRoot;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            StatsHelper.recordEvent(getActivity(), "chezhu_my_car_page_pv", TAG);
        }
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    @Override
    public void fillStaticUIData() {
        mErrorLayout.setOnLayoutClickListener(new OwnnerCarRetryListener(this));
        
        mListView.setOnMenuItemClickListener(new OwnnerCarMenuListener(this));
    }
    /**
     * A field initializer, so it runs at construction, before initView hands it to the list in
     * onCreateView.
     */
    SwipeMenuCreator creator = new OwnnerCarMenuCreator(this);
    private void initView() {
        myCarAdapter = new MyCarAdapter(getActivity());
        mListView.setFooterState(true);
        mListView.setIsOpenThread(true);
        mListView.setAdapter(myCarAdapter);
        // Routes pull-to-refresh and load-more callbacks to this fragment's DataListener methods.
        mListView.setRefeshListListener(this, 0, mPullView);
        mListView.setMenuCreator(creator);
       
    }
    
    @Override
    public void loadData() throws ApiException {
        // Requests page 1 with a fixed size of 20, while afterLoadData and load-more use
        // mListView.pageSize.
        OwnerCarListRequest request  = new OwnerCarListRequest(MyApplication.getAppContext(), userId, 1, 20, null);
        // Assigned even when the call returns null or a nonzero code, so optErrorLayout then sees
        // that result.
        mCommonPageEntity = request.fetchCarList(true, false);
        if (mCommonPageEntity != null && mCommonPageEntity.getReturncode() == 0) {
            mCarEntities = mCommonPageEntity.getList();
            afterLoadData();
        }
        // Posted whatever the first fetch returned, so the second fetch runs even after a failure.
        _handler.sendEmptyMessage(LOAD_NET_DATA);
    }

    @Override
    public void loadNetData() throws ApiException {
        OwnerCarListRequest request  = new OwnerCarListRequest(MyApplication.getAppContext(), userId, 1, 20, null);
       CommonPageEntity<CarEntity> entity = request.fetchCarList(false, true);
        if (entity != null && entity.getReturncode() == 0) {
            // Unlike loadData, a failed or null response leaves the previous page and entity in
            // place.
            mCommonPageEntity = entity;
            mCarEntities = entity.getList();
            afterLoadData();
        }
    }
    
    protected void afterLoadData(){
        mListView.pageNo = 1;
        int itemCount = mCommonPageEntity.getRowCount();
        mListView.dataList = mCarEntities;
        // Stores the total page count, rounded up from the row count: 45 rows at pageSize 20 give
        // 45 % 20 = 5, so 45 / 20 + 1 = 3; 40 rows give 2; 0 rows give 0.
        mListView.currentPage = (itemCount % mListView.pageSize == 0) ? (itemCount / mListView.pageSize) : (itemCount
                / mListView.pageSize + 1);
        mListView.itemCount = itemCount;

        // The server's page index and page count drive setIsEnd: index 1 of 1 marks the list as
        // ended.
        mCurrentPage = mCommonPageEntity.getPageindex();
        mTotlePage = mCommonPageEntity.getPageCount();
    }
    
    @Override
    public void fillUI() {
        // Skips binding if the fragment is no longer added to an activity when the UI step runs.
        if(isAdded()){
            if ((mCommonPageEntity != null) && (mCarEntities != null)) {
                isShowErrorLayout = false;
                myCarAdapter.setData(mCarEntities);
                mListView.setIsEnd(mCurrentPage == mTotlePage ? true : false);
            } else{
                myCarAdapter.clear();
            }
            optErrorLayout();
        }
    }
    
    /**
     * Error type 3 is shown for a successful response with no rows, type 1 for a null response or
     * a nonzero return code, and the layout is hidden once rows are bound.
     */
    private void optErrorLayout() {
        if (mCommonPageEntity != null) {
            if (mCommonPageEntity.getReturncode() == 0) {
                if (myCarAdapter.getCount() == 0) {
                    mErrorLayout.setErrorType(3);
                } else {
                    mErrorLayout.hide();
                }
            } else {
                mErrorLayout.setErrorType(1);
            }
        } else {
            mErrorLayout.setErrorType(1);
        }
    }
    
    
    /*****************上拉加载 下拉刷新代码块*******************/
    
    @Override
    public void beginListData(AHListView listView) {
        
    }

    @Override
    public void onRefreshListData(AHListView listView) {
        // An ApiException sets itemCount to -1, which makes onRefreshListDataComplete skip its
        // whole body. Other exceptions go to showException without that marker.
        try{
         loadNetData();
        } catch(ApiException e) {
            listView.itemCount = -1;
            listView.dataList = null;
        } catch (Exception e) {
            showException(e);
        }
    }

    @Override
    public void onRefreshListDataComplete(AHListView listView) {
      
        if(listView.itemCount != -1){ 
           if(mCarEntities != null) {
            mListView.setFooterState(true);
            myCarAdapter.setData(mCarEntities);
            mListView.setIsEnd(mCurrentPage == mTotlePage ? true : false);
            
              listView.setSelectionFromTop(0, 0);
            // A successful but empty refresh removes the divider and the footer and sends message
            // 3 to the handler.
            if ( listView.dataList != null && listView.dataList.size() == 0) {
                 listView.setDivider(null);
                 listView.setFootEnable(false);
                _handler.sendEmptyMessage(3);
            }
          } else {
              ToastUtils.showToast(getActivity(), "获取数据失败");
          }
            if (getActivity() != null) {
                StatsHelper.recordEvent(getActivity(), "chezhu_my_car_page_pv", TAG);
            }
            UmengEventTracker.trackEvent("v101_userCenter_mycars", "个人中心-我的车_下拉刷新");
       }
    }

    @Override
    public void onLoadMoreListData(AHListView listView) {
      try{
          // Asks for the page after listView.pageNo, which afterLoadData resets to 1, using the
          // list view's own page size.
          OwnerCarListRequest request  = new OwnerCarListRequest(MyApplication.getAppContext(),userId, listView.pageNo + 1, listView.pageSize, null);
         CommonPageEntity<CarEntity> entity = request.fetchCarList(false, false);
          if (entity != null && entity.getReturncode() == 0) {
              mCurrentPage = entity.getPageindex();
              mTotlePage = entity.getPageCount();
              // Grows the same list the adapter is given in onLoadMoreListDataComplete. dataList
              // gets only the new page so the complete step can tell whether anything arrived.
              mCarEntities.addAll(entity.getList());
              listView.dataList = entity.getList();
          } else {
              listView.dataList = null;
          }
      }catch (Exception e) {
          listView.dataList = null;
          e.printStackTrace();
          showException(e);
      }       
    }

    @Override
    public void onLoadMoreListDataComplete(AHListView listView) {
        /* 数据新添加到adapter */
        if( (listView.dataList != null && listView.dataList.size() > 0)) {
            // The adapter is rebound only when the new page held at least one row; an empty or
            // failed page leaves it unchanged.
            myCarAdapter.setData(mCarEntities);
            mListView.setIsEnd(mCurrentPage == mTotlePage);
        }
        if (getActivity() != null) {
            StatsHelper.recordEvent(getActivity(), "chezhu_my_car_page_pv", TAG);
        }
        UmengEventTracker.trackEvent("v101_userCenter_mycars", "个人中心-我的车_上拉加载");
    }

    @Override
    protected AHErrorLayout getErrorLayout() {
        return this.mErrorLayout;
    }

    @Override
    public void onSuccess(final FocusCarResultEntity data) {
        if(mNowDeletePosition != INVALID_POSITION){
            // Removes the row from the adapter's own list, then points mCarEntities at that list
            // so later load-more appends stay in step with it.
            myCarAdapter.getCars().remove(mNowDeletePosition);
            mCarEntities = myCarAdapter.getCars();
            myCarAdapter.notifyDataSetChanged();
            mNowDeletePosition = INVALID_POSITION;
        }
    }


    @Override
    public void onFailure(FocusCarResultEntity data, final String msg) {
        // A failed delete only clears the pending position and shows the server's message as an
        // error toast.
        mNowDeletePosition = INVALID_POSITION;
       ToastUtils.showToastWithStatus(getActivity(), msg, AHToastTips.ToastStatus.ERROR);
    }
    
    @Override
    public void onAttach(Activity activity) {
        // Registered on attach and unregistered in onDetach, so events are delivered only while
        // the fragment is attached.
        EventBus.getDefault().register(this);
        super.onAttach(activity);
    }


    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }
    /**
     * greenrobot EventBus delivers posted events to public methods named onEvent whose parameter
     * type matches the event.
     */
    public void onEvent(FollowSuccessEvent event) {
         this.reLoadData();
    }
}
