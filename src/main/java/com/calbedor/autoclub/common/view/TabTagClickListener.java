/*
 * Tab click handler that reads the tab index from the view's Integer tag and selects it in both
 * the strip's pager and the strip.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class TabTagClickListener implements View.OnClickListener {
	final PagerSlidingTabStrip strip;

	TabTagClickListener(PagerSlidingTabStrip strip) {
		this.strip = strip;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		strip.pager.setCurrentItem(position);
		strip.setCurrentItem(position);
	}

}
