/*
 * Advances the guide pager by one page, or on the last page closes the guide activity.
 */
package com.calbedor.autoclub.business.user.ui.activity;

import android.app.Activity;
import android.view.View;

import com.calbedor.autoclub.common.database.AppPrefs2;

class GuideNextClickListener implements View.OnClickListener {

    final UserGuideActivity activity;

    GuideNextClickListener(UserGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With three pages the last index is 2, so a click there finishes and a click on 0 or 1
        // moves ahead. Only a first launch clears the stored flag and reports RESULT_OK; later
        // runs finish with no result set, which Android reports to a caller as RESULT_CANCELED.
        if (activity.currentPage == activity.pageImageIds.length - 1) {
            if (AppPrefs2.isFirstLaunch()) {
                AppPrefs2.setFirstLaunch(false);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                activity.finish();
            }
        } else {
            activity.viewPager.setCurrentItem(activity.currentPage + 1);
        }
    }
}
