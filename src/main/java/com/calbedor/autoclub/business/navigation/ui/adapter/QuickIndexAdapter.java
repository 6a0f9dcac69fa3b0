/*
 * Feeds a pinned-header quick-index list from a map of section title to entries, each row showing
 * the entry's icon and name. buildSections flattens the map into items and appends each non-empty
 * group's title and first row to the parallel lists sectionTitles and sectionPositions. getView,
 * the SectionIndexer methods and the pinned-header callbacks read those lists. setData gets fresh
 * lists through initLists, then rebuilds and notifies the view; buildSections itself only appends.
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
import com.calbedor.autoclub.common.bean.QuickIndexBaseEntity;
import com.calbedor.autoclub.common.view.PinnedHeaderListView;
import com.calbedor.autoclub.common.view.RemoteImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class QuickIndexAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer, PinnedHeaderListView.PinnedHeaderProvider {

    private LayoutInflater inflater;
    private List<QuickIndexBaseEntity> items;
    private List<String> sectionTitles;
    private List<Integer> sectionPositions;

    private int pinnedPosition = -1;
    /**
     * Groups appear in this map's iteration order.
     */
    private Map<String, List<QuickIndexBaseEntity>> sourceMap;

    public QuickIndexAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initLists();
    }

    public QuickIndexAdapter(Context context, Map<String, List<QuickIndexBaseEntity>> map) {
    	this.sourceMap = map;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        initLists();

        buildSections();
    }

    private void initLists() {
    	sectionTitles = new ArrayList<String>();
        sectionPositions = new ArrayList<Integer>();
        items = new ArrayList<QuickIndexBaseEntity>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
    
    /**
     * The title must be one of the section titles, or indexOf returns -1 and the get throws.
     */
    public int getPositionForTitle(String title) {
    	return sectionPositions.get(getSectionTitles().indexOf(title));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public void setData(Map<String, List<QuickIndexBaseEntity>> map) {
    	this.sourceMap = map;
    	
    	// buildSections appends without clearing, so new empty lists are needed here; without them
    	// the old rows and sections would stay ahead of the new ones.
    	initLists();
    	buildSections();
    	notifyDataSetChanged();
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	int section = getSectionForPosition(position);
    	QuickIndexViewHolder holder = null;
    	QuickIndexBaseEntity entity = items.get(position);
    	
    	if (convertView == null) {
    		convertView = inflater.inflate(R.layout.navigation_adapter_list_item, null);
    		
    		holder = new QuickIndexViewHolder();
    		holder.image = (RemoteImageView) convertView.findViewById(R.id.navigation_adapter_list_item_img);
    		holder.text = (TextView) convertView.findViewById(R.id.navigation_adapter_list_item_text);
    		
    		holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.navigation_adapter_list_item_header_layout);
    		holder.headerText = (TextView) convertView.findViewById(R.id.pinned_header_list_view_header_text);
    		
    		convertView.setTag(holder);
    	} else {
    		holder = (QuickIndexViewHolder) convertView.getTag();
    	}
    	
    	if (getPositionForSection(section) == position) {// 当前位置为分组的第一项，显示分组标题
    		holder.headerLayout.setVisibility(View.VISIBLE);
    		holder.headerText.setText(getSectionTitles().get(section));
    	} else {
    		// Hidden explicitly because a recycled row may still show a header.
    		holder.headerLayout.setVisibility(View.GONE);
    	}
    	
    	holder.image.setImageUrl(entity.getBaseIcon());
    	holder.text.setText(entity.getBaseName());
    	
        return convertView;
    }

    /**
     * offset is the row count so far, so each section's first row is where its group lands in
     * items. Groups A with 2 entries, B with 0 and C with 1 give titles [A, C], positions [0, 2]
     * and three items. A title already present is skipped along with its entries.
     */
    private void buildSections() {
    	int offset = 0;
    	
    	if (sourceMap != null && sourceMap.size() > 0) {
    		for (Map.Entry<String, List<QuickIndexBaseEntity>> entry : sourceMap.entrySet()) {
    			if (entry == null) {
    				continue;
    			}
    			
    			if (entry.getValue().size() <= 0) {
    				continue;
    			}
    			
    			if (getSectionTitles().contains(entry.getKey())) {
    				continue;
    			}
    			
    			getSectionTitles().add(entry.getKey());
                sectionPositions.add(offset);
    			
    			items.addAll(entry.getValue());
    			offset = items.size();
    		}
    	}
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	/**
	 * Forwards the first visible row so a PinnedHeaderListView can refresh its floating header;
	 * other list types are ignored.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
		}		
	}

	@Override
	public Object[] getSections() {
		return getSectionTitles().toArray();
	}
	
	@Override
	public int getPositionForSection(int section) {
		if (section >= 0 && section < getSectionTitles().size()) {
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
		// For a row that starts no section, binarySearch gives -(insertion point) - 1, and -index
		// - 2 picks the section before; with positions [0, 2], row 1 gives -2, hence section 0.
		return index >= 0 ? index : -index - 2;
	}

	// 0: 不显示，1: 显示，2: 被下一分组标题推上
	@Override
	public int getPinnedHeaderState(int position) {
		// With positions [0, 2], row 1 is the last row of section 0, so it gets 2 and the header
		// is pushed up, while row 0 gets 1. A row past the end gets section -1, the lookup of
		// section 0 then gives 0, and the row gets 1.
		int realPosition = position;
    	if (realPosition < 0) {
    		return 0;
    	}
    	
    	if (pinnedPosition != -1 && pinnedPosition == realPosition) {
    		return 0;
    	}
    	
    	pinnedPosition = -1;
    	
    	int section = getSectionForPosition(realPosition);
    	int nextSectionPosition = getPositionForSection(section + 1);
    	if (nextSectionPosition != -1 && realPosition == (nextSectionPosition - 1)) {
    		return 2;
    	}
    	
    	return 1;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// The floating header shows the title of the section containing the row; nothing is
		// written for rows outside the list.
		int section = getSectionForPosition(position);
		if (section != -1) {
			String title = (String) getSections()[section];
			((TextView) header.findViewById(R.id.pinned_header_list_view_header_text)).setText(title);
		}
	}

	public List<String> getSectionTitles() {
		return sectionTitles;
	}

    static class QuickIndexViewHolder {
        public RemoteImageView image;
        public TextView text;
        
        public LinearLayout headerLayout;
        public TextView headerText;
    }

}
