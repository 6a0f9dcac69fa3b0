/*
 * Checks the feedback text on the quality fragment. If it is long enough, starts
 * SubmitOwnerInfoTask with the text, contact and selected items, and the outcome goes to a
 * FeedbackResultCallback.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.view.View;

import com.calbedor.autoclub.business.user.task.SubmitOwnerInfoTask;
import com.calbedor.autoclub.common.analytics.UmengTracker;
import com.calbedor.autoclub.common.image.ToastUtils;
import com.calbedor.autoclub.common.view.AHToast;

class FeedbackSubmitClickListener implements View.OnClickListener {
    final UserQualityFragment fragment;

    FeedbackSubmitClickListener(UserQualityFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        // Length is in characters: 9 are rejected with a toast, while 10 or more go through.
        if (this.fragment.feedbackInput.getText().length() < 10) {
            ToastUtils.show(this.fragment.getActivity(), "反馈内容最少10个字", AHToast.ToastState.ERROR);
        }
        else {
            // Called with false before the task starts; FeedbackResultCallback calls it with true
            // on either outcome.
            UserQualityFragment.setSubmitting(this.fragment, false);
            new SubmitOwnerInfoTask(this.fragment.feedbackInput.getText().toString(), this.fragment.contactInput.getText().toString(), this.fragment.selectedItems, new FeedbackResultCallback(this)).execute(new String[]{""});
            UmengTracker.trackEventWithParam("v101_userCenter_setting", "个人中心-设置-意见回复发送");
        }
    }
}
