/*
 * The constructor builds one seven-column GridView backed by a FaceAdapter and wraps it in a
 * one-page PagerAdapter. Tapping a cell looks up that face through the adapter and passes its
 * faceCode to insertExpression on the listener set at that moment. deleteExpression is declared in
 * the interface but not called from this class.
 */
package com.calbedor.autoclub.business.user.ui.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.calbedor.autoclub.business.club.ui.adapter.FaceAdapter;

/**
 * Expression panel of the letter screen: a page with the face grid; a tapped face's code goes to
 * the listener. The context must be an Activity.
 */
public class ExpressViewPager extends ViewPager {

    public interface ExpressInputListener {
        void insertExpression(String expression);

        void deleteExpression(int expressionAdapterType);
    }

    private ExpressInputListener expressListener;

    public ExpressViewPager(Context context) {
        this(context, null);
    }

    public ExpressViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast throws ClassCastException if the view is created with a context that is not an
        // Activity, such as the application context.
        final FaceAdapter faceAdapter = new FaceAdapter((Activity) context);
        final GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setAdapter(faceAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is read at tap time, so setExpressListener can be called after
                // construction. With no listener set, taps do nothing.
                if (expressListener != null) {
                    expressListener.insertExpression(faceAdapter.getFace(position).faceCode);
                }
            }
        });
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A single page leaves nothing to swipe to. The one grid instance is added on
                // instantiate and removed on destroy.
                return 1;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(grid);
                return grid;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setExpressListener(ExpressInputListener listener) {
        this.expressListener = listener;
    }
}
