/*
 * Forwards a tap on a letter row's bottom area to the adapter's openActivity, using the
 * ExtInfoEntity that the adapter stored as the view's tag.
 */
package com.calbedor.autoclub.business.user.ui.adapter;

import android.view.View;

import com.calbedor.autoclub.business.user.bean.ExtInfoEntity;

class ExtClickListener implements View.OnClickListener {
	
	final PrivateLetterSessionAdapter adpater;

	ExtClickListener(PrivateLetterSessionAdapter adapter) {
		this.adpater = adapter;
	}
	
	@Override
	public void onClick(View v) {
    	ExtInfoEntity entity = (ExtInfoEntity)v.getTag();
    	adpater.openActivity(entity.getActionType(), entity);
	}

}
