/*
 * Feeds a pinned-header list of clubs from a map of section title to club list. buildSections
 * flattens the map, in its iteration order, into items and records each non-empty group's title
 * and starting row in the parallel lists sectionTitles and sectionPositions. getView, the
 * SectionIndexer methods and the pinned-header callbacks all read these lists. Two flags set by
 * callers change rendering: headerEnabled turns off the inline section headers and showImage shows
 * or hides the row image. setData replaces the map and rebuilds before notifying the view.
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
import com.calbedor.autoclub.business.club.bean.ClubEntity;
import com.calbedor.autoclub.common.view.PinnedHeaderListView;
import com.calbedor.autoclub.common.view.RemoteImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClubAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer, PinnedHeaderListView.PinnedHeaderProvider {

    private Context context;
    private LayoutInflater inflater;
    
    /**
     * Flattened rows built from sourceMap; cleared and refilled on every rebuild, so its indexes
     * stay in step with sectionPositions.
     */
    private List<ClubEntity> items;
    private List<String> sectionTitles;
    private List<Integer> sectionPositions;
    private boolean showImage;

    private int pinnedPosition = -1;
    /**
     * Section order follows this map's iteration order; setData substitutes a LinkedHashMap when
     * given null.
     */
    private Map<String, List<ClubEntity>> sourceMap;
    
    /** 是否支持Header */
    private boolean headerEnabled = true;

    public ClubAdapter(Context context) {
    	this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initLists();
    }

    public ClubAdapter(Context context, Map<String, List<ClubEntity>> map) {
    	this.context = context;
    	this.sourceMap = map;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        initLists();

        buildSections();
    }

    private void initLists() {
    	sectionTitles = new ArrayList<String>();
        sectionPositions = new ArrayList<Integer>();
        items = new ArrayList<ClubEntity>();
    }

    @Override
    public int getCount() {
        return getItems().size();
    }

    @Override
    public Object getItem(int position) {
        return getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public void setData(Map<String, List<ClubEntity>> map) {
    	this.sourceMap = map;
    	
    	// A null map becomes an empty one, so buildSections yields zero rows and no sections.
    	if (map == null) {
    		this.sourceMap = new LinkedHashMap<String, List<ClubEntity>>();
    	}
    	
    	buildSections();
    	notifyDataSetChanged();
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	int section = getSectionForPosition(position);
    	ClubViewHolder holder = null;
    	final ClubEntity entity = getItems().get(position);
    	
    	if (convertView == null) {
    		convertView = inflater.inflate(R.layout.navigation_adapter_list_item, null);
    		holder = new ClubViewHolder();
    		
    		holder.image = (RemoteImageView) convertView.findViewById(R.id.navigation_adapter_list_item_img);
    		holder.text = (TextView) convertView.findViewById(R.id.navigation_adapter_list_item_text);
    		holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.navigation_adapter_list_item_header_layout);
    		holder.headerText = (TextView) convertView.findViewById(R.id.pinned_header_list_view_header_text);
    		
    		convertView.setTag(holder);
    	} else {
    		holder = (ClubViewHolder) convertView.getTag();
    	}
    	

    	if (getPositionForSection(section) == position && headerEnabled) {// 当前位置为分组的第一项，显示分组标题
    		holder.headerLayout.setVisibility(View.VISIBLE);
    		holder.headerText.setText(sectionTitles.get(section));
    		
    		// The two titles compared here get the hot_club icon on the left of the header; other
    		// titles have it removed, since a recycled row may still carry it.
    		if ("热门主题".equals(sectionTitles.get(section)) || "热门车系".equals(sectionTitles.get(section))) {
    			holder.headerText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hot_club, 0, 0, 0);
    		} else {
    			holder.headerText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    		}
    	} else {
    		// With headerEnabled false every row takes this branch, so no inline headers appear.
    		holder.headerLayout.setVisibility(View.GONE);
    	}
    	
    	// Visibility is set both ways because recycled rows keep their previous state.
    	if (!showImage) {
    		holder.image.setVisibility(View.GONE);
    	} else {
    		holder.image.setVisibility(View.VISIBLE);
    	}
    	
    	// 名称不以“论坛”结尾时补上
    	holder.text.setText(entity.getBbsName().endsWith("论坛") ? entity.getBbsName() : entity.getBbsName()+ "论坛");
    	
        return convertView;
    }

    /**
     * Empty groups are skipped so no section has zero rows, and offset becomes the row count after
     * each group. Groups A with 2 clubs, B with 0 and C with 3 give titles [A, C], positions [0,
     * 2] and five items.
     */
    private void buildSections() {
    	sectionTitles.clear();
    	sectionPositions.clear();
    	getItems().clear();
    	if (sourceMap != null && sourceMap.size() > 0) {
    		int offset = 0;
			for (Map.Entry<String, List<ClubEntity>> entry : sourceMap.entrySet()) {
    			if (entry == null) {
    				continue;
    			}
    			
    			if (entry.getValue().size() <= 0) {
    				continue;
    			}
    			
    			sectionTitles.add(entry.getKey());
    			sectionPositions.add(offset);
    			
    			getItems().addAll(entry.getValue());
    			offset = getItems().size();
    		}
    	}
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
		}		
	}

	@Override
	public Object[] getSections() {
		return sectionTitles.toArray();
	}
	
	@Override
	public int getPositionForSection(int section) {//根据section值返回该section值对应的list序号
		if (section >= 0 && section < sectionTitles.size()) {
			return sectionPositions.get(section);
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= getCount()) {
			return -1;
		}
		int index = Arrays.binarySearch(sectionPositions.toArray(), position);
		// For a row inside a section but not at its start, binarySearch yields -(insertion point)
		// - 1, and -index - 2 picks the preceding section; with positions [0, 2], row 4 gives -3,
		// hence section 1.
		return index >= 0 ? index : -index - 2;
	}

	// 0: 不显示，1: 显示，2: 被下一分组标题推上
	@Override
	public int getPinnedHeaderState(int position) {
		// Rows that are negative or outside the list get 0. The last row of a section, just before
		// the next section's start, gets 2, and any other row gets 1. With positions [0, 2], row 1
		// gets 2 and row 3 gets 1.
		int realPosition = position;
    	if (realPosition < 0) {
    		return 0;
    	}
    	
    	if (pinnedPosition != -1 && pinnedPosition == realPosition) {
    		return 0;
    	}
    	
    	pinnedPosition = -1;
    	
    	int section = getSectionForPosition(realPosition);
    	if (section != -1) {
    		int nextSectionPosition = getPositionForSection(section + 1);
    		if (nextSectionPosition != -1 && realPosition == (nextSectionPosition - 1)) {
    			return 2;
    		}
    	} else {
    		return 0;
    	}
    	return 1;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// Writes the title of the section containing the row into the floating header's text view.
		int section = getSectionForPosition(position);
		if (section != -1) {
			String title = (String) getSections()[section];
			((TextView) header.findViewById(R.id.pinned_header_list_view_header_text)).setText(title);
		}
	}

	public boolean isHeaderEnabled() {
		return headerEnabled;
	}

	/**
	 * getView reads this only when a row is bound, so notifyDataSetChanged is needed for rows
	 * already on screen to change.
	 */
	public void setHeaderEnabled(boolean headerEnabled) {
		this.headerEnabled = headerEnabled;
	}

	public List<ClubEntity> getItems() {
		return items;
	}

	public boolean isShowImage() {
		return showImage;
	}

	public void setShowImage(boolean showImage) {
		this.showImage = showImage;
	}
	
	/**
	 * 清空 sourceMap、items 及分组数据
	 */
	public void clear() {
		// sourceMap is emptied in place, so a map passed to setData or the constructor is also
		// emptied for its caller.
		if (sourceMap != null) {
			sourceMap.clear();
			sourceMap = null;
		}
		if (items != null) {
			items.clear();
			items = null;
		}
		sectionTitles = null;
		sectionPositions = null;

	}

    static class ClubViewHolder {
        public RemoteImageView image;
        public TextView text;
        
        public LinearLayout headerLayout;
        public TextView headerText;
    }

}
