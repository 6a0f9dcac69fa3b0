/*
 * Binds remote DatePhoto thumbnails into grid cells and checks a cell's radio button when its
 * thumbnail path appears in the selected list handed to the constructor. Rows are inflated once
 * and reused through a SelectPhotoViewHolder tag.
 */
package com.calbedor.autoclub.business.club.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.bean.DatePhoto;
import com.calbedor.autoclub.common.view.RemoteImageView;
import com.calbedor.autoclub.common.view.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 云相册图片网格，标记已选中的图片
 */
class SelectPhotoAdapter extends BaseListAdapter<DatePhoto> {

    class SelectPhotoViewHolder {
        public RemoteImageView imageView;
        public RadioButton radioButton;
    }

    private List<String> selectedPaths = new ArrayList<String>();

    public SelectPhotoAdapter(Activity context, List<String> stringList) {
        super(context);
        // The caller's list replaces the initial empty one and is kept by reference, so the caller
        // and this adapter share one selection; a null argument makes getView throw at contains.
        selectedPaths = stringList;
    }

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectPhotoViewHolder holder;
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.item_select_cloud_image,
                    parent, false);
            holder = new SelectPhotoViewHolder();
            holder.imageView = (RemoteImageView) convertView.findViewById(R.id.imageView);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.radio_select);
            convertView.setTag(holder);
        } else {
            holder = (SelectPhotoViewHolder) convertView.getTag();
        }
        DatePhoto image = getItem(position);
        // The placeholder is set first so a recycled cell drops the previous photo until the new
        // URL loads.
        holder.imageView.setImageResource(R.drawable.carback);
        if (selectedPaths.contains(image.getThumbnailPath())) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }
        // The thumbnail path serves as the selection key, the view tag and the URL that is loaded.
        holder.imageView.setTag(image.getThumbnailPath());
        holder.imageView.setImageUrl(image.getThumbnailPath());
        return convertView;
    }
}
