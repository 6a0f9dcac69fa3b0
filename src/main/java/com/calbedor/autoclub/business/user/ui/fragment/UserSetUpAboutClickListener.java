/*
 * Counts clicks in UserSetUpAboutFragment's tapCount with no time limit between them. On the fifth
 * click it opens DeveloperActivity and resets the count, so each further five clicks open it
 * again.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.calbedor.autoclub.business.user.ui.activity.DeveloperActivity;

class UserSetUpAboutClickListener implements View.OnClickListener {
    final UserSetUpAboutFragment fragment;

    UserSetUpAboutClickListener(UserSetUpAboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        fragment.tapCount++;
        if (fragment.tapCount >= 5) {
            Intent intent = new Intent(fragment.getActivity(), DeveloperActivity.class);
            fragment.startActivity(intent);
            fragment.tapCount = 0;
        }
    }
}
