/*
 * Renders one row per image folder in a folder picker, each with a cover, a title and an image
 * count. A NETWORK row stands for the cloud album and loads its cover from a URL. Every other row
 * is a local folder whose cover is decoded from a file path at a fixed 70dp size.
 */
package com.calbedor.autoclub.business.club.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.DirectoryEntity;
import com.calbedor.autoclub.common.util.DensityUtil;
import com.calbedor.autoclub.common.view.RemoteImageView;
import com.calbedor.autoclub.common.view.adapter.BaseListAdapter;

/**
 * 图片文件夹adapter
 * 
 */
public class DirectoryAdapter extends BaseListAdapter<DirectoryEntity> {
    
    /**
     * Cover edge length in pixels, computed once from 70dp so every local cover is decoded at the
     * same square size.
     */
    private int coverSize;
    
    public DirectoryAdapter(Activity activity){
        super(activity);
        coverSize = DensityUtil.dip2px(activity, 70f);
    }
    
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        DirectoryEntity directory = items.get(position);
        DirectoryViewHolder holder = null;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.select_directory_row, null);
            holder = new DirectoryViewHolder();
            holder.coverView = (RemoteImageView) view.findViewById(R.id.select_directory_row_imagetitle);
            holder.titleView = (TextView) view.findViewById(R.id.select_directory_row_mytitle);
            holder.subtitleView = (TextView) view.findViewById(R.id.select_directory_row_subtitle);
            view.setTag(holder);
        }else {
            holder = (DirectoryViewHolder) view.getTag();
        }
        
        // type 为 1 时是云相册
        if (directory.type == DirectoryEntity.NETWORK) {
            // Cloud row: the title is fixed and the count line is hidden when the count is zero.
            // For example, 0 gives GONE, while 5 shows 5 followed by the image unit.
            holder.titleView.setText(R.string.from_ahcloud_album);
            holder.subtitleView.setText(directory.getCount() + activity.getString(R.string.image_unit));
            holder.subtitleView.setVisibility(directory.getCount() > 0 ? View.VISIBLE : View.GONE);
            holder.coverView.setImageResource(R.drawable.carback);
            holder.coverView.setImageUrl(directory.getPath());
        }else {
            // The title is the text after the last slash, so /sdcard/DCIM/Camera gives Camera; a
            // path with no slash gives lastIndexOf -1, so the whole path is shown.
            holder.titleView.setText(directory.getPath().substring(directory.getPath().lastIndexOf("/")
                                + 1, directory.getPath().length()));
            holder.subtitleView.setText(directory.getCount() + activity.getString(R.string.image_unit));
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.coverView.setImageResource(R.drawable.carback);
            holder.coverView.setTag(directory.getHeadImagePath());
            holder.coverView.setNativeImagePath(directory.getHeadImagePath(), coverSize, coverSize);
        }
        
        return view;
    }
    
    static class DirectoryViewHolder {
        public RemoteImageView coverView;
        public TextView titleView;
        public TextView subtitleView;
    }
   
}
