/*
 * Forwards list item clicks to the PhotoGroupAdapter's click target, passing the clicked
 * DatePhoto, whether its thumbnail path is already in the adapter's selected paths, and that
 * selected list itself.
 */
package com.calbedor.autoclub.business.club.ui.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.calbedor.autoclub.business.club.ui.activity.AHCloudAblumActivity;
import com.calbedor.autoclub.common.bean.DatePhoto;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final PhotoGroupAdapter adapter;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = parent.getItemAtPosition(position);
        // A null item is ignored; otherwise the item must be a DatePhoto and the click target an
        // AHCloudAblumActivity, or the casts fail.
        if (obj != null) {
            DatePhoto photo = (DatePhoto) obj;
            ((AHCloudAblumActivity) adapter.itemClickListener).onItemClick(parent, view, position,
                    id, photo, adapter.selectedPaths.contains(photo.getThumbnailPath()),
                    adapter.selectedPaths);
        }
    }

    ItemClickListener(PhotoGroupAdapter adapter) {
        this.adapter = adapter;
    }
}
