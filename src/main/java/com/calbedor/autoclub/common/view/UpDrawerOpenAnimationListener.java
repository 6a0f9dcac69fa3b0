/*
 * Opens the sliding drawer as soon as the open animation starts and fades the mask in, making it
 * visible at the same moment. The animation's end and repeats need no action.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;
import android.view.animation.Animation;

class UpDrawerOpenAnimationListener implements Animation.AnimationListener {
    final AHUpDrawer drawer;

    UpDrawerOpenAnimationListener(AHUpDrawer drawer) {
        this.drawer = drawer;
    }

    public void onAnimationStart(Animation animation) {
        drawer.drawer.open();
        drawer.maskView.startAnimation(drawer.fadeInAnimation);
        drawer.maskView.setVisibility(View.VISIBLE);
    }

    public void onAnimationEnd(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
