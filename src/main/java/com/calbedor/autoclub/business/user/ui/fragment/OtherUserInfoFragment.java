/*
 * Sets up a topic list for another user's profile, with this class serving as its own
 * AHListView.DataListener and item click listener. onCreateView inflates the layout, sets the
 * inherited openThread flag and binds the views by injection. fillStaticUIData then hides the pull
 * view and the list, attaches a TopicListAdapter, sets the text shown when the list has no data,
 * turns the footer on, and registers this fragment for refresh and item clicks.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.user.ui.adapter.TopicListAdapter;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.view.AHListView;
import com.calbedor.autoclub.common.view.AHPullView;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class OtherUserInfoFragment extends BaseFragment implements AdapterView.OnItemClickListener,
                                                                   AHListView.DataListener {

    @ViewInject(R.id.other_user_info_pullview)
    AHPullView pullView;
    @ViewInject(R.id.other_user_info_list)
    AHListView listView;
    private View rootView;

    private TopicListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.other_user_info_fragment, null);
        // openThread is set here in onCreateView, unlike the favorites lists, which set it in
        // onCreate.
        openThread = true;
        // The injected pullView and listView stay null until this runs, so fillStaticUIData
        // depends on it having happened first.
        ViewUtils.inject(this, rootView);
        return rootView;
    }

    @Override
    public void fillStaticUIData() {
        pullView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        adapter = new TopicListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setNoDataWords("我的主帖还空着呐！发表帖子吧");
        listView.setFooterState(true);
        // This fragment is passed as the DataListener, so begin, refresh and load-more events from
        // the list come back to the overrides below, with pullView tied to the same list.
        listView.setRefeshListListener(this, 0, pullView);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void loadData() throws ApiException {
    }

    private void loadListData(AHListView listView, boolean refresh, boolean cache)
            throws ApiException {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void beginListData(AHListView listView) {

    }

    @Override
    public void onRefreshListData(AHListView listView) {

    }

    @Override
    public void onRefreshListDataComplete(AHListView listView) {

    }

    @Override
    public void onLoadMoreListData(AHListView listView) {

    }

    @Override
    public void onLoadMoreListDataComplete(AHListView listView) {

    }

}
