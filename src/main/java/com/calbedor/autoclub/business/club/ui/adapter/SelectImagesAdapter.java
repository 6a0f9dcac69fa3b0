/*
 * Binds local images to selectable grid cells, each with a thumbnail and a radio mark that is
 * checked when the image's full path is in selectedPaths. Thumbnails load only after setGridView
 * has been called. That call also sets the decode size, and each newly inflated image view is
 * registered in the grid's items list.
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
import com.calbedor.autoclub.common.util.DensityUtil;
import com.calbedor.autoclub.common.view.NativeImageView;
import com.calbedor.autoclub.common.view.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地图片选择adapter
 * 
 */
public class SelectImagesAdapter extends BaseListAdapter<Image>{
    private ImagesGridView gridView;

    // 已经选中的图片路径列表
    private List<String> selectedPaths = new ArrayList<String>();

    private int thumbSize;
    
    public static final int MAX_SELECT_COUNT = 12;

    public SelectImagesAdapter(Activity activity) {
        super(activity);
    }
    
    /**
     * Must be called before binding for thumbnails to load; until then thumbSize stays 0 and
     * getView skips the image load.
     */
    public void setGridView(ImagesGridView gridView){
        this.gridView = gridView;
        thumbSize = DensityUtil.dip2px(activity, 70f);
    }

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // 图片对象
        Image image = items.get(position);
        SelectImageViewHolder holder = null;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.select_images_item, null);
            holder = new SelectImageViewHolder();
            holder.imageView = (NativeImageView) view.findViewById(R.id.imageView);
            holder.checkBox = (RadioButton) view.findViewById(R.id.radio_select);
            if(gridView != null){
                // Registration happens only on inflation, so each image view is added once however
                // often it is rebound.
                gridView.items.add(holder.imageView);
            }
            view.setTag(holder);
        } else {
            holder = (SelectImageViewHolder) view.getTag();
        }
        // 设置显示的数据
        holder.imageView.setImageResource(R.drawable.carback);
        //图片是否在已选列表中?
        if (selectedPaths.contains(image.getPath())) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // The tag records the image path this recycled view is now bound to.
        holder.imageView.setTag(items.get(position).getPath());
        if(gridView != null){
            // Without a stored thumbnail, the full image is decoded as a thumbSize square;
            // otherwise the thumbnail path is loaded as it is.
            if(TextUtils.isEmpty(items.get(position).getThumbnail())){
                holder.imageView.setNativeImagePath(items.get(position).getPath() , thumbSize , thumbSize);
            }else {
                holder.imageView.setNativeImagePath(items.get(position).getThumbnail());
            }
        }
        
        return view;
    }

    static class SelectImageViewHolder {
        public NativeImageView imageView;
        public RadioButton checkBox;
    }

    
}
