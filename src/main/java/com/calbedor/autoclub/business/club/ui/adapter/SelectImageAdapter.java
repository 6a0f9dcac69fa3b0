/*
 * Shows local Image items in a grid and checks a row's radio button when the item's path is in
 * selectedPaths. setGridView supplies the ImagesGridView and the 70dp target size; until it is
 * called, rows show only the placeholder and no image path is loaded. Each newly inflated image
 * view is added once to the grid's items list.
 */
package com.calbedor.autoclub.business.club.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.Image;
import com.calbedor.autoclub.business.club.ui.view.ImagesGridView;
import com.calbedor.autoclub.common.image.DensityUtil;
import com.calbedor.autoclub.common.view.NativeImageView;
import com.calbedor.autoclub.common.view.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectImageAdapter extends BaseListAdapter<Image> {

    public static final int MAX_SELECT_COUNT = 12;

    static class SelectImageViewHolder {
        public NativeImageView imageView;

        public RadioButton radioButton;
    }

    private int imageSize;

    /**
     * getSelectedPaths returns this list without copying, so changes made by callers decide which
     * rows are checked on the next redraw.
     */
    private List<String> selectedPaths = new ArrayList<String>();

    public SelectImageAdapter(Activity context) {
        super(context);
    }

    private ImagesGridView gridView;

    public void setGridView(ImagesGridView gridView) {
        this.gridView = gridView;
        imageSize = DensityUtil.dipToPx(context, 70.0F);
    }

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectImageViewHolder holder;
        Image image = items.get(position);
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.select_images_item, null);
            holder = new SelectImageViewHolder();
            holder.imageView = (NativeImageView) convertView.findViewById(R.id.imageView);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.radio_select);
            if (gridView != null) {
                gridView.items.add(holder.imageView);
            }
            convertView.setTag(holder);
        } else {
            holder = (SelectImageViewHolder) convertView.getTag();
        }
        // The placeholder is set first so a recycled row never shows the previous image before the
        // new path loads.
        holder.imageView.setImageResource(R.drawable.carback);
        if (selectedPaths.contains(image.getPath())) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }
        // The tag records the path this image view was last bound to.
        holder.imageView.setTag(items.get(position).getPath());
        if (gridView != null) {
            // With no thumbnail, the full image path is loaded at imageSize by imageSize;
            // otherwise the thumbnail path is used as given.
            if (TextUtils.isEmpty(items.get(position).getThumbnail())) {
                holder.imageView.setNativeImagePath(items.get(position).getPath(), imageSize,
                        imageSize);
            } else {
                holder.imageView.setNativeImagePath(items.get(position).getThumbnail());
            }

        }

        return convertView;
    }
}
