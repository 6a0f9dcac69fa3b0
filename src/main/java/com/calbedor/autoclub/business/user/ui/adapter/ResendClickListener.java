/*
 * Turns a tap on a sent row's status icon into a resend prompt. The icon's tag must hold the
 * PrivateLetterSessionEntity, whose content and letter id go to showResendDialog together with the
 * view's context.
 */
package com.calbedor.autoclub.business.user.ui.adapter;

import android.view.View;

import com.calbedor.autoclub.business.user.bean.PrivateLetterSessionEntity;

class ResendClickListener implements View.OnClickListener {

	final PrivateLetterSessionAdapter adapter;
	
	ResendClickListener(PrivateLetterSessionAdapter adapter)
	{
		this.adapter = adapter;
		
	}
	
	@Override
	public void onClick(View v) {
        PrivateLetterSessionEntity item = (PrivateLetterSessionEntity) v.getTag();
        adapter.showResendDialog(v.getContext(), item.getContent(), item.getLetterId());
	}

}
