/*
 * Owns the sliding panel for one activity. It replaces the window content with an inflated panel
 * layout, puts the activity's layout inside it, installs the finish-on-open listener and manages a
 * screenshot background on the fragment container. The order is: set slideUpDown, call
 * initSlidingPanel, add content, call captureBackgroundDelayed, and call releaseBackground on
 * destroy. The package-private fields are shared with ScreenshotBackgroundTask and
 * FinishOnPanelOpenListener.
 */
package com.calbedor.autoclub.swipeslide;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.support.v4.widget.ViewDragHelper;

public class SwipeSlideHelper {

    /**
     * True while fragmentContainer shows the screenshot as its background.
     */
    boolean shadowShown;
    /**
     * When it is a BitmapDrawable, releaseBackground recycles its bitmap.
     */
    Drawable screenshot;
    Activity activity;
    View fragmentContainer;
    private ISlidingPanelayoutBase panelLayout;
    private View contentView;
    boolean slideUpDown;

    public SwipeSlideHelper(Activity activity) {

        this.activity = activity;
    }

    public void setContentResource(int layoutResId) {
        // With a null parent, any layout_ attributes on the layout's root are ignored when it is
        // inflated.
        contentView = View.inflate(activity, layoutResId, null);
        setContentView(contentView);
    }

    public void setContentView(View view) {
        contentView = view;
        // panelLayout must already exist, so this works only after initSlidingPanel.
        panelLayout.addView(contentView);
    }

    public void initSlidingPanel() {

        // The window and decor backgrounds are cleared so nothing opaque from the window is drawn
        // behind the panel.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackgroundDrawable(null);
        // slideUpDown chooses the up/down layout over the left/right one and must be set before
        // this call.
        panelLayout = (ISlidingPanelayoutBase) LayoutInflater.from(activity).inflate(slideUpDown?R2.Layout.swip_slide_updown_parent_layout:R2.Layout.swip_slide_leftright_parent_layout, null);
        panelLayout.setEdgeTrackingEnabled(slideUpDown ? ViewDragHelper.EDGE_TOP : ViewDragHelper.EDGE_LEFT);

        // The lookup runs before any content is added, so the container must come from the parent
        // layout. A null result or a different view type makes the later background calls fail.
        fragmentContainer = (FrameLayout) findViewInContent(R2.Id.container_fragment_list);
        panelLayout.setPanelSlideListener(new FinishOnPanelOpenListener(this));
        configurePanel();
        activity.getWindow().setContentView(panelLayout);
    }

    public void captureBackgroundDelayed() {
        // The task runs on the UI thread about 20 ms after posting, and does nothing if a
        // screenshot already exists.
        panelLayout.postDelayed(new ScreenshotBackgroundTask(this),
                20);
    }


    public View findViewInContent(int id) {
        return panelLayout != null ? panelLayout.findViewById(id) : null;
    }

    public void resetScreenshot() {
        // A non-null placeholder that stops the screenshot task from capturing.
        screenshot = new ColorDrawable();
    }


    public ISlidingPanelayoutBase getPanelLayout() {

        return panelLayout;
    }

    private void configurePanel() {

        panelLayout.setParallaxDistance(SlideUtils.dpToPx(activity, 50));
        // An alpha of 204 of 255 gives 80% opaque black over the covered view.
        panelLayout.setCoveredFadeColor(Color.argb(204, 0, 0, 0));

        panelLayout.setSliderFadeColor(Color.TRANSPARENT);

    }

    private void recycleViews(View v) {

        if (v.getBackground() != null) {

            v.getBackground().setCallback(null);
        }
        if (v instanceof ViewGroup) {

            // AdapterView does not support removeAllViews, so the recursion stops there.
            if (v instanceof AdapterView<?>) return;
            // Children are processed before their parent is emptied, so each child's background
            // callback is cleared first.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {

                recycleViews(((ViewGroup) v).getChildAt(i));
            }
            ((ViewGroup) v).removeAllViews();
        }
    }


    public void releaseBackground() {

        if (shadowShown) {

            fragmentContainer.setBackgroundDrawable(null);
            shadowShown = false;
        }
        if (screenshot != null) {

            // Only bitmap screenshots are recycled. The ColorDrawable placeholder is simply
            // dropped.
            if (screenshot instanceof BitmapDrawable) {
                ((BitmapDrawable) screenshot).getBitmap().recycle();
            }
            screenshot = null;
        }
    }
}
