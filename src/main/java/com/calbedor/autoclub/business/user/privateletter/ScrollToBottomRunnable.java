/*
 * Moves the message list to its end by selecting the position equal to the adapter count, with a
 * -2000 pixel top offset.
 */
package com.calbedor.autoclub.business.user.privateletter;

class ScrollToBottomRunnable implements Runnable {
    final PrivateLetterMessageActivity activity;
    ScrollToBottomRunnable(PrivateLetterMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.setSelectionFromTop(activity.messageAdapter.getCount(), -2000);
    }
}
