/*
 * A FragmentActivity base that wraps its content in a sliding panel through SwipeSlideHelper.
 * onCreate builds the panel, and setContentView puts the layout inside it. onPostCreate schedules
 * the capture of the previous activity as a background. Opening the panel finishes the activity.
 * onDestroy frees the screenshot and removes the activity from BaseApplication's list.
 */
package com.calbedor.autoclub.swipeslide;

import android.os.Bundle;
import android.view.View;

public class SwipeSlideActivity extends TopFragmentActivity implements SwipeBackable {

    private SwipeSlideHelper mHelper;

    public SwipeSlideActivity() {
        // The helper is created in the constructor, so it already exists when a subclass calls
        // setUpSlide before super.onCreate.
        mHelper = new SwipeSlideHelper(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which adds the layout into the panel. slideUpDown is
        // read here, so a subclass calls setUpSlide before super.onCreate.
        mHelper.initSlidingPanel();
        // The activity adds itself last, so for as long as it lives it counts as the top of the
        // list.
        BaseApplication.getInstance().activities.add(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.captureBackgroundDelayed();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // The null check on mHelper covers lookups made before the constructor body has assigned
        // it.
        if (v == null && mHelper != null)
            return mHelper.findViewInContent(id);
        return v;
    }

    @Override
    public void setContentView(int layoutResID) {
        // super is not called. The layout is inflated into the panel, which is already the window
        // content.
        mHelper.setContentResource(layoutResID);
    }

    @Override
    public ISlidingPanelayoutBase getSwipeBackLayout() {
        return mHelper.getPanelLayout();
    }

    protected void setUpSlide(boolean updown){
        mHelper.slideUpDown = updown;
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHelper.releaseBackground();
        BaseApplication.getInstance().activities.remove(this);
    }

    @Override
    public void onBackPressed() {
        // With one or no tracked activities the back press works normally. Otherwise it is handed
        // to the panel's closePanel instead of finishing the activity directly.
        if (BaseApplication.instance.activities.size() <= 1) {
            super.onBackPressed();
        } else {
            getSwipeBackLayout().closePanel();
        }
    }
}
