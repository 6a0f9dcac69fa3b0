/*
 * Dismisses the page picker's popup window on the first menu key press and consumes that press
 * even when no popup is showing; key-up and auto-repeat events pass through unhandled.
 */
package com.calbedor.autoclub.business.club.ui.view;

import android.view.KeyEvent;
import android.view.View;

/**
 * 键盘事件
 *
 */
class PopupDismissKeyListener implements View.OnKeyListener {
    final PagePickerPopup popup;

    PopupDismissKeyListener(final PagePickerPopup review) {
        popup = review;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if ((keyCode == KeyEvent.KEYCODE_MENU) && (keyEvent.getRepeatCount() == 0)
                && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((popup.popupWindow != null) && (popup.popupWindow.isShowing())) {
                popup.popupWindow.dismiss();
            }
            return true;
        }
        return false;
    }
}
