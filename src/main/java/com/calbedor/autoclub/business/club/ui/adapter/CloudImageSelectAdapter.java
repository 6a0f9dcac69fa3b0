/*
 * Binds cloud-album photos to grid cells. Each cell is a thumbnail with a radio mark that is
 * checked when the photo's thumbnail path is in a selection list supplied by the creator.
 * PhotoGroupAdapter builds one of these for each day and gives every one its own list, so
 * selection state is shared across days.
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
 * 云相册图片选择adapter
 * 
 */
class CloudImageSelectAdapter extends BaseListAdapter<DatePhoto>{

    /**
     * The constructor replaces this with its argument, so the adapter reads the caller's list, not
     * a copy; a change made through either reference shows on the next bind.
     */
    private List<String> selectedPaths = new ArrayList<String>();

    public CloudImageSelectAdapter(Activity activity, List<String> selectedPaths) {
        super(activity);
        this.selectedPaths = selectedPaths;
    }

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CloudImageViewHolder holder = null;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.item_select_cloud_image, viewGroup, false);
            holder = new CloudImageViewHolder();
            holder.thumbView = (RemoteImageView) view.findViewById(R.id.imageView);
            holder.checkBox = (RadioButton) view.findViewById(R.id.radio_select);
            view.setTag(holder);
        } else {
            holder = (CloudImageViewHolder) view.getTag();
        }
        // 设置显示的数据
        DatePhoto image = getItem(position);

        // Shows a placeholder first, because the cell may be recycled from another photo.
        holder.thumbView.setImageResource(R.drawable.carback);
        if (selectedPaths.contains(image.getThumbnailPath())) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.thumbView.setTag(image.getThumbnailPath());
        holder.thumbView.setImageUrl(image.getThumbnailPath());
        return view;
    }

    class CloudImageViewHolder {
        public RemoteImageView thumbView;
        public RadioButton checkBox;
    }
}
