/*
 * Lists the participants of one activity, named by the activityId argument and requested for the
 * signed-in member through ParticipantsListRequest. loadData fetches page 1 of 20, and initPaging
 * copies the answer's row count into the list's paging fields. fillUI, or
 * onRefreshListDataComplete after a pull refresh, then shows either the rows or a no-participants
 * layout. Load-more fetches listView.pageNo + 1, appends the new rows to the shared participants
 * list and hands the whole list back to the adapter. An itemCount of -1 is how a failed refresh
 * tells its completion callback to do nothing.
 */
package com.calbedor.autoclub.business.discovery.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.discovery.bean.ParticipantsEntity;
import com.calbedor.autoclub.business.discovery.request.ParticipantsListRequest;
import com.calbedor.autoclub.business.discovery.ui.adapter.ParticipantsAdapter;
import com.calbedor.autoclub.common.bean.CommonPageEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.AHListView;
import com.calbedor.autoclub.common.view.AHPullView;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ParticipantsFragment extends BaseFragment implements AHListView.DataListener
{

    public static final String TAG = "ParticipantsFragment";

    @ViewInject(R.id.activities_fragment_ahlistview)
    private AHListView listView;
    @ViewInject(R.id.activities_fragment_ahpullview)
    private AHPullView pullView;
    @ViewInject(R.id.activities_fragment_aherrorlayout)
    private AHErrorLayout errorLayout;

    private View rootView;
    /**
     * Read from the owner info in onCreateView and sent with every participants request.
     */
    private int memberId;
    /**
     * -1 when the fragment has no arguments or no activityId key.
     */
    private int activityId;

    private CommonPageEntity<ParticipantsEntity> pageEntity;
    /**
     * Rows gathered across pages; initPaging points listView.dataList at it, and load-more appends
     * to it.
     */
    private List<ParticipantsEntity> participants;
    private ParticipantsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Inherited flag, set before the view exists.
        openThread = true;
        activityId = getArguments() == null ? -1 : getArguments().getInt("activityId", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        memberId = MyApplication.getInstance2().getOwnerInfo().getMemberId();
        rootView = inflater.inflate(R.layout.participants_fragment, null);
        isShowErrorLayout = true;
        initViews();
        return rootView;
    }

    private void initViews()
    {

        // The view fields are assigned here by findViewById from the inflated
        // participants_fragment layout.
        listView = (AHListView)rootView.findViewById(R.id.participants_fragment_ahlistview);
        pullView = (AHPullView)rootView.findViewById(R.id.participants_fragment_ahpullview);
        errorLayout = (AHErrorLayout)rootView.findViewById(R.id.participants_fragment_aherrorlayout);

        adapter = new ParticipantsAdapter(getActivity());
        listView.setFooterState(true);
        listView.setIsOpenThread(true);
        listView.setAdapter(adapter);
        // This fragment takes the list's refresh and load-more callbacks, with pullView as the
        // pull control.
        listView.setRefeshListListener(this, 0, pullView);

    }

    @Override
    public void loadData() throws ApiException
    {
        // The activity's id goes as the request's filter.
        pageEntity = (CommonPageEntity<ParticipantsEntity>) new ParticipantsListRequest(
                MyApplication.getAppContext(), memberId, 1, 20, String.valueOf(activityId)).request(false, false);
        // No page (no participants or a failed answer) gives an empty list.
        if (pageEntity == null)
        {
            participants = new ArrayList<ParticipantsEntity>();
            initPaging();
        }
        else
        {
            participants = pageEntity.getList();
            initPaging();
        }

    }

    /**
     * Resets paging to page 1 of the answer's row count, with no answer counting as none. With
     * pageSize 20, 45 rows give 45 / 20 + 1 = 3 pages, and 40 rows give 2. A pageSize of 0 would
     * throw ArithmeticException.
     */
    protected void initPaging()
    {
        int rowCount = pageEntity == null ? 0 : pageEntity.getRowCount();
        listView.pageNo = 1;
        listView.dataList = participants;
        listView.currentPage = rowCount % listView.pageSize == 0 ? rowCount
                / listView.pageSize
                : rowCount / listView.pageSize + 1;
        listView.itemCount = rowCount;
    }

    @Override
    public void fillUI()
    {
        if (isAdded())
        {
            // Null or empty participants switch to the no-data layout, hide the list, end paging
            // and return early.
            if (participants == null || participants.isEmpty())
            {
                adapter.clear();
                errorLayout.setNoDataContent("暂时没有参与人");
                errorLayout.setErrorType(3);
                pullView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                listView.setIsEnd(true);
                return;
            }

            // With rows, the list is shown and the error layout hidden.
            pullView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);

            adapter.setParticipants(participants);
            // The list is not ended while pageNo is below currentPage, so one page of
            // participants starts ended.
            listView.setIsEnd(listView.pageNo < listView.currentPage ? false
                    : true);
        }
    }

    @Override
    public void beginListData(AHListView lv)
    {

    }

    @Override
    public void onRefreshListData(AHListView lv)
    {
        try
        {
            // A refresh reuses loadData, so it again asks for page 1 and recomputes paging through
            // initPaging.
            loadData();
        }
        catch (ApiException e)
        {
            // -1 marks the failure for onRefreshListDataComplete, which then returns without
            // touching the adapter. A successful loadData sets itemCount back to the row count
            // through initPaging.
            lv.itemCount = -1;
            _handler.sendEmptyMessage(1);
            lv.dataList = null;
        }
        catch (Exception e)
        {
            // Other failures leave itemCount unchanged, so the completion still redraws with
            // whatever participants were there before.
            showException(e);
        }
    }

    @Override
    public void onRefreshListDataComplete(AHListView lv)
    {
        if (lv.itemCount == -1)
        {
            return;
        }
        // Replaces the adapter rows, recomputes the end state and scrolls back to the first row.
        if (participants != null)
        {
            listView.setFooterState(true);
            adapter.setParticipants(participants);
            listView.setIsEnd(listView.pageNo < listView.currentPage ? false
                    : true);
            lv.setSelectionFromTop(0, 0);
            // lv.dataList is the participants list set by initPaging; when it is empty the footer
            // shows the no-participants text and is disabled.
            if (lv.dataList.size() == 0)
            {
                lv.setFooterText("暂时没有参与人");
                lv.setDivider(null);
                lv.setFootEnable(false);
                _handler.sendEmptyMessage(3);
            }
        }
        else
        {
            ToastUtils.showToast(getActivity(), "获取消息失败");
        }

    }

    @Override
    public void onLoadMoreListData(AHListView lv)
    {
        try
        {
            // Asks for the page after lv.pageNo with lv.pageSize rows; loadData asks for 20.
            pageEntity = (CommonPageEntity<ParticipantsEntity>) new ParticipantsListRequest(
                    MyApplication.getAppContext(), memberId, lv.pageNo + 1,
                    lv.pageSize, String.valueOf(activityId)).request(false, false);
            if (pageEntity != null)
            {
                participants.addAll(pageEntity.getList());
                // lv.dataList holds only the new page, so the completion can tell an empty page
                // apart from the whole list.
                lv.dataList = pageEntity.getList();
            }
            else
            {
                lv.dataList = null;
            }
        } catch (Exception e)
        {
            lv.dataList = null;
            e.printStackTrace();
            showException(e);

        }

    }

    @Override
    public void onLoadMoreListDataComplete(AHListView lv)
    {
        // An empty or failed page leaves the adapter and end state untouched; otherwise, with 45
        // rows currentPage is 3, so pageNo 3 ends the list and pageNo 2 keeps it open.
        if (lv.dataList != null && lv.dataList.size() > 0)
        {
            adapter.setParticipants(participants);
            if (lv.pageNo >= lv.currentPage)
            {
                lv.setIsEnd(true);
            }
            else
            {
                lv.setIsEnd(false);
            }
        }
    }

}
