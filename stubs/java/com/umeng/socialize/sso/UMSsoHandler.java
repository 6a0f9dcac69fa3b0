// Stand-in for the Umeng social SSO handler (com.umeng.socialize.sso.UMSsoHandler): no SSO activity runs, so nothing to finish.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
