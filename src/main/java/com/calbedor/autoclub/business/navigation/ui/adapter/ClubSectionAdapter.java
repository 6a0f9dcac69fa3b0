/*
 * Flattens a map of section title to club list into rows for a sectioned list, rendering each club
 * as a name row and each title as a header view. The map-taking constructor and every
 * notifyDataSetChanged rebuild sectionTitles, sectionPositions and the flat items list from the
 * map's current contents, skipping empty lists, in the map's iteration order. Row lookups go back
 * to the map by section title, so titles and map keys must stay in step; clearData drops the data
 * afterwards.
 */
package com.calbedor.autoclub.business.navigation.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.ClubEntity;
import com.calbedor.autoclub.common.view.RemoteImageView;
import com.calbedor.autoclub.common.view.pinnedHeaderListview.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClubSectionAdapter extends SectionedBaseAdapter{
	private LayoutInflater inflater;
	
	/**
	 * Held by reference to the caller's map, so edits to it show up after notifyDataSetChanged.
	 */
	private Map<String, List<ClubEntity>> groups;
	private List<ClubEntity> items;
	private List<String> sectionTitles;
	/**
	 * Start index in items of each section, parallel to sectionTitles; lists of 3 and 4 clubs give
	 * 0 and 3.
	 */
	private List<Integer> sectionPositions;
	private boolean showImages=false;
	
	/**
	 * With 1, getItemView formats names with the "论坛" suffix; any other value uses "口碑".
	 */
	private  int type = 1;
	
	/**
	 * Leaves groups null, so rebuilding yields no sections.
	 */
	public ClubSectionAdapter(Context context){
		inflater   = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initLists();
	}
	
	public ClubSectionAdapter(Context context, Map<String, List<ClubEntity>> groupedClubs,int type) {
		groups = groupedClubs;
		this.type = type;
		inflater   = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initLists();
		rebuildSections();
	}
	
	private void initLists(){
		sectionTitles = new ArrayList<String>();
		sectionPositions = new ArrayList<Integer>();
		items = new ArrayList<ClubEntity>();
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Rebuilding before the base notification lets the list read counts that match the map's
		// current contents.
		rebuildSections();
		super.notifyDataSetChanged();
	}
	
	static class ViewHolder {
		public RemoteImageView image;
		public TextView nameText;
		public LinearLayout headerLayout;
		public TextView headerText;
	}
	
	private void rebuildSections() {
		sectionTitles.clear();
		sectionPositions.clear();
		getItems().clear();
		if (groups != null && groups.size() > 0) {
			int startPosition = 0;
			for (Map.Entry<String, List<ClubEntity>> sectionEntry : groups.entrySet()) {
				// Empty lists are skipped so that no header appears without rows.
				if (sectionEntry != null && sectionEntry.getValue().size() > 0) {
					sectionTitles.add(sectionEntry.getKey());
					sectionPositions.add(startPosition);
					getItems().addAll(sectionEntry.getValue());
					startPosition = getItems().size();
				}
			}
		}
	}

	public List<ClubEntity> getItems() {
		return items;
	}
	
	public boolean isShowImages() {
		return showImages;
	}

	public void setShowImages(boolean showImages) {
		this.showImages = showImages;
	}
	
	public void clearData(){
		// Clears the map in place, which also empties the caller's map. Nulling sectionTitles
		// makes getSectionCount report 0.
		if(groups != null){
			groups.clear();
			groups = null;
		}
		if(items != null){
			items.clear();
			items = null;
		}
		sectionTitles = null;
		sectionTitles = null;
	}

	@Override
	public Object getItem(int groupPosition, int childPosition) {
		// Reads through the map by title rather than through items, so groupPosition must index a
		// title; any lookup failure, such as a child index past the list, yields null.
		String key = sectionTitles.get(groupPosition);
		
		try {
			return groups.get(key).get(childPosition);
		} catch (Exception e) {
			return null;
		}

	}

	@Override
	public long getItemId(int group, int child) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return sectionTitles == null?0:sectionTitles.size();
	}

	@Override
	public int getCountForSection(int groupPosition) {
		return groups.get(sectionTitles.get(groupPosition)).size();
	}
	
	@Override
	public View getItemView(int groupPosition, int childPosition,
			View view, ViewGroup parent) {
		
		ViewHolder holder;
		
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
		
		// The row layout's own header is hidden because section headers come from
		// getSectionHeaderView.
		holder.headerLayout.setVisibility(View.GONE);
		
		if (!showImages) {
			holder.image.setVisibility(View.GONE);
		}else{
			holder.image.setVisibility(View.VISIBLE);
		}
		
		ClubEntity club = (ClubEntity) getItem(groupPosition,
				childPosition);
		if(club != null){
			// For type 1, "A" becomes "A论坛"; otherwise "A论坛" becomes "A口碑" (replace swaps every
			// occurrence) and "A" becomes "A口碑".
			if(type == 1)
				holder.nameText.setText(club.getBbsName().endsWith("论坛")?club.getBbsName():club.getBbsName()+"论坛");
			else
				holder.nameText.setText(club.getBbsName().endsWith("论坛")?club.getBbsName().replace("论坛", "口碑"):club.getBbsName()+"口碑");
		}
		
			
		return view;
	}
	
	@Override
	public View getSectionHeaderView(int groupPosition, View view,
			ViewGroup parent) {
		LinearLayout layout = null;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflater.inflate(R.layout.pinned_header_list_view, null);
		} else {
			layout = (LinearLayout) view;
		}
		TextView textView = (TextView) layout.findViewById(R.id.pinned_header_list_view_header_text);
		textView.setText(sectionTitles.get(groupPosition));
		return layout;
	}

}
