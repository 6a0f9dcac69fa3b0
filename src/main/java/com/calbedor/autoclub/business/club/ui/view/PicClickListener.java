package com.calbedor.autoclub.business.club.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.business.club.ui.activity.PicRotateActivity;
import com.calbedor.autoclub.common.util.UrlUtils;

/**
 * Opens the picture editor for one row. The row index is stored on the adapter before launch, so
 * it is already set when the result for the adapter's request code comes back.
 */
class PicClickListener implements View.OnClickListener {
	final PublishAdapter adapter;
	private final int position;
	private final PublishEntity entity;

	PicClickListener(PublishAdapter adapter, int position, PublishEntity entity) {
		this.adapter = adapter;
		this.position = position;
		this.entity = entity;
	}

	@Override
	public void onClick(View v) {
		adapter.selectedIndex = position;
		Intent intent=new Intent();
		intent.setClass(adapter.context, PicRotateActivity.class);
		boolean isUrl=entity.isUrl();
		// Remote entries send a large-image URL and use the original path as the small image.
		// Local entries send their own image and small-image values.
		if(isUrl){
			intent.putExtra("url", UrlUtils.toLargeImageUrl(entity.orignPath));
			intent.putExtra("smallUrl", entity.orignPath);
		}else{
			intent.putExtra("url", entity.getImage());
			intent.putExtra("smallUrl", entity.getSmallImg());	
		}
		intent.putExtra("urlWidth", entity.getWidth());
		intent.putExtra("urlHeight", entity.getHeight());
		// The cast assumes the adapter's context is an Activity.
		if(adapter.context!=null){
			((Activity)adapter.context).startActivityForResult(intent,adapter.requestCode);
		}
	}
}
