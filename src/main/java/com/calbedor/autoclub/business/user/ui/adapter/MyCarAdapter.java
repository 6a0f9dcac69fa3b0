/*
 * Backs a list of the user's cars. One list of CarEntity feeds the count, the items and the rows,
 * and setData and clear replace or empty it and then call notifyDataSetChanged. getView shows each
 * car's remote image and a name built from brand, series and spec, with the row views cached in a
 * CarViewHolder stored as the row's tag.
 */
package com.calbedor.autoclub.business.user.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.user.bean.CarEntity;
import com.calbedor.autoclub.common.view.RemoteImageView;

import java.util.ArrayList;
import java.util.List;

public class MyCarAdapter extends BaseAdapter {
	private List<CarEntity> cars;
	private Context context;
	private static class CarViewHolder {
		RemoteImageView icon;
		TextView name;
	}

	@Override
	public Object getItem(int position) {
		return getCar(position);
	}


	public MyCarAdapter(Context context) {
		this.context = context;
		cars = new ArrayList<CarEntity>();
	}

	/**
	 * The given list is stored, not copied, so setData and clear also alter the caller's list;
	 * null becomes an empty list.
	 */
	public MyCarAdapter(Context ctx, ArrayList<CarEntity> data) {
		this.context = ctx;
		cars = data;
		if (cars == null) {
			cars = new ArrayList<CarEntity>();
		}
	}

	@Override
	public int getCount() {
		return cars.size();
	}

	public CarEntity getCar(int position) {
		return cars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(List<CarEntity> data) {
		cars.clear();
		if (data != null)
			cars.addAll(data);
		
		notifyDataSetChanged();
	}

	public List<CarEntity> getCars(){
		return this.cars;
	}
	
	public void clear() {
		cars.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new CarViewHolder();
			convertView = View.inflate(context, R.layout.my_car_list_item, null);
			viewHolder.icon = (RemoteImageView) convertView
					.findViewById(R.id.my_car_list_item_icon);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.my_car_list_item_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CarViewHolder) convertView.getTag();
		}
		CarEntity car = getCar(position);
		viewHolder.icon.setImageUrl(car.getCarimg());
		// A spec equal to the string "null" is shown as empty: brand "B", series "S" and spec
		// "null" give "B S ", with the trailing space kept.
		viewHolder.name.setText(car.getBrandname() + " " + car.getSeriesname()
				+ " " + ("null".equals(car.getSpecname()) ? "" : car.getSpecname()));
		return convertView;
	}
}
