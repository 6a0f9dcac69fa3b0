/*
 * Renders each club from the inherited items list as a single text row with its built-in header
 * hidden, showing the club's bbs name with the "口碑" suffix guaranteed.
 */
package com.calbedor.autoclub.business.navigation.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.ClubEntity;
import com.calbedor.autoclub.common.view.adapter.BaseListAdapter;

public class BrandClubAdapter extends BaseListAdapter<ClubEntity>{

	public BrandClubAdapter(Activity activity) {
		super(activity);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClubEntity mClub = items.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.navigation_brand_adapter_list_item, parent, false);
			 View header = convertView.findViewById(R.id.navigation_adapter_list_item_header_layout);
			 // Rows are inflated once and then recycled through their tag holder, so hiding the
			 // header here carries over to every reuse.
			 header.setVisibility(View.GONE);
			 holder = new ViewHolder();
			 holder.nameText = (TextView) convertView.findViewById(R.id.navigation_adapter_list_item_text);
             convertView.setTag(holder);
		}else{
			 holder = (ViewHolder) convertView.getTag();
		}
		
		// Appends "口碑" only when it is absent: "X" becomes "X口碑", while "X口碑" stays unchanged.
		holder.nameText.setText(!mClub.getBbsName().endsWith("口碑")?mClub.getBbsName()+"口碑":mClub.getBbsName());
		
        return convertView;
	}
	
	class ViewHolder {
		TextView nameText;
	}

}
