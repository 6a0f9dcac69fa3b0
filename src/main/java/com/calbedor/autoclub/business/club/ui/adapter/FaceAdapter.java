/*
 * Feeds a grid of emoji faces from a fixed table held in the class, not from the inherited item
 * list. Each cell shows one drawable. A caller gets the matching FaceEntity, with its bracketed
 * code text, through getFace or getItem at the clicked position.
 */
package com.calbedor.autoclub.business.club.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.FaceEntity;
import com.calbedor.autoclub.common.view.adapter.BaseListAdapter;

public class FaceAdapter extends BaseListAdapter {
    
    /**
     * Array order is grid order: position n shows faces[n], so reordering entries changes which
     * code text a cell maps to.
     */
    public FaceEntity[] faces = {
            new FaceEntity("[酷]", R.drawable.f1),
            new FaceEntity("[难过]", R.drawable.f2),
            new FaceEntity("[折磨]", R.drawable.f3),
            new FaceEntity("[发怒]", R.drawable.f4),
            new FaceEntity("[左哼哼]", R.drawable.f5),
            new FaceEntity("[右哼哼]", R.drawable.f6),
            new FaceEntity("[强]", R.drawable.f7),
            new FaceEntity("[握手]", R.drawable.f8),
            new FaceEntity("[胜利]", R.drawable.f9),
            new FaceEntity("[微笑]", R.drawable.f10),
            new FaceEntity("[拥抱]", R.drawable.f11),
            new FaceEntity("[可爱]", R.drawable.f12),
            new FaceEntity("[憨笑]", R.drawable.f15),
            new FaceEntity("[偷笑]", R.drawable.f14),
            new FaceEntity("[嘻嘻]", R.drawable.f13),
            new FaceEntity("[害羞]", R.drawable.f16),
            new FaceEntity("[调皮]", R.drawable.f17),
            new FaceEntity("[惊讶]", R.drawable.f18),
            new FaceEntity("[擦汗]", R.drawable.f19),
            new FaceEntity("[示爱]", R.drawable.f20),
        };

    public FaceAdapter(Activity activity) {
        super(activity);
    }
    
    /**
     * Counts the table, not the inherited items, so the grid has 20 cells whatever the inherited
     * list holds.
     */
    @Override
    public int getCount() {
        return faces.length;
    }

    @Override
    public Object getItem(int position) {
        return getFace(position);
    }

    /**
     * Positions outside 0 to 19 throw ArrayIndexOutOfBoundsException.
     */
    public FaceEntity getFace(int position) {
        return faces[position];
    }

    
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The cell's tag holds the ImageView itself instead of a holder object, because only one
        // child is bound.
        ImageView imageView = null;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.club_face_grid_view_item, null);
            imageView = (ImageView) view.findViewById(R.id.club_face_grid_view_item_imageView);
            view.setTag(imageView);
        } else {
            imageView = (ImageView) view.getTag();
        }
        imageView.setImageResource(faces[position].resId);
        return view;
    }
    
}
