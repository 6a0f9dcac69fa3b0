/*
 * Flattens a map of factory to series lists into one list in which each factory's first series row
 * also shows the factory name as an inline header, and feeds the same data to a
 * PinnedHeaderListView for its floating header. buildSections fills items, sectionTitles and
 * sectionPositions in the map's iteration order. getView, the SectionIndexer methods and the
 * pinned-header callbacks all derive section membership from sectionPositions by binary search.
 * setData replaces the data and invalidates the list, and release drops everything.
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
import com.calbedor.autoclub.business.navigation.bean.ClubFactorySeriesResultEntity;
import com.calbedor.autoclub.common.view.PinnedHeaderListView;
import com.calbedor.autoclub.common.view.RemoteImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class FactorySeriesAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer, PinnedHeaderListView.PinnedHeaderProvider {
	private List<ClubFactorySeriesResultEntity.SeriesEntity> items;
	private Map<ClubFactorySeriesResultEntity.FactoryEntity, List<ClubFactorySeriesResultEntity.SeriesEntity>> groupedSeries;
	private List<String> sectionTitles;
	private List<Integer> sectionPositions;
	private LayoutInflater inflater;
	private int pinnedSection = -1;
	/**
	 * 1 hides row images; any other value shows each series logo.
	 */
	private int displayMode; 

	static class ViewHolder {
		public RemoteImageView image;
		public TextView nameText;
		public LinearLayout headerLayout;
		public TextView headerText;
	}
	

	public FactorySeriesAdapter(Context context, int displayMode) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initLists();
		this.displayMode = displayMode;
	}
	
	public FactorySeriesAdapter(Context context,
			Map<ClubFactorySeriesResultEntity.FactoryEntity, List<ClubFactorySeriesResultEntity.SeriesEntity>> factorySeries,int displayMode) {
		groupedSeries = factorySeries;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initLists();
		buildSections();
		this.displayMode = displayMode;
	}

	private void initLists() {
		sectionTitles = new ArrayList<String>();
		sectionPositions = new ArrayList<Integer>();
		items = new ArrayList<ClubFactorySeriesResultEntity.SeriesEntity>();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	public int getPositionForSectionTitle(String title) {
		// title must be one of the section titles; otherwise indexOf returns -1 and the list
		// lookup throws.
		return sectionPositions.get(getSectionTitles().indexOf(title));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setData(Map<ClubFactorySeriesResultEntity.FactoryEntity, List<ClubFactorySeriesResultEntity.SeriesEntity>> factorySeries){
		// The flattened lists are emptied first because buildSections only appends.
		clearLists();
		groupedSeries = factorySeries;
		buildSections();
		notifyDataSetInvalidated();
	}
	
	private void clearLists() {
		if(groupedSeries!= null)
			groupedSeries.clear();
		if(sectionPositions!= null)
			sectionPositions.clear();
		if(sectionTitles!= null)
			sectionTitles.clear();
		if(items!= null)
			items.clear();
	}


	@Override
	public View getView(int position, View view, ViewGroup parent) {
		int sectionIndex = getSectionForPosition(position);
		ViewHolder holder;
		ClubFactorySeriesResultEntity.SeriesEntity data = items.get(position);
		
		if (view == null) {
			view = inflater.inflate(R.layout.navigation_adapter_list_item, null);
			holder = new ViewHolder();
			holder.image = (RemoteImageView) view.findViewById(R.id.navigation_adapter_list_item_img);
			holder.nameText = (TextView) view.findViewById(R.id.navigation_adapter_list_item_text);
			holder.headerLayout = (LinearLayout) view.findViewById(R.id.navigation_adapter_list_item_header_layout);
			holder.headerText = (TextView) view.findViewById(R.id.pinned_header_list_view_header_text);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// A row shows the inline header only at its section's first position. With starts 0 and 3,
		// rows 0 and 3 show headers and rows 1, 2 and 4 hide them, which also resets recycled
		// views.
		if (getPositionForSection(sectionIndex) == position) {
			holder.headerLayout.setVisibility(View.VISIBLE);
			holder.headerText.setText(getSectionTitles().get(sectionIndex));
		} else {
			holder.headerLayout.setVisibility(View.GONE);
		}
		
		if(displayMode == 1){
			holder.image.setVisibility(View.GONE);
		}else{
			holder.image.setVisibility(View.VISIBLE);
			holder.image.setImageUrl(data.getLogo());
		}
		
		holder.nameText.setText(data.getName());
		return view;
	}
	
	

	/**
	 * 将组数据转换为单层，便于显示
	 */
	private void buildSections() {
		if (groupedSeries != null && groupedSeries.size() > 0) {
			int startPosition = 0;
			for (Map.Entry<ClubFactorySeriesResultEntity.FactoryEntity, List<ClubFactorySeriesResultEntity.SeriesEntity>> sectionEntry : groupedSeries.entrySet()) {
				// A factory whose name is already a title is skipped along with all its series, so
				// two factories with the same name yield one section.
				if (sectionEntry != null && sectionEntry.getValue().size() > 0
						&& !getSectionTitles().contains(sectionEntry.getKey().getName())) {
					getSectionTitles().add(sectionEntry.getKey().getName());
					sectionPositions.add(startPosition);
					items.addAll(sectionEntry.getValue());
					// The next section begins at the current flat size; lists of 3 and 4 give
					// starts 0 and 3.
					startPosition = items.size();
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Lets the pinned list update its floating header from the first visible row.
		if (view instanceof PinnedHeaderListView)
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
	}

	@Override
	public Object[] getSections() {
		return getSectionTitles().toArray();
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Out-of-range indexes return -1; getPinnedHeaderState relies on this for the last
		// section.
		if (sectionIndex < 0 || sectionIndex >= getSectionTitles().size()) {
			return -1;
		}
		return sectionPositions.get(sectionIndex);
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= getCount()) {
			return -1;
		}
		// With starts [0,3,7], position 3 is found at index 1. Position 5 is absent, so
		// binarySearch returns -(2)-1 = -3, and -(-3)-2 = 1, the section whose start precedes it.
		int index = Arrays.binarySearch(sectionPositions.toArray(), Integer.valueOf(position));
		return index >= 0 ? index : -index - 2;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		if (position < 0) {
			return 0;
		}
		if (pinnedSection == -1 || pinnedSection != position) {
			pinnedSection = -1;
			int section = getSectionForPosition(position);
			int sectionStartPosition = getPositionForSection(section + 1);
			// With starts [0,3,7], position 6 sits directly before section 2's start and returns
			// 2. Position 4 returns 1, as does any row in the last section, where the next start
			// is -1.
			if (sectionStartPosition != -1 && position == sectionStartPosition - 1) {
				return 2;
			}
			return 1;
		}
		return 0;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// section is -1 only for positions outside 0 to count-1, and then the header text is left
		// as it was.
		int section = getSectionForPosition(position);
		if (section != -1) {
			String title = (String) getSections()[section];
			TextView textView = (TextView) header.findViewById(R.id.pinned_header_list_view_header_text);
			textView.setText(title);
		}
	}

	public List<String> getSectionTitles() {
		return sectionTitles;
	}
	
	/**
	 * Empties and nulls the map, items and section lists; getCount and getView dereference these,
	 * so call this only once the list no longer uses the adapter.
	 */
	public void release(){
		if(groupedSeries != null){
			groupedSeries.clear();
			groupedSeries = null;
		}
		if(items != null){
			items.clear();
			items = null;
		}
		sectionTitles = null;
		sectionPositions = null;
	}
}
