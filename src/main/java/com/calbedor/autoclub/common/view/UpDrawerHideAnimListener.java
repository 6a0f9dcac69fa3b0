/*
 * Listener for hiding the up drawer: the back view fades out as the animation starts, and once it
 * ends the inner drawer closes and the back view leaves the layout.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;
import android.view.animation.Animation;

class UpDrawerHideAnimListener implements Animation.AnimationListener {
    final AHUpDrawer drawer;

    UpDrawerHideAnimListener(AHUpDrawer upDrawer) {
        drawer = upDrawer;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        drawer.backView.startAnimation(drawer.fadeOutAnimation);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        drawer.drawer.close();
        drawer.backView.setVisibility(View.GONE);
    }

}
