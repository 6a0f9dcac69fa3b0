/*
 * Listener for showing the up drawer. At the start the inner drawer opens and the back view fades
 * in and becomes visible, while the end and repeat callbacks do nothing.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;
import android.view.animation.Animation;

class UpDrawerShowAnimListener implements Animation.AnimationListener {
    final AHUpDrawer drawer;

    UpDrawerShowAnimListener(AHUpDrawer upDrawer) {
        drawer = upDrawer;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        drawer.drawer.open();
        drawer.backView.startAnimation(drawer.fadeInAnimation);
        drawer.backView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

}
