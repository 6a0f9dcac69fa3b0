/*
 * Builds one TextView per page title inside a horizontal container and keeps the strip in step
 * with a ViewPager. setViewPager takes over the pager's page listener, builds the tabs, and
 * selects the pager's current page. Scroll callbacks store the position and fraction that onDraw
 * uses to slide the indicator between two tabs. Selection changes mark the selected tab and scroll
 * it toward the centre. A listener set through setOnPageChangeListener receives every pager event
 * after the strip has handled it.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.autoclub.R;

/**
 * Row of tabs, one per page title of the bound ViewPager. A tap switches the pager; the pager's
 * position moves the indicator under the tabs and selects the current tab's text.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    ViewPager viewPager;
    boolean smoothScroll;
    /**
     * Receives the pager events the strip intercepts, since the pager itself holds only the
     * strip's own listener.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Together with currentPositionOffset, this is the page index and the 0..1 fraction scrolled
     * toward the next page. Both are set by onPageScrolled and reset by setCurrentItem.
     */
    private int currentPosition;
    private float currentPositionOffset;
    private int indicatorColor;
    private int indicatorHeight;
    private int underlineColor;
    private int underlineHeight;
    private int tabPadding;
    private boolean shouldExpand;
    private ColorStateList textColor;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the container to the strip's width when the tabs are narrower,
        // which lets weighted tabs share that width.
        setFillViewport(true);
        // HorizontalScrollView skips onDraw by default, and the indicator and underline are drawn
        // there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, 0xFF666666);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, (int) (3 * density));
        underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, 0x1A000000);
        underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, (int) (1 * density));
        tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, (int) (12 * density));
        // Expanded tabs get equal weight and split the width; otherwise each tab wraps its title.
        shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, true);
        smoothScroll = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsSmoothScroll, true);
        textColor = a.getColorStateList(R.styleable.PagerSlidingTabStrip_pstsTextColorStateList);
        a.recycle();
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // This replaces any listener already on the pager. Other code that needs page events must
        // register through this strip's setOnPageChangeListener.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                invalidate();
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                setCurrentItem(position);
                if (delegatePageListener != null) {
                    delegatePageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrollStateChanged(state);
                }
            }
        });
        // The pager needs an adapter by this point, because notifyDataSetChanged reads its count.
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    /**
     * Rebuilds every tab from the adapter. Call it after pages or titles change, since nothing
     * else in this class rebuilds the tabs.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        int count = viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = viewPager.getAdapter().getPageTitle(i);
            // A null title produces an empty tab.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            if (textColor != null) {
                tab.setTextColor(textColor);
            }
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // Each tab's click handler is built with this strip and the tab's own index.
            tab.setOnClickListener(new TabPositionClickListener(this, i));
            tabsContainer.addView(tab, shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        setCurrentItem(viewPager.getCurrentItem());
    }

    /**
     * Selects the tab's text and scrolls the strip so the tab is in view.
     */
    public void setCurrentItem(int position) {
        currentPosition = position;
        currentPositionOffset = 0;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // Marking tabs as selected lets the text colour state list highlight exactly one tab.
            // An index out of range selects none.
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Scrolls so the tab's centre lines up with the strip's centre. Example: a tab at left
            // 300 with width 100 in a 400px strip gives a target of 150. HorizontalScrollView
            // clamps this to its scroll range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        int height = getHeight();
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Both edges are interpolated toward the next tab by the scroll fraction. Example: an
        // offset of 0.25 from a tab at 0..100 toward one at 100..250 gives 25..137.5.
        if (next != null && currentPositionOffset > 0) {
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        paint.setColor(underlineColor);
        // The underline spans the full container width. The indicator is drawn after it, so it
        // covers the underline where they overlap.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }
}
