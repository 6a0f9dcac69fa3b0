/*
 * Builds one swipeable row: the constructor turns each menu item into a centred TextView tagged
 * with its index inside a horizontal LinearLayout, then adds the row view at child index 0 ahead
 * of it. onMeasure sizes the row to the content's height and gives the menu its natural width;
 * place() lays the content from -offset and the menu right after it, so raising offset slides both
 * left. SwipeMenuListView drives the offset through setOffset while swiping, and button taps
 * return to it through onMenuClick with the tagged index.
 */
package com.calbedor.autoclub.common.view.SwipeMenuListView;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * One list row: the adapter's row view with the menu buttons to its right. The offset moves both
 * left, from 0 (closed) to the menu width (open).
 */
class SwipeMenuLayout extends ViewGroup implements View.OnClickListener {

    final SwipeMenuListView listView;
    final SwipeMenu menu;
    final LinearLayout menuView;
    View contentView;
    int position;
    /**
     * Pixels the row is shifted left; setOffset keeps it within 0..menuWidth().
     */
    int offset;

    SwipeMenuLayout(SwipeMenuListView listView, View contentView, SwipeMenu menu) {
        super(listView.getContext());
        this.listView = listView;
        this.menu = menu;
        menuView = new LinearLayout(getContext());
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            if (item.getTitleSize() > 0) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            button.setTextColor(item.getTitleColor());
            button.setBackgroundDrawable(item.getBackground());
            // The index in the tag lets onClick report which button was pressed without keeping a
            // list of buttons.
            button.setTag(i);
            button.setOnClickListener(this);
            // Height matches the row because onMeasure measures the menu with the row's exact
            // height.
            menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        }
        addView(menuView);
        setContentView(contentView);
    }

    void setContentView(View view) {
        // Returns early so the same view is not removed and added back.
        if (view == contentView) {
            return;
        }
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        // Index 0 keeps the content ahead of menuView among the children.
        addView(view, 0);
    }

    int menuWidth() {
        // Only valid after a measure pass; before the first onMeasure it is 0, so setOffset clamps
        // to 0 and the list treats the row as having no menu.
        return menuView.getMeasuredWidth();
    }

    void setOffset(int newOffset) {
        // Example: with a 180 px menu, setOffset(250) stores 180 and setOffset(-20) stores 0;
        // place() then moves the children directly.
        offset = Math.max(0, Math.min(newOffset, menuWidth()));
        place();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        LayoutParams lp = contentView.getLayoutParams();
        // A fixed positive height in the content's layout params is honoured exactly; otherwise
        // the content picks its own height.
        int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        int height = contentView.getMeasuredHeight();
        // An unspecified width lets the menu add up its buttons' widths; the exact height
        // stretches each MATCH_PARENT button to the row.
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place();
    }

    private void place() {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Example: width 1080 and offset 180 put the content at -180..900 and the menu at
        // 900..1080, so only the revealed part of the menu is on screen.
        contentView.layout(-offset, 0, width - offset, height);
        menuView.layout(width - offset, 0, width - offset + menuWidth(), height);
    }

    @Override
    public void onClick(View v) {
        listView.onMenuClick(this, (Integer) v.getTag());
    }
}
