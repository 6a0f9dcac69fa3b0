/*
 * Handles a tap on a drawer row: it closes the drawer, marks the tapped position as selected, then
 * passes the ChooseEntity at that position in the drawer's entities, with the position, to the
 * drawer's listener when one is set.
 */
package com.calbedor.autoclub.business.club.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.calbedor.autoclub.common.bean.ChooseEntity;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {

	final JingXuanDrawer drawer;

	DrawerItemClickListener(JingXuanDrawer jingXuanDrawer) {
		drawer = jingXuanDrawer;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		drawer.dismiss();
		drawer.setListIndexSelector(position);

		if (drawer.itemClickListener != null) {
			drawer.itemClickListener.onChoose((ChooseEntity) drawer.entities.get(position), position);
		}
	}
}
