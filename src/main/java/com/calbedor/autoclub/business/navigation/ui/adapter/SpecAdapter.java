/*
 * Feeds a plain list of specs, each row showing only the spec's name, with no sections or headers.
 * setSpecs is the single entry point for data, used by the constructor as well, and it notifies
 * the view after each swap.
 */
package com.calbedor.autoclub.business.navigation.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.navigation.bean.ClubSpecResultEntity;

import java.util.ArrayList;
import java.util.List;

public class SpecAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ClubSpecResultEntity.SpecEntity> specs;

    public SpecAdapter(Context context, List<ClubSpecResultEntity.SpecEntity> specs) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setSpecs(specs);
    }

    /**
     * A null list becomes an empty one, so getCount returns zero instead of failing.
     */
    public void setSpecs(List<ClubSpecResultEntity.SpecEntity> specs) {
    	// Kept by reference, not copied.
    	this.specs = specs;
    	
        if (this.specs == null) {
            this.specs = new ArrayList<ClubSpecResultEntity.SpecEntity>();
        }
        
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return specs.size();
    }

    @Override
    public Object getItem(int position) {
        return specs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	SpecViewHolder holder = null;
    	
    	if (convertView == null) {
    		// Rows are reused through the holder stored in the view's tag, so findViewById runs
    		// only when a row is first inflated.
    		convertView = inflater.inflate(R.layout.navigation_adapter_spec_list_item, null);
    		
    		holder = new SpecViewHolder();
    		holder.text = (TextView) convertView.findViewById(R.id.navigation_adapter_list_item_text);
    		
    		convertView.setTag(holder);
    	} else {
    		holder = (SpecViewHolder) convertView.getTag();
    	}
    	
    	ClubSpecResultEntity.SpecEntity spec = specs.get(position);
    	
    	holder.text.setText(spec.getName());
    	
        return convertView;
    }

    static class SpecViewHolder {
        public TextView text;
    }

}
