/*
 * Switches the edit drawer between the face grid and the soft keyboard, and swaps the toggle
 * button's drawable to match. Showing the grid is deferred to AHEditDrawerEmojiShowRunnable.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.calbedor.autoclub.R;

class AHEditDrawerEmojiClickListener implements View.OnClickListener {

    final AHEditDrawer editDrawer;

    AHEditDrawerEmojiClickListener(final AHEditDrawer editDrawer) {
        this.editDrawer = editDrawer;
    }

    @Override
    public void onClick(View v) {
        // When the grid is visible, it is hidden, the phiz icon comes back and the keyboard is
        // requested again for editText.
        if (editDrawer.faceGrid.getVisibility() == View.VISIBLE) {
            editDrawer.faceGrid.setVisibility(View.GONE);
            editDrawer.faceButton.setBackgroundResource(R.drawable.bar_btn_icon_phiz);
            InputMethodManager inputManager = (InputMethodManager) editDrawer.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editDrawer.editText, InputMethodManager.SHOW_FORCED);
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
        } else {
            // When the grid is hidden, the button shows the keyboard icon while the grid is up,
            // and the keyboard is hidden from editText's window.
            editDrawer.faceButton.setBackgroundResource(R.drawable.bar_btn_icon_keyboard);
            InputMethodManager imm = (InputMethodManager) editDrawer.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editDrawer.editText.getWindowToken(), 0);
            // keepOpen is set before the delayed post. The grid itself only becomes visible 300 ms
            // later, through a Handler created on this click's thread.
            editDrawer.keepOpen = true;
            (new Handler()).postDelayed(new AHEditDrawerEmojiShowRunnable(this), 300);
        }
        // The drawer is redrawn after either branch.
        editDrawer.invalidate();
    }
}
