/*
 * Click handler that reloads its list view; it does the same as ListReloadClickListener.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class ListRetryClickListener  implements View.OnClickListener {
	
	final AHListView listView;
	
	ListRetryClickListener(AHListView listview) {
		this.listView = listview;
    }

    @Override
    public void onClick(View view) {
        listView.reload();
    }

}
