/*
 * Opens PicRotateActivity for the tapped image with request code 1000. The image's large and small
 * sources and its width and height go as extras. The tapped position is first recorded in
 * adapter.clickedIndex.
 */
package com.calbedor.autoclub.business.club.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.business.club.ui.activity.PicRotateActivity;
import com.calbedor.autoclub.common.util.UrlUtils;

class PicRotateClickListener implements View.OnClickListener
{
	final PublishAdapter adapter;
    private int position;
    private PublishEntity entity;
    
    PicRotateClickListener(PublishAdapter adapter, int position,
            PublishEntity entity) {
    	this.adapter = adapter;
        this.position = position;
        this.entity = entity;
    }

	@Override
	public void onClick(View view)
	{
		// Written before startActivityForResult, so the shared adapter already holds this index
		// when the request-code-1000 result returns.
		adapter.clickedIndex = position;
		Intent intent = new Intent();
		intent.setClass(adapter.context, PicRotateActivity.class);
		// For a URL entity, a large URL is built from orignPath by UrlUtils and orignPath itself
		// is sent as the small one. For a local entity, its image and small-image paths are sent.
		if (this.entity.isUrl())
		{
			intent.putExtra("url", UrlUtils.toLargeImageUrl(this.entity.orignPath));
			intent.putExtra("smallUrl", this.entity.orignPath);
		} else
		{
			intent.putExtra("url", this.entity.getImage());
			intent.putExtra("smallUrl", this.entity.getSmallImg());
		}
		intent.putExtra("urlWidth", this.entity.getWidth());
		intent.putExtra("urlHeight", this.entity.getHeight());
		// The cast assumes the context is an Activity; with a null context nothing is launched,
		// but clickedIndex has already been set.
		if (this.adapter.context != null)
			((Activity)adapter.context).startActivityForResult(intent, 1000);
	}
}
