/*
 * Shows a grid of sample photos for profile verification, each with a caption, and opens the image
 * browser at the photo that is tapped. SampleAdapter draws the cells by position from mImgUrls and
 * the photo_sample string array. The click listener passes getImgList and the tapped position to
 * ImageBrowseFragmentActivity.
 */
package com.calbedor.autoclub.business.club.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.view.BaseFragmentActivityWithSwipeSlide;
import com.calbedor.autoclub.common.view.RemoteImageView;
import com.calbedor.autoclub.common.view.TitleBarLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 简介：点击 车型认证 后的选择认证方式 （资料认证） 的示范图例的页面
 * 
 * 
 */
public class CarVerifyProfileSample extends BaseFragmentActivityWithSwipeSlide
		implements View.OnClickListener {

	/**
	 * The grid's item count comes from this array, so R.array.photo_sample needs at least as many
	 * entries, or getView throws when it reads a missing caption.
	 */
	private final String[] mImgUrls = new String[] {
			"http://club.sample-site.example/Content/CarOwner/images/pic/p1_s.jpg",
			"http://club.sample-site.example/Content/CarOwner/images/pic/p2_s.jpg",
			"http://club.sample-site.example/Content/CarOwner/images/pic/p3_s.jpg",
			"http://club.sample-site.example/Content/CarOwner/images/pic/p4_s.jpg" };
	@ViewInject(R.id.my_car_verify_sample_grid)
	GridView mSampleGrid;
	@ViewInject(R.id.titlebar_layout)
	TitleBarLayout mTitleBar;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_car_verify_profile_sample);
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		mTitleBar.bindClicks(this, "onClick");

		mSampleGrid.setAdapter(new SampleAdapter(mMe));
		mSampleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String text = parent.getItemAtPosition(position).toString();
				Intent data = new Intent();
				data.setClass(mMe, ImageBrowseFragmentActivity.class);
				// Passes every sample URL, plus the tapped grid index as "selectposition".
				data.putStringArrayListExtra("piclist", getImgList());
				data.putExtra("selectposition", position);
				startActivity(data);

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			onBackPressed();
			break;
		}
	}

	final ArrayList<String> getImgList(){
		// Copied into an ArrayList because putStringArrayListExtra takes an ArrayList; each call
		// builds a new copy.
		ArrayList<String> list = new ArrayList<String>(mImgUrls.length);
		for(String u : mImgUrls) {
			list.add(u);
		}
		return list;
	}
	class SampleAdapter extends BaseAdapter {
		final String[] items;

		SampleAdapter(Context context) {
			// Captions are read once, when the adapter is built, and are matched to images by
			// index.
			items = context.getResources()
					.getStringArray(R.array.photo_sample);
		}

		@Override
		public int getCount() {
			// The count follows mImgUrls, not the caption array.
			return mImgUrls.length;
		}

		@Override
		public String getItem(int position) {
			return mImgUrls[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored, so a new cell is inflated on every call.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_car_verify_sample, parent, false);
			RemoteImageView remoteImageView = (RemoteImageView) convertView
					.findViewById(R.id.item_car_verify_sample_img);
			TextView textView = (TextView) convertView
					.findViewById(R.id.item_car_verify_sample_text);
			remoteImageView.setImageUrl(getItem(position));
			textView.setText(items[position]);
			return convertView;
		}
	}
}
