/*
 * Listener for the main drawer's opening animation: at the start the sliding drawer opens and the
 * backdrop fades in, and at the end the drawer is told it is shown.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class MainDrawerOpenAnimListener implements Animation.AnimationListener {
    final AHMainDrawer drawer;

    MainDrawerOpenAnimListener(AHMainDrawer mainDrawer) {
        drawer = mainDrawer;
    }

    @Override
    public void onAnimationStart(Animation animation) {

        drawer.slidingDrawer.open();

        Animation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(300);
        drawer.halfTransparentBack.startAnimation(alphaAnimation);
        // The fade starts at alpha 0, so showing the view after starting it avoids a flash.
        // fillAfter then holds full alpha.
        drawer.halfTransparentBack.setVisibility(View.VISIBLE);


    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        drawer.onDrawerShown();
    }

}
