/*
 * Turns message codes into BaseFragment UI changes on the handler's thread. Codes 1, 2, 3 and 5
 * show the fragment's error layout with that same number as its error type, and 4 hides it. Codes
 * 10, 20 and 30 call the load begin, finish and error hooks, 111 asks for a network reload, and
 * other codes do nothing.
 */
package com.calbedor.autoclub.common.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.calbedor.autoclub.common.image.ToastUtils;

class FragmentMessageHandler extends Handler {
    final BaseFragment fragment;

    FragmentMessageHandler(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 1:
                // The error layout may be absent, so every error code checks it before use.
                if(fragment.mErrorLayout != null) {
                    fragment.mErrorLayout.setErrorType(1);
                    fragment.mErrorLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if(fragment.mErrorLayout != null) {
                    fragment.mErrorLayout.setErrorType(2);
                    fragment.mErrorLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if(fragment.mErrorLayout != null) {
                    fragment.mErrorLayout.setErrorType(3);
                    fragment.mErrorLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                if(fragment.mErrorLayout != null) {
                    fragment.mErrorLayout.setVisibility(View.GONE);
                }
                break;
            case 5:
                if(fragment.mErrorLayout != null) {
                    fragment.mErrorLayout.setErrorType(5);
                    fragment.mErrorLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 10:
                fragment.LoadDataBegin();
                break;
            case 20:
                fragment.LoadDataFinish();
                break;
            case 30:
                fragment.LoadDataErro();
                // A failed load also closes the fragment's progress dialog if it is still showing.
                if(fragment.mProgressDialog != null && fragment.mProgressDialog.isShowing()) {
                    fragment.mProgressDialog.dismiss();
                }

                // The toast needs an attached activity and mIsShow set; its text is the "err"
                // string from the message's bundle.
                if(fragment.getActivity() != null && fragment.mIsShow) {
                    String err = msg.getData().getString("err");
                    ToastUtils.showToast(fragment.getActivity().getApplicationContext(), err, ToastView.ToastState.ERROR);
                }
                break;
            // This is the last case, so the missing break falls through to nothing.
            case 111:
                fragment.reLoadNetData();
        }
    }
}
