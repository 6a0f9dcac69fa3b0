/*
 * Turns result codes in msg.what into login-screen steps: each known code first dismisses the
 * progress indicator, then code 1 opens the third-party registration page, code 2 opens the main
 * screen and closes the account screens, and codes 3 and 4 show the message text. Any other code
 * is ignored.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.calbedor.autoclub.MainActivity;
import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.ui.activity.AccountActivity;

class LoginHandler extends Handler {
    final AccountLoginFragment fragment;

    LoginHandler(final AccountLoginFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1: {
                // Third-party account not yet registered: continue to registration
                this.fragment.dismissProgress();
                // getActivity() returns null once the fragment is detached, so navigation is
                // skipped then and only the progress is dismissed.
                if (this.fragment.getActivity() != null) {
                    final Intent intent = new Intent(this.fragment.activity, AccountActivity.class);
                    intent.putExtra("openid", this.fragment.openId);
                    intent.putExtra("plantFromId", this.fragment.plantFromId);
                    intent.putExtra("token", this.fragment.token);
                    intent.putExtra("openname", this.fragment.openName);
                    // The expiry extra is always an empty string; the other extras are copied from
                    // the fragment's third-party login fields.
                    intent.putExtra("expires", "");
                    intent.putExtra("access_key", this.fragment.accessKey);
                    intent.putExtra("access_secret", this.fragment.accessSecret);
                    intent.setClass(this.fragment.getActivity(), AccountActivity.class);
                    intent.putExtra("PageFrom", "AccountLoginFragment");
                    intent.putExtra("PageTo", "AccountThirdPartyRegisterFragment");
                    this.fragment.getActivity().startActivity(intent);
                    break;
                }
                break;
            }
            case 2: {
                this.fragment.dismissProgress();
                if (this.fragment.getActivity() != null) {
                    final Intent intent = new Intent();
                    intent.setClass(this.fragment.getActivity(), MainActivity.class);
                    intent.putExtra("PageFrom", "AccountLoginFragment");
                    // -1 is Activity.RESULT_OK, reported to whichever activity started this one
                    // for a result.
                    this.fragment.getActivity().setResult(-1);
                    this.fragment.getActivity().startActivity(intent);
                    // Finishes the AccountActivity group only after MainActivity has been
                    // launched, as in the username-binding flow.
                    MyApplication.getInstance().finishActivityGroup("AccountActivity");
                    break;
                }
                break;
            }
            case 3: {
                this.fragment.dismissProgress();
                // msg.obj must be the error text as a String; a null object only dismisses the
                // progress.
                if (msg.obj != null) {
                    this.fragment.showException((String) msg.obj);
                    break;
                }
                break;
            }
            case 4: {
                this.fragment.dismissProgress();
                if (msg.obj != null) {
                    this.fragment.showException((String) msg.obj);
                    break;
                }
                break;
            }
        }
    }
}
