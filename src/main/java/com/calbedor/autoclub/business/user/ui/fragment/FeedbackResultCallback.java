/*
 * Reacts to the result of a feedback submission started by FeedbackSubmitClickListener. It reaches
 * the UserQualityFragment through that listener's own fragment field. Both outcomes call
 * setSubmitting with true. Success saves the contact, clears the form, switches the state panel,
 * hides the keyboard and reloads; failure shows an error toast and logs an event.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.task.TaskCallback;
import com.calbedor.autoclub.common.analytics.UmengTracker;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.image.ToastUtils;
import com.calbedor.autoclub.common.view.AHToast;
import com.calbedor.autoclub.common.database.AppPreferences;

class FeedbackResultCallback implements TaskCallback {
    /**
     * Despite its name, this holds the click listener, so this.fragment.fragment is the
     * UserQualityFragment.
     */
    final FeedbackSubmitClickListener fragment;

    FeedbackResultCallback(FeedbackSubmitClickListener listener) {
        this.fragment = listener;
    }

    public void onFailure(Object result, String error) {
        this.handleFailure(((CommonResultEntity)result), error);
    }

    public void onSuccess(Object result) {
        this.handleSuccess(((CommonResultEntity)result));
    }

    public void handleSuccess(CommonResultEntity result) {
        UserQualityFragment.setSubmitting(this.fragment.fragment, true);
        ToastUtils.show(this.fragment.fragment.getActivity(), "反馈成功", AHToast.ToastState.SUCCESS);
        // The member id becomes a string key through the empty-string concatenation, so each
        // member's contact is stored separately.
        AppPreferences.setUserQualityContact(MyApplication.getInstance().getOwner().getMemberId() + "", this.fragment.fragment.contactInput.getText().toString());
        this.fragment.fragment.feedbackInput.setText("");
        // Hides children 0 to 3 (8 is View.GONE) and shows child 4 (0 is View.VISIBLE);
        // stateLayout needs at least five children, since getChildAt returns null past the end.
        this.fragment.fragment.stateLayout.getChildAt(0).setVisibility(8);
        this.fragment.fragment.stateLayout.getChildAt(1).setVisibility(8);
        this.fragment.fragment.stateLayout.getChildAt(2).setVisibility(8);
        this.fragment.fragment.stateLayout.getChildAt(3).setVisibility(8);
        this.fragment.fragment.stateLayout.getChildAt(4).setVisibility(0);
        if(this.fragment.fragment.getActivity() != null) {
            // 2 is InputMethodManager.HIDE_NOT_ALWAYS; any exception is only printed, so the rest
            // of the success path still runs.
            try {
                ((InputMethodManager)this.fragment.fragment.getActivity().getSystemService("input_method")).toggleSoftInput(0, 2);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }

        if(this.fragment.fragment.selectedItems != null) {
            this.fragment.fragment.selectedItems.clear();
        }

        this.fragment.fragment.reLoadData();
    }

    public void handleFailure(CommonResultEntity result, String error) {
        UserQualityFragment.setSubmitting(this.fragment.fragment, true);
        Activity activity = this.fragment.fragment.getActivity();
        // A null result falls back to a fixed retry message instead of the server text.
        String message = result == null?"反馈失败,请重试":result.getMessage();
        ToastUtils.show(activity, message, AHToast.ToastState.ERROR);
        UmengTracker.trackEventWithParam("v101_userCenter_setting", "个人中心-设置-意见回复失败");
    }
}
