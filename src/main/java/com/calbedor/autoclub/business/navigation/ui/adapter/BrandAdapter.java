/*
 * Feeds a pinned-header list of brands, each row showing a logo and name, grouped into sections by
 * first letter. buildSections scans the brands once and records each new letter and its first row
 * in the parallel lists sectionTitles and sectionPositions. getView, the SectionIndexer methods
 * and the pinned-header callbacks all read those two lists. setData swaps the brand list, rebuilds
 * the sections and then notifies the view.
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

public class BrandAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer, PinnedHeaderListView.PinnedHeaderProvider {

    private LayoutInflater inflater;
    /**
     * Held by reference, not copied; clear() empties this same list, so a list handed in by the
     * caller is emptied too.
     */
    private List<ClubBrandResultEntity.ClubBrandEntity> brands;
    /**
     * Parallel with sectionPositions: sectionTitles.get(i) is the letter of section i and
     * sectionPositions.get(i) is its first row. Positions are added in increasing order, which the
     * binary search in getSectionForPosition depends on.
     */
    private List<String> sectionTitles;
    private List<Integer> sectionPositions;

    private int pinnedPosition = -1;

    public BrandAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initLists();
    }

    public BrandAdapter(Context context, List<ClubBrandResultEntity.ClubBrandEntity> brnads) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.brands = brnads;

        // The section lists must exist before buildSections, which clears and fills them;
        // initLists keeps the given brands unless they are null.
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
     * The title must be one of the section titles, or indexOf returns -1 and the get throws.
     */
    public int getPositionForTitle(String title) {
    	return sectionPositions.get(getSectionTitles().indexOf(title));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public void setData(List<ClubBrandResultEntity.ClubBrandEntity> brnads) {
    	this.brands = brnads;
    	
    	buildSections();
    	notifyDataSetChanged();
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	int section = getSectionForPosition(position);
    	BrandViewHolder holder = null;
    	
    	if (convertView == null) {
    		convertView = inflater.inflate(R.layout.navigation_adapter_list_item, null);
    		
    		holder = new BrandViewHolder();
    		holder.image = (RemoteImageView) convertView.findViewById(R.id.navigation_adapter_list_item_img);
    		holder.text = (TextView) convertView.findViewById(R.id.navigation_adapter_list_item_text);
    		
    		holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.navigation_adapter_list_item_header_layout);
    		holder.headerText = (TextView) convertView.findViewById(R.id.pinned_header_list_view_header_text);
    		
    		convertView.setTag(holder);
    	} else {
    		holder = (BrandViewHolder) convertView.getTag();
    	}
    	
    	ClubBrandResultEntity.ClubBrandEntity brand = brands.get(position);
    	
    	if (getPositionForSection(section) == position) {// 当前位置为分组的第一项，显示分组标题
    		holder.headerLayout.setVisibility(View.VISIBLE);
    		holder.headerText.setText(getSectionTitles().get(section));
    	} else {
    		// Hidden explicitly because a recycled row may still show a header from the position
    		// it held before.
    		holder.headerLayout.setVisibility(View.GONE);
    	}
    	
    	holder.image.setImageUrl(brand.getLogo());
    	holder.text.setText(brand.getName());
    	
        return convertView;
    }

    /**
     * Keeps the first index of each distinct first letter, so letters A, A, B, C, C give titles
     * [A, B, C] and positions [0, 2, 3]. A row is mapped to the last section start at or before
     * it, so brands of one letter must be contiguous for each row to land in its own letter's
     * section.
     */
    private void buildSections() {
    	sectionTitles.clear();
    	sectionPositions.clear();
    	if (brands == null || brands.isEmpty()) {
    		return;
    	}
    	
    	for (int i = 0, count = brands.size(); i < count; i++) {
    		String firstletter = brands.get(i).getFirstletter();
    		if (!sectionTitles.contains(firstletter)) {
    			sectionTitles.add(firstletter);
    			sectionPositions.add(i);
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
		// For a row that starts no section, binarySearch returns -(insertion point) - 1, and
		// -index - 2 turns that into the section just before; with positions [0, 2, 3], row 1
		// gives -2, hence section 0, and row 4 gives -4, hence section 2.
		return index >= 0 ? index : -index - 2;
	}

	// 0: 不显示，1: 显示，2: 被下一分组标题推上
	@Override
	public int getPinnedHeaderState(int position) {
		// A row gets 2 when the next section starts right after it, so the pinned header is pushed
		// up; with positions [0, 2, 3], row 1 gets 2 and row 0 gets 1. A row past the end has
		// section -1, so the lookup is for section 0 at row 0, and the row gets 1.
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
		// Shows the title of the section that contains the row; for a row outside the list the
		// section is -1 and the header text is left as it was.
		int section = getSectionForPosition(position);
		if (section != -1) {
			String title = (String) getSections()[section];
			((TextView) header.findViewById(R.id.pinned_header_list_view_header_text)).setText(title);
		}
	}

	public List<String> getSectionTitles() {
		return sectionTitles;
	}
	
	/**
	 * Empties the brand list in place, then drops it and both section lists.
	 */
	public void clear() {
		if (brands != null) {
			brands.clear();
			brands = null;
		}
		
		sectionTitles = null;
		sectionPositions = null;
	}

    static class BrandViewHolder {
        public RemoteImageView image;
        public TextView text;
        
        public LinearLayout headerLayout;
        public TextView headerText;
    }

}
