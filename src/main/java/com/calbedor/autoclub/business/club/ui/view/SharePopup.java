package com.calbedor.autoclub.business.club.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.calbedor.autoclub.R;

/**
 * The share panel (QQ, QQ zone, weibo, weixin, weixin circle) for a title, a link and a picture.
 * The share services are not part of this build, so a platform tap only closes the panel.
 */
public class SharePopup implements View.OnClickListener {
	private PopupWindow popup;
	private View contentView;
	String title;
	String url;
	String picUrl;

	public SharePopup(Context context) {
		contentView = LayoutInflater.from(context).inflate(R.layout.common_share, null);
		popup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new ColorDrawable());
		popup.setAnimationStyle(R.style.share_popwindow_anim_style);
		int[] ids = { R.id.common_share_qq, R.id.common_share_qqzone, R.id.common_share_weibo,
				R.id.common_share_weixin, R.id.common_share_weixin_circle };
		for (int id : ids) {
			View item = contentView.findViewById(id);
			if (item != null) {
				item.setOnClickListener(this);
			}
		}
	}

	public void showWithContent(View parent, String title, String url, String picUrl) {
		this.title = title;
		this.url = url;
		this.picUrl = picUrl;
		popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Returns true when the panel was showing and is now closed.
	 */
	public boolean dismissIfShowing() {
		if (popup.isShowing()) {
			popup.dismiss();
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
