/*
 * Handles a tap on an image item's delete button by showing a confirmation dialog. Nothing is
 * removed here; removal happens later in DeleteImageConfirmListener, and only if the user
 * confirms.
 */
package com.calbedor.autoclub.business.club.ui.view;

import android.view.View;

import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.common.image.DialogUtil;

class DeleteImageClickListener implements View.OnClickListener
{
	final PublishAdapter adapter;
	final PublishEntity entity;
	
	DeleteImageClickListener(PublishAdapter adapter, PublishEntity entity){
		this.adapter = adapter;
		this.entity = entity;
	}
	
	@Override
	public void onClick(View view)
	{
		DialogUtil.showDialog(adapter.context, "", "是否确认删除？",
				new DeleteImageConfirmListener(this));
	}
}
