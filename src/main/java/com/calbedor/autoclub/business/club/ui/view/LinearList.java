/*
 * Vertical LinearLayout that shows every adapter item as a real child view instead of recycling
 * rows, keeping a map from each item's hashCode to its view. setAdapter rebuilds all children from
 * scratch. updateViews then reconciles the existing children with the adapter's current order,
 * rebinding matches, moving cached views into place, inserting new ones and trimming extras, and
 * finally asks an enclosing CustomScrollView to load images. setTexts copies each PublishEntity's
 * content into the EditText of the child at the same index.
 */
package com.calbedor.autoclub.business.club.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.common.view.CustomScrollView;

import java.util.HashMap;
import java.util.Map;

public class LinearList extends LinearLayout {

    /**
     * Keyed by item hashCode, so two items with equal hash codes share one slot and the later one
     * wins.
     */
    private Map<Integer, View> viewCache;
    private BaseEntityAdapter adapter;

    /**
     * Clears the old children and cache before the rebuild, so calling it twice never duplicates
     * rows; every child is created with a null convert view.
     */
    public void setAdapter(BaseEntityAdapter adapter) {
        this.adapter = adapter;
        this.removeAllViews();
        viewCache.clear();
        for (int index = 0; index < adapter.getCount(); index++) {
            View view = adapter.getView(index, null);
            Object obj = adapter.getItem(index);
            viewCache.put(obj.hashCode(), view);
            addView(view);
        }
    }

    /**
     * Child i is reused when its tag equals item i. Example: items A,B,C against children A,C.
     * Index 0 matches and is rebound in place; at index 1 child C does not match B, so B's cached
     * view, or a new one, is inserted at 1, shifting C to index 2, where it then matches and is
     * rebound.
     */
    public void updateViews() {
        if (adapter == null) {
            return;
        }
        for (int index = 0; index < adapter.getCount(); index++) {
            Object obj = adapter.getItem(index);
            View itemView = getChildAt(index);
            if (itemView != null) {
                if (obj.equals(itemView.getTag())) {
                    adapter.getView(index, itemView);
                } else {
                    View cacheView;
                    if (viewCache.containsKey(obj.hashCode())) {
                        View removed = viewCache.get(obj.hashCode());
                        // Detaches the cached view from wherever it sits, so the addView below can
                        // put it at the new index without it having two parents.
                        removeView(removed);
                        cacheView = viewCache.get(obj.hashCode());
                        View view = adapter.getView(index, cacheView);
                        addView(view, index);
                    } else {
                        View view = adapter.getView(index, null);
                        addView(view, index);
                    }
                }
            } else {
                // Runs when there are fewer children than items; only this branch and setAdapter
                // put new views into the cache.
                View view = adapter.getView(index, null);
                viewCache.put(obj.hashCode(), view);
                addView(view, index);
            }
        }
        // Walks back from the last child so that removing at index never shifts a child that still
        // has to be visited; each trimmed child's tag hash is dropped from the cache.
        if (adapter.getCount() < getChildCount()) {
            for (int index = getChildCount() - 1; index >= adapter.getCount(); index--) {
                View view = getChildAt(index);
                viewCache.remove(view.getTag().hashCode());
                removeViewAt(index);
            }
        }
        invalidate();

        // Assumes the list is attached two levels below its ancestor; only a CustomScrollView
        // grandparent is told to load images after the update.
        if(getParent().getParent() instanceof CustomScrollView) {
            ((CustomScrollView)getParent().getParent()).loadImagesDelayed();
        }
    }

    /**
     * Child i must contain an EditText with id text, and item i must be a PublishEntity; there
     * must be no more children than adapter items.
     */
    public void setTexts() {
        for (int index = 0; index < getChildCount(); index++) {
            EditText view = (EditText) getChildAt(index).findViewById(R.id.text);
            PublishEntity entity = (PublishEntity) adapter.getItem(index);
            view.setText(entity.getContent()); // 设置EditText
        }
    }

    public LinearList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCache();
    }

    public LinearList(Context context) {
        super(context);
        initCache();
    }


    private void initCache() {
        viewCache = new HashMap<Integer, View>();
    }

}
