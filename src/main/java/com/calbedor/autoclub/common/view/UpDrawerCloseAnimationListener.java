/*
 * Syncs the drawer's close animation with its mask. The mask fades out as the animation starts,
 * and only at the end is the sliding drawer closed and the mask set GONE.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;
import android.view.animation.Animation;

class UpDrawerCloseAnimationListener implements Animation.AnimationListener {
    final AHUpDrawer drawer;

    UpDrawerCloseAnimationListener(AHUpDrawer drawer) {
        this.drawer = drawer;
    }

    public void onAnimationStart(Animation animation) {
        drawer.maskView.startAnimation(drawer.fadeOutAnimation);
    }

    public void onAnimationEnd(Animation animation) {
        drawer.drawer.close();
        drawer.maskView.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
