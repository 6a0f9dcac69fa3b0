/*
 * Receives the result of the feedback submission started by UserQualitySubmitListener and updates
 * UserQualityFragment through that listener's fragment field. Both outcomes re-enable the title
 * buttons that the submit step disabled. Success shows a toast, saves the contact text for the
 * current member, clears the content, resets the picture row, hides the keyboard and reloads.
 * Failure shows an error toast and logs an analytics event.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.callback.AccountCallback;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHToastTips;

class UserQualityFeedbackCallback implements AccountCallback {
    final UserQualitySubmitListener submitListener;

    UserQualityFeedbackCallback(UserQualitySubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void onFailure(Object obj, String message) {
        onFeedbackFailure((CommonResultEntity) obj, message);
    }

    @Override
    public void onSuccess(Object obj) {
        onFeedbackSuccess((CommonResultEntity) obj);
    }


    public void onFeedbackSuccess(CommonResultEntity commonResultEntity) {
        submitListener.fragment.setTitleButtonsEnabled(true);
        // "反馈成功"
        ToastUtils.showStatusToast(submitListener.fragment.getActivity(),
                "\u53cd\u9988\u6210\u529f", AHToastTips.ToastStatus.SUCCESS);
        // The contact text is stored under the current member's id converted to a string, so each
        // member keeps a separate saved contact.
        AppPrefs2.setUserQualityContact(MyApplication.getInstance2()
                        .getOwnerInfo().getMemberId() + "",
                submitListener.fragment.contactEdit.getText().toString());
        submitListener.fragment.contentEdit.setText("");
        // The first four children of imageListLayout are hidden and the fifth is shown, which
        // requires the layout to have at least five children; with fewer, getChildAt returns null
        // and this throws.
        submitListener.fragment.imageListLayout.getChildAt(0).setVisibility(View.GONE);
        submitListener.fragment.imageListLayout.getChildAt(1).setVisibility(View.GONE);
        submitListener.fragment.imageListLayout.getChildAt(2).setVisibility(View.GONE);
        submitListener.fragment.imageListLayout.getChildAt(3).setVisibility(View.GONE);
        submitListener.fragment.imageListLayout.getChildAt(4).setVisibility(View.VISIBLE);
        if (null != submitListener.fragment.getActivity()) {
            // The keyboard toggle runs only while the fragment is attached to an activity. Any
            // exception from it is caught and printed, so the reset still reaches reLoadData.
            try {
                ((InputMethodManager) submitListener.fragment.getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                        0, InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared before reLoadData so the next feedback sends none of these pictures.
        if (submitListener.fragment.imagePaths != null) {
            submitListener.fragment.imagePaths.clear();
        }
        submitListener.fragment.reLoadData();
    }


    public void onFeedbackFailure(CommonResultEntity commonResultEntity, String message) {
        submitListener.fragment.setTitleButtonsEnabled(true);
        // "反馈失败,请重试"
        ToastUtils.showStatusToast(
                submitListener.fragment.getActivity(),
                commonResultEntity == null ? "\u53cd\u9988\u5931\u8d25,\u8bf7\u91cd\u8bd5"
                        : commonResultEntity.getMessage(),
                AHToastTips.ToastStatus.ERROR);
        UmengEventTracker.trackEvent("v101_userCenter_setting", "\u4e2a\u4eba\u4e2d\u5fc3-\u8bbe\u7f6e-\u610f\u89c1\u56de\u590d\u5931\u8d25");
    }

}
