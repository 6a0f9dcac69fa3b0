/*
 * Moves the guide pager forward one page per click, and closes the guide on its last page.
 */
package com.calbedor.autoclub.business.user.ui.activity;

import android.app.Activity;
import android.view.View;

import com.calbedor.autoclub.common.database.AppPreferences;

class GuideNextListener implements View.OnClickListener {

    private final UserGuideActivity activity;

    GuideNextListener(UserGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The last page is at index `length - 1`; with four images, a click on index 3 closes the
        // guide.
        if (activity.currentPage == activity.pageImageIds.length - 1) {   //最后一张页面，则关闭引导页
            // Only the first launch clears the flag and finishes with `RESULT_OK`. Later viewings
            // finish with no result set, which lets the caller tell the two cases apart.
            if (AppPreferences.isFirstLaunch()) {
                AppPreferences.setFirstLaunch(false);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                activity.finish();
            }
        } else {
            activity.pager.setCurrentItem(activity.currentPage + 1);
        }
    }
}
