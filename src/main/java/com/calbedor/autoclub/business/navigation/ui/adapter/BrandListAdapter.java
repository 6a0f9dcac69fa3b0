/*
 * Feeds a brand list view that is grouped by first letter, where the first row of each group shows
 * a letter header and a pinned header at the top follows scrolling. buildSections scans the brands
 * once and records each distinct first letter and the index where it first appears. getView, the
 * SectionIndexer methods and the pinned-header callbacks all read those two parallel lists. A row
 * is placed in the nearest group that starts at or before it, so rows group correctly only when
 * equal letters sit next to each other.
 */
package com.calbedor.autoclub.business.navigation.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.navigation.bean.ClubBrandResultEntity;
import com.calbedor.autoclub.common.view.PinnedHeaderListView;
import com.calbedor.autoclub.common.view.RemoteImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Title: 品牌列表的adapter
 * <br> 实现了pinnedlistview的接口且可以按section（集合）分组
 */
public class BrandListAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer,
        PinnedHeaderListView.PinnedHeaderAdapter {
    private List<ClubBrandResultEntity.ClubBrandEntity> brands;

    /**
     * Parallel lists: sectionTitles.get(i) is a letter and sectionPositions.get(i) is its first
     * row. The positions ascend because they are added in scan order, which the binary search in
     * getSectionForPosition relies on.
     */
    private List<String> sectionTitles;
    private List<Integer> sectionPositions;

    private LayoutInflater inflater;

    /**
     * -1 means no remembered header row; getPinnedHeaderState reports hidden when asked for the
     * row stored here.
     */
    private int lastHeaderPosition = -1;

    static class ViewHolder {
        public LinearLayout headerLayout;
        public TextView headerText;

        public RemoteImageView icon;
        public TextView name;
    }

    public BrandListAdapter(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initLists();
    }

    /**
     * Builds the sections at once so the header lookups match the given list; the one-argument
     * constructor leaves both section lists empty until setData runs.
     */
    public BrandListAdapter(Context context, List<ClubBrandResultEntity.ClubBrandEntity> list) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.brands = list;
        initLists();
        buildSections();
    }

    private void initLists() {
        sectionTitles = new ArrayList<String>();
        sectionPositions = new ArrayList<Integer>();

        if (brands == null) {
            brands = new ArrayList<ClubBrandResultEntity.ClubBrandEntity>();
        }
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public Object getItem(int position) {
        return brands.get(position);
    }

    /**
     * The title must be one of getSectionTitles(), because indexOf returns -1 for anything else
     * and get(-1) then throws.
     */
    public int getPositionForTitle(String str) {
        return sectionPositions.get(getSectionTitles().indexOf(str));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Sections are rebuilt before notifying, so the getView calls that follow see groups that
     * match the new rows. dataList must not be null, since getCount reads its size.
     */
    public void setData(List<ClubBrandResultEntity.ClubBrandEntity> dataList) {
        this.brands = dataList;
        buildSections();
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.navigation_adapter_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = (RemoteImageView) convertView.findViewById(R.id.navigation_adapter_list_item_img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.navigation_adapter_list_item_text);
            viewHolder.headerLayout = (LinearLayout) convertView.findViewById(R.id.navigation_adapter_list_item_header_layout);
            viewHolder.headerText = (TextView) convertView.findViewById(R.id.pinned_header_list_view_header_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ClubBrandResultEntity.ClubBrandEntity item = brands.get(position);
        // 判断当前位置,是否显示首字母头部
        if (getPositionForSection(section) == position) {
            viewHolder.headerLayout.setVisibility(View.VISIBLE);
            viewHolder.headerText.setText(getSectionTitles().get(section));
        } else {
            viewHolder.headerLayout.setVisibility(View.GONE);
        }

        viewHolder.icon.setImageUrl(item.getLogo());

        viewHolder.name.setText(item.getName());

        return convertView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // do nothing
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Repositions the pinned header on every scroll, which only happens when this adapter is
        // the list's scroll listener.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    @Override
    public Object[] getSections() {
        return getSectionTitles().toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Returns -1 for an out-of-range index; getPinnedHeaderState relies on that to detect that
        // there is no next section.
        return sectionIndex >= 0 && sectionIndex < getSectionTitles().size() ? sectionPositions
                .get(sectionIndex) : -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        int section;
        if (position >= 0 && position < getCount()) {
            section = Arrays.binarySearch(sectionPositions.toArray(), position);
            // 不是分组的起始位置时，取其所在的分组
            if (section < 0) {
                // A miss returns -(insertionPoint)-1, so -section-2 gives the section just before.
                // With positions [0,2,5] and row 3, the search returns -3 and the result is 1, the
                // group that starts at row 2.
                section = -section - 2;
            }
        } else {
            section = -1;
        }
        return section;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // 获取当前位置的分组索引
        int section = getSectionForPosition(position);
        // 验证位置的有效性
        if (position >= 0
                && (lastHeaderPosition == -1 || lastHeaderPosition != position)) {
            // 重置列表头的位置(隐藏也是一种位置)
            lastHeaderPosition = -1;
            // 获取下一个分组的位置
            int nextSectionPosition = getPositionForSection(section + 1);
            // 如果当前为可见范围内的最下面一个条目，且存在下一条记录，则当前条目需要推出上一个分组
            if (nextSectionPosition != -1
                    && position == nextSectionPosition - 1) {
                // With positions [0,2,5], row 4 is in section 1 and the next section starts at 5,
                // so 4 is its last row and the header is pushed out.
                return 2;
            }
            return 1;
        } else {
            // 隐藏
            return 0;
        }
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        int section = getSectionForPosition(position);
        // An out-of-range position gives -1, and the header keeps its previous text.
        if (section != -1) {
            String title = (String) getSections()[section];
            ((TextView) header.findViewById(R.id.pinned_header_list_view_header_text))
                    .setText(title);
        }
    }

    private void buildSections() {
        // Fresh lists drop the old groups. An empty or null list leaves zero sections, so
        // getPositionForSection returns -1 everywhere.
        sectionTitles = new ArrayList<String>();
        sectionPositions = new ArrayList<Integer>();
        if (brands == null || brands.isEmpty()) {
            return;
        }


        int size = brands.size();
        for (int index = 0; index < size; index++) {
            String fl = brands.get(index).getFirstletter();
            // A letter that shows up again after another letter does not start a new section.
            if (!sectionTitles.contains(fl)) {
                sectionTitles.add(fl);
                sectionPositions.add(index);
            }
        }
    }

    public List<String> getSectionTitles() {
        return sectionTitles;
    }

    /**
     * clear() empties the caller's own list object, since brands holds it by reference. After
     * this, setData must run before the adapter is used again.
     */
    public void releaseData() {
        if (brands != null) {
            brands.clear();
            brands = null;
        }

        sectionTitles = null;
        sectionPositions = null;
    }


}
