/*
 * Handles messages on the looper of the thread that created it, turning the login outcome code in
 * msg.what into UI steps on the login fragment. Every handled code first dismisses the progress
 * indicator. Code 1 opens AccountActivity with the third-party account data for registration. Code
 * 2 opens MainActivity and finishes the login activity. Codes 3 and 4 show the error string
 * carried in msg.obj, and any other code is ignored.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.calbedor.autoclub.MainActivity;
import com.calbedor.autoclub.business.account.ui.activity.AccountActivity;

class AccountLoginHandler extends Handler {
    final AccountLoginFragment loginFragment;

    AccountLoginHandler(AccountLoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 跳转第三方账号注册页
            case 1:
                loginFragment.dismissProgress();
                // The fragment may be detached by the time the message arrives; getActivity() is
                // then null and the navigation is skipped.
                if (loginFragment.getActivity() != null) {
                    Intent tIntent = new Intent(loginFragment.activity, AccountActivity.class);
                    tIntent.putExtra("openid", loginFragment.openId);
                    tIntent.putExtra("plantFromId", loginFragment.plantFromId);
                    tIntent.putExtra("token", loginFragment.token);
                    tIntent.putExtra("openname", loginFragment.openName);
                    tIntent.putExtra("expires", "");
                    tIntent.putExtra("access_key", loginFragment.accessKey);
                    tIntent.putExtra("access_secret", loginFragment.accessSecret);
                    // setClass replaces the component set by the constructor with the same target,
                    // now taking the context from getActivity().
                    tIntent.setClass(loginFragment.getActivity(), AccountActivity.class);
                    tIntent.putExtra("PageFrom", "AccountLoginFragment");
                    tIntent.putExtra("PageTo", "AccountThirdPartyRegisterFragment");
                    loginFragment.getActivity().startActivity(tIntent);
                }
                break;
            // 跳转主页并关闭当前页
            case 2:
                loginFragment.dismissProgress();
                if (loginFragment.getActivity() != null) {
                    Intent tIntent = new Intent();
                    tIntent.setClass(loginFragment.getActivity(), MainActivity.class);
                    tIntent.putExtra("PageFrom", "AccountLoginFragment");
                    // The result is set before finish so the activity that started login receives
                    // RESULT_OK.
                    loginFragment.getActivity().setResult(Activity.RESULT_OK);
                    loginFragment.getActivity().startActivity(tIntent);
                    loginFragment.activity.finish();
                }
                break;
            // 显示错误信息
            case 3:
                loginFragment.dismissProgress();
                // msg.obj must be a String here; any other type throws ClassCastException.
                if (msg.obj != null)
                    loginFragment.showException((String) msg.obj);
                break;
            case 4:
                loginFragment.dismissProgress();
                if (msg.obj != null)
                    loginFragment.showException((String) msg.obj);
                break;
            default:
                break;
        }
    }
}
