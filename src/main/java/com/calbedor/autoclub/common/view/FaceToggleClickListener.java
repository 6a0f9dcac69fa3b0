/*
 * Toggles the drawer between its face panel and the soft keyboard. If the panel is visible (0 is
 * View.VISIBLE), it is hidden (8 is View.GONE), the button gets the face icon, and the keyboard is
 * forced open. Otherwise the button gets the keyboard icon, the keyboard is hidden, and
 * showingFacePanel is set. The panel then appears 300ms later through FacePanelShowRunnable. Both
 * branches end by invalidating the drawer.
 */
package com.calbedor.autoclub.common.view;

import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.calbedor.autoclub.R;

class FaceToggleClickListener implements View.OnClickListener{

	final AHEditDrawer drawer;
	
	FaceToggleClickListener(AHEditDrawer drawer) {
		this.drawer = drawer; 
	}
	
	@Override
	public void onClick(View view) {
		
		if(0 == drawer.facePanel.getVisibility()) {
            
			drawer.facePanel.setVisibility(8);
			drawer.faceButton.setBackgroundResource(R.drawable.bar_btn_icon_phiz);
            InputMethodManager inputmethodmanager = (InputMethodManager)drawer.getContext().getSystemService("input_method");
            inputmethodmanager.showSoftInput(drawer.editText, 2);
            // Uses the flags SHOW_FORCED and HIDE_IMPLICIT_ONLY.
            inputmethodmanager.toggleSoftInput(2, 1);
            
		} else {
            drawer.faceButton.setBackgroundResource(R.drawable.bar_btn_icon_keyboard);
            ((InputMethodManager)drawer.context.getSystemService("input_method"))
            	.hideSoftInputFromWindow(drawer.editText.getWindowToken(), 0);
            
            // Set at once, while the panel itself only becomes visible in the delayed runnable.
            drawer.showingFacePanel = true;
            // 等软键盘收起后再显示表情面板
            new Handler().postDelayed(new FacePanelShowRunnable(this), 300L);
		}
		
		drawer.invalidate();
		
	}

}
