/*
 * Flattens a list of days into a pinned-section list where each day takes two rows, a date header
 * and a grid of that day's photos. setItems rebuilds the parallel groupItems list, getCount reads
 * from it, and getView maps a row back to its day by halving the position. Each grid gets a
 * CloudImageSelectAdapter that shares this adapter's selectedPaths, so a check made in any grid is
 * read by all of them. The hosting activity must implement OnItemClickListener.
 */
package com.calbedor.autoclub.business.club.ui.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.bean.DatePhoto;
import com.calbedor.autoclub.common.bean.PhotoGroupDay;
import com.calbedor.autoclub.common.view.PinnedSectionListView;
import com.calbedor.autoclub.common.view.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 云相册分组adapter,包括 日历分组和图片列表
 */
public class PhotoGroupAdapter extends BaseListAdapter<PhotoGroupDay> implements PinnedSectionListView.PinnedSectionListAdapter {
    
    private ArrayList<GroupItem> groupItems=new ArrayList<GroupItem>();
    
    List<String> selectedPaths = new ArrayList<String>();
    
    AdapterView.OnItemClickListener itemClickListener;
    public PhotoGroupAdapter(Activity activity){
        super(activity);
        // Casts the activity, so an activity that does not implement OnItemClickListener makes the
        // constructor throw ClassCastException.
        itemClickListener = (AdapterView.OnItemClickListener) activity;
    }
    
    @Override
    public void setItems(List<PhotoGroupDay> list) {
        super.setItems(list);
        groupItems.clear();
        // 每天对应一个日期标题和一个图片网格
        for(int i = 0 ;i<list.size();i++){
            // The header is added before the grid, so even positions are headers and odd positions
            // are grids; getView relies on this.
            groupItems.add(new GroupItem(GroupItem.SECTION_TYPE));
            groupItems.add(new GroupItem(GroupItem.ITEM_TYPE ));
        }
    }
    
    
    @Override
    public int getCount() {
        return groupItems.size();
    }
    
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
        public int getItemViewType(int position) {
            return getGroupItem(position).type;
        }

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    // the date header
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Value 1 is GroupItem.SECTION_TYPE, so only date headers are pinned at the top while
        // scrolling.
        return viewType == 1;
    }
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            if(getItemViewType(position) == GroupItem.SECTION_TYPE){
                view = LayoutInflater.from(activity).inflate(R.layout.item_cloud_album_section, parent, false);
            }else{
                view = LayoutInflater.from(activity).inflate(R.layout.photo_grid_group_by_date, parent, false);
            }
        }

        GroupItem groupItem = getGroupItem(position);
        // Each day owns two rows, so position/2 is the day index; rows 4 and 5 both map to day 2.
        PhotoGroupDay item =  getItem(position/2);
    
        if (groupItem.type == GroupItem.SECTION_TYPE) {
            String ymd = item.ymd;
            int count = item.photos.size();
            TextView dateView = (TextView) view.findViewById(R.id.cloud_album_section_group_date);
            TextView countView = (TextView) view.findViewById(R.id.cloud_album_section_group_count);
            dateView.setText(ymd);
            // The count is formatted into the image_total string and then parsed as HTML, so the
            // resource text may carry markup.
            countView.setText(Html.fromHtml(String.format(activity.getString(R.string.image_total), count)));
        } else {
            GridView photoGrid = (GridView) view.findViewById(R.id.cloud_album_photo_grid);
            bindPhotoGrid(photoGrid, item.photos);
        }
        return view;
    }
    
    GroupItem getGroupItem(int position){
        return groupItems.get(position);
    }
    
    class GroupItem{
        public static final int ITEM_TYPE = 0, SECTION_TYPE = 1;
        public final int type;
        public int groupPosition,groupSize;
        public GroupItem(int type){
            this.type=type;
        }
    }
    
    void bindPhotoGrid(GridView view, ArrayList<DatePhoto> items) {
        // A recycled grid row keeps its adapter, so only the first bind creates one; later binds
        // swap in the new day's photos and notify.
        ListAdapter imageViewAdapter = view.getAdapter();
        view.setOnItemClickListener(new ItemClickListener(this));
        if (imageViewAdapter == null) {
            // Passing selectedPaths hands over the same list, not a copy, which keeps selection
            // shared across days.
            CloudImageSelectAdapter gridAdapter = new CloudImageSelectAdapter(activity, selectedPaths);
            gridAdapter.setItems(items);
            view.setAdapter(gridAdapter);
        } else {
            CloudImageSelectAdapter adapter = (CloudImageSelectAdapter) imageViewAdapter;
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    private AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            itemClickListener.onItemClick(null, view, position, id);
        }

    };

}
