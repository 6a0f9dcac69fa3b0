/*
 * Validates and sends UserQualityFragment's feedback form. Content shorter than ten characters is
 * rejected with an error toast. Otherwise the title buttons are disabled and a BatchActionTask is
 * started with the content, contact, picture paths and a callback that re-enables them.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.view.View;

import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHToastTips;
import com.calbedor.autoclub.business.user.task.BatchActionTask;

class UserQualitySubmitListener implements View.OnClickListener {
    final UserQualityFragment fragment;

    UserQualitySubmitListener(UserQualityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The check uses the editable text's character length, so 9 characters are rejected and 10
        // pass.
        if (fragment.contentEdit.getText().length() < 10) {
            // "反馈内容最少10个字"
            ToastUtils.showStatusToast(fragment.getActivity(),
                    "\u53cd\u9988\u5185\u5bb9\u6700\u5c1110\u4e2a\u5b57", AHToastTips.ToastStatus.ERROR);
            return;
        }
        fragment.setTitleButtonsEnabled(false);
        BatchActionTask task = new BatchActionTask(fragment.contentEdit.getText()
                .toString(), fragment.contactEdit.getText()
                .toString(), fragment.imagePaths, new UserQualityFeedbackCallback(this));
        task.execute("");
        UmengEventTracker.trackEvent("v101_userCenter_setting", "\u4e2a\u4eba\u4e2d\u5fc3-\u8bbe\u7f6e-\u610f\u89c1\u56de\u590d\u53d1\u9001");
    }
}
