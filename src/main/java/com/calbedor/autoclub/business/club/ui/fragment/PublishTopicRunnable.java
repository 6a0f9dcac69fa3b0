/*
 * Starts PublishTopicActivity for a TopicFragment with the given Intent, and does nothing when the
 * fragment has no activity. setFlags replaces any flags the Intent already had with
 * FLAG_ACTIVITY_SINGLE_TOP, and setClass replaces any earlier target.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import android.content.Intent;

import com.calbedor.autoclub.business.club.ui.activity.PublishTopicActivity;

class PublishTopicRunnable implements Runnable {
    final TopicFragment fragment;
    private final Intent intent;

    PublishTopicRunnable(TopicFragment fragment, Intent intent) {
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public void run() {
        if (fragment.getActivity()!=null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setClass(
                    fragment.getActivity(),PublishTopicActivity.class);
            fragment.getActivity().startActivity(intent);
        }
    }
}
