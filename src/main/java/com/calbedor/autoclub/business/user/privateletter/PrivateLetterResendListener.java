/*
 * Resends a message chosen from the bottom menu. It marks the entity as sending, hands it to the
 * activity, redraws the list so the progress bar shows, and then closes the menu.
 */
package com.calbedor.autoclub.business.user.privateletter;

import android.text.TextUtils;
import android.view.View;

import com.calbedor.autoclub.common.view.BottomPopupWindow;

class PrivateLetterResendListener implements View.OnClickListener {

	final PrivateLetterMessageAdapter adapter;
	final PrivateLetterMessageEntity entity;
	final BottomPopupWindow dialog;
	
	PrivateLetterResendListener(final PrivateLetterMessageAdapter adapter, final PrivateLetterMessageEntity entity, final BottomPopupWindow dialog) {
		this.adapter = adapter;
		this.entity = entity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// Text messages are sent again directly.
		if (entity.getMessagetype() == 1) {
            entity.setSendState(0);
            ((PrivateLetterMessageActivity)adapter.context).sendMessage(entity);
            adapter
                    .notifyDataSetChanged();
		} else if (entity.getMessagetype() == 2) {
            entity.setSendState(0);
            // An image without a network URL is uploaded from its local file first; one that has a
            // URL only needs the message resent. Messages of other types just close the menu.
            if (TextUtils.isEmpty(entity.getImageNetUrl())) {
                ((PrivateLetterMessageActivity)adapter.context).uploadImage(entity.getImageLocalUrl(),
                        entity);
            } else {
                ((PrivateLetterMessageActivity)adapter.context).sendMessage(entity);
            }
            adapter
                    .notifyDataSetChanged();
		}
		dialog.dismiss();
	}

}
