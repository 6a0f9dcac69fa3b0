/*
 * Shows a grid of expression images, each named by a string that is looked up as a field of
 * R.drawable by reflection. The last entry is drawn as the delete button on a transparent
 * background instead of its own image, provided its name resolves.
 */
package com.calbedor.autoclub.business.user.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.autoclub.R;

import java.util.ArrayList;

public class ExpressGridAdapter extends BaseAdapter{

	private ArrayList<String> expressions;
	private Context context;
	
	public ExpressGridAdapter(Context context, ArrayList<String> expressions){
		this.context=context;
		this.expressions=expressions;
	}
	
	@Override
	public int getCount() {
		return  expressions==null? 0 : expressions.size();
	}

	@Override
	public Object getItem(int position) {
		return expressions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String expressName=expressions.get(position);
		ExpressViewHolder holder;
		
		if(convertView == null){
			holder = new ExpressViewHolder();
			LayoutInflater inflater=LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.layout_express_gridview_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);			
			convertView.setTag(holder);
		}else{
			holder=(ExpressViewHolder) convertView.getTag();
		}
		
		try {
			// The field is static, so the object passed to getInt is ignored; a name with no
			// matching drawable throws NoSuchFieldException.
			int resID = R.drawable.class.getDeclaredField(expressName).getInt(expressName);
			holder.image.setImageResource(resID);
			convertView.setBackgroundResource(R.drawable.face_item_bg_selector);
			// This check comes after the lookup, so the delete icon only appears when the last
			// name is itself a valid drawable field.
			if (position == expressions.size() - 1) {
				holder.image.setImageResource(R.drawable.bg_icon_del_express_selector);
				convertView.setBackgroundResource(R.color.transparent);
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	static class ExpressViewHolder{
		ImageView image;
		TextView text;
	}
}
