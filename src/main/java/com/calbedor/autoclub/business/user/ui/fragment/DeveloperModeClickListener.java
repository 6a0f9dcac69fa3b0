/*
 * Counts taps on a view of the about fragment and launches DeveloperActivity.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.calbedor.autoclub.business.user.ui.activity.DeveloperActivity;

class DeveloperModeClickListener implements View.OnClickListener {
    final UserSetUpAboutFragment fragment;

    DeveloperModeClickListener(UserSetUpAboutFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        // Every fifth tap opens the developer screen.
        if(++this.fragment.tapCount >= 5) {
            Intent intent = new Intent(this.fragment.getActivity(), DeveloperActivity.class);
            this.fragment.startActivity(intent);
            // Reset after launching, so taps 6 to 9 do nothing and the tenth opens the screen
            // again.
            this.fragment.tapCount = 0;
        }

    }
}
