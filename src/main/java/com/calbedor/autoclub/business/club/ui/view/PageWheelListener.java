/*
 * Turns the wheel's selected label back into a page number and stores it in the popup's
 * selectedPage, which the ok button reports later.
 */
package com.calbedor.autoclub.business.club.ui.view;

import android.text.TextUtils;

import com.calbedor.autoclub.common.view.WheelView;

/**
 * 页面选择-轮子视图监听器
 */
class PageWheelListener extends WheelView.OnWheelViewListener {
	final PagePickerPopup popup;
	
	PageWheelListener(PagePickerPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onSelected(int selectedIndex, String item) {
		// Strips the characters that refreshPageItems puts around the number; an empty remainder
		// falls back to page 1.
		String pageNumber = item.replace("第", "").replace("页", "");
		if(TextUtils.isEmpty(pageNumber))
			pageNumber = "1";
		popup.selectedPage = Integer.parseInt(pageNumber);
	}
}
