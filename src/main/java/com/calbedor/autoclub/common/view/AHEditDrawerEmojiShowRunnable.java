/*
 * Delayed step of the emoji toggle: when run, it makes the edit drawer's face grid visible,
 * reaching the drawer through the click listener that posted it.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class AHEditDrawerEmojiShowRunnable implements Runnable {

    final AHEditDrawerEmojiClickListener emojiClickListener;

    AHEditDrawerEmojiShowRunnable(final AHEditDrawerEmojiClickListener emojiClickListener) {
        this.emojiClickListener = emojiClickListener;
    }

    @Override
    public void run() {
        emojiClickListener.editDrawer.faceGrid.setVisibility(View.VISIBLE);
    }
}
