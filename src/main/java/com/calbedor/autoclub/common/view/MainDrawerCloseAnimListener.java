/*
 * Listener for the main drawer's closing animation: the backdrop fades out as the animation
 * starts, and the sliding drawer closes when it ends.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class MainDrawerCloseAnimListener implements Animation.AnimationListener {
    final AHMainDrawer drawer;

    MainDrawerCloseAnimListener(AHMainDrawer mainDrawer) {
        drawer = mainDrawer;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        Animation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(300);
        // fillAfter keeps the backdrop at alpha 0 after the 300 ms fade instead of letting it snap
        // back before it is hidden.
        alphaAnimation.setFillAfter(true);
        drawer.halfTransparentBack.startAnimation(alphaAnimation);


    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        drawer.slidingDrawer.close();
        drawer.halfTransparentBack.setVisibility(View.GONE);

    }

}
