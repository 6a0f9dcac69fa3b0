/*
 * Click handler that reloads its list view.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class ListReloadClickListener  implements View.OnClickListener{

	final AHListView listView;
	
	ListReloadClickListener(AHListView listview) {
		this.listView = listview;
	}
	
	@Override
	public void onClick(View view) {
		listView.reload();
    }

}
