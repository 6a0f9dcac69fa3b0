/*
 * Switches UserPostsFragementMain between its post and reply tabs. The old tab is deselected, the
 * clicked one is selected and remembered in mSelectedTab, and the view pager jumps without
 * animation to page 0 or 1.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.view.View;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.database.AppPrefs2;

import de.greenrobot.event.EventBus;

class UserPostsTabClickListener implements View.OnClickListener {
    final UserPostsFragementMain fragment;

    UserPostsTabClickListener(UserPostsFragementMain fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 切一下Tab被选择的状态
        fragment.mSelectedTab.setSelected(false);

        switch (v.getId()) {
            case R.id.user_post_tab:
                fragment.mUserPostTab.setSelected(true);
                fragment.mSelectedTab = fragment.mUserPostTab;
                fragment.mViewPager.setCurrentItem(0, false);
                break;
            case R.id.user_reply_tab:
                fragment.mUserReplyTab.setSelected(true);
                fragment.mSelectedTab = fragment.mUserReplyTab;
                fragment.mViewPager.setCurrentItem(1, false);
                // Opening the reply tab clears the stored has-post-reply flag and posts a new
                // CommonEntity on the default EventBus, so subscribers learn of the change.
                AppPrefs2.setHasPostReply(false);
                CommonEntity commonEntity = new CommonEntity();
                EventBus.getDefault().post(commonEntity);
                break;
        }
    }
}
